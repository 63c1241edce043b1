/*
 * The mode's only state is an instance of the registered MODE effect on the player. active checks
 * for it, toggle adds or removes it, and the handlers remove it. The END-phase tick drops the
 * effect once ArcherRules.eligible fails. Login, logout and death clear it without any check.
 */
package net.mcreator.akashiclibrary.archer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Archer mode, switched by its spell (no mana; the spell carries the 1 s switch cooldown). ON is
 * an endless buff: arrows pierce (ArcherPiercing), cost nothing (ArcherAmmo) and draw faster. It
 * ends on death, login, logout and as soon as the build no longer qualifies.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ArcherMode {
	/**
	 * A plain beneficial effect with no behaviour of its own; 0x7fbf4a is only its colour.
	 */
	private static final class Buff extends MobEffect {
		private Buff() {
			super(MobEffectCategory.BENEFICIAL, 0x7fbf4a);
		}
	}

	public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "akashic_library");
	/**
	 * MODE only resolves after EFFECTS is registered on the mod bus; until then isPresent is
	 * false, so active reports false and off does nothing instead of failing on MODE.get().
	 */
	public static final RegistryObject<MobEffect> MODE = EFFECTS.register("archer_mode", Buff::new);

	private ArcherMode() {
	}

	public static boolean active(Player player) {
		return player != null && MODE.isPresent() && player.m_21023_(MODE.get());
	}

	/** Turning ON needs the archer build; turning OFF always works. */
	public static boolean toggle(ServerPlayer player) {
		// Switching off skips the eligibility check, so a player who has lost the build can still
		// leave the mode.
		if (active(player)) {
			player.m_21195_(MODE.get());
			return true;
		}
		// Any failed check returns false and adds nothing; ArcherRules.eligible is the build test.
		if (!player.m_6084_() || player.m_5833_() || !ArcherRules.eligible(player))
			return false;
		// Duration -1 makes the effect endless, so only the removals in this class end it. It has
		// amplifier 0, no ambient flag and no particles, but it shows an icon. The add call's
		// result is returned, so a refused effect reports false.
		return player.m_7292_(new MobEffectInstance(MODE.get(), -1, 0, false, false, true));
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// active is tested before eligibility, so ArcherRules.eligible only runs for players
		// already in the mode, and only once per tick at END on the side that passes the level
		// check.
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_() && active(event.player)
				&& !ArcherRules.eligible(event.player))
			event.player.m_21195_(MODE.get());
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		off(event.getEntity());
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		off(event.getEntity());
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player)
			off(player);
	}

	private static void off(Player player) {
		// No null check, unlike active: all three events supply a player, and the death handler
		// already filters for one.
		if (MODE.isPresent())
			player.m_21195_(MODE.get());
	}
}
