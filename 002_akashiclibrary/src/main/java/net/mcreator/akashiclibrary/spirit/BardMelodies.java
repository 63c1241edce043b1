/*
 * Tracks melody buffs that bards of spirit kind 18 give to targets. GIFTS maps each target UUID to
 * owner UUIDs, each with one Gift that expires 25 ticks after offer. The server tick prunes
 * invalid gifts and, every 20 ticks, applies melody 0 healing and melody 2 mana. resist applies
 * melody 1 damage reduction, and buffs reports the active melodies as a bitmask. All checks go
 * through valid.
 */
package net.mcreator.akashiclibrary.spirit;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BardMelodies {
	private record Gift(ServerPlayer owner, LivingEntity target, int melody, long until) {
	}

	private static final Map<UUID, Map<UUID, Gift>> GIFTS = new HashMap<>();

	public static void offer(ServerPlayer p, LivingEntity target, int melody, long now) {
		// A repeated offer from the same owner replaces that owner's gift and resets its expiry,
		// so gifts never stack per owner.
		GIFTS.computeIfAbsent(target.m_20148_(), k -> new HashMap<>()).put(p.m_20148_(), new Gift(p, target, melody, now + 25L));
	}

	public static void remove(UUID owner) {
		for (Map<UUID, Gift> m : GIFTS.values())
			m.remove(owner);
		GIFTS.values().removeIf(Map::isEmpty);
	}

	public static void clear() {
		GIFTS.clear();
	}

	public static int buffs(ServerPlayer p) {
		Map<UUID, Gift> m = GIFTS.get(p.m_20148_());
		int bits = 0;
		if (m != null)
			for (Gift g : m.values())
				if (valid(g, SpiritRuntime.now(p)))
					bits |= 1 << g.melody;
		return bits;
	}

	private static boolean valid(Gift g, long now) {
		// Requires the current time not past until, both entities passing m_6084_, a shared level,
		// the owner's spirit active as kind 18, and the pair being allies.
		return now <= g.until && g.owner.m_6084_() && g.target.m_6084_() && g.owner.m_9236_() == g.target.m_9236_()
				&& SpiritRuntime.active(g.owner) && SpiritRuntime.kind(g.owner) == 18
				&& SpiritRuntime.ally(g.owner, g.target);
	}

	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		Iterator<Map<UUID, Gift>> it = GIFTS.values().iterator();
		while (it.hasNext()) {
			Map<UUID, Gift> m = it.next();
			// Each gift is judged by its own owner's clock.
			m.values().removeIf(g -> !valid(g, SpiritRuntime.now(g.owner)));
			if (m.isEmpty()) {
				it.remove();
				continue;
			}
			Gift first = m.values().iterator().next();
			// The 20-tick cadence follows the first remaining gift's owner clock. Several bards
			// still give one heal and one mana restore per cadence, because anyMatch only checks
			// for presence.
			long now = SpiritRuntime.now(first.owner);
			if (now % 20 != 0)
				continue;
			LivingEntity t = first.target;
			boolean heal = m.values().stream().anyMatch(g -> g.melody == 0);
			boolean mana = m.values().stream().anyMatch(g -> g.melody == 2);
			if (heal)
				t.m_5634_(t.m_21233_() * .05f);
			if (mana && t instanceof ServerPlayer p) {
				MagicData d = MagicData.getPlayerMagicData(p);
				double cap = p.m_21133_(AttributeRegistry.MAX_MANA.get());
				// Restores 3% of max mana, capped at the maximum; for example, cap 100 and mana 98
				// give 100. The sync packet updates the client's mana.
				d.setMana((float) Math.min(cap, d.getMana() + cap * .03d));
				PacketDistributor.sendToPlayer(p, new SyncManaPacket(d));
			}
		}
	}

	@SubscribeEvent(priority = EventPriority.LOW)
	public static void resist(LivingDamageEvent e) {
		Map<UUID, Gift> m = GIFTS.get(e.getEntity().m_20148_());
		// LOW priority runs this after higher-priority listeners. Damage in the f_268738_ tag is
		// excluded. The 20% cut applies once however many melody 1 gifts are valid.
		if (m != null && !e.getSource().m_269533_(DamageTypeTags.f_268738_) && m.values().stream()
				.anyMatch(g -> g.melody == 1 && valid(g, SpiritRuntime.now(g.owner))))
			e.setAmount(e.getAmount() * .8f);
	}

	private BardMelodies() {
	}
}
