/*
 * Implements a free, instant push. onCast flattens the caster's view onto the horizontal plane and
 * calls push to knock back everything in front. It then adds a DASH-sized surge to the caster's
 * own velocity and sends that velocity to the client. The push runs before the dash, so targets
 * are picked from where the caster stood at the cast.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Push (id "push"): a short charge along the view that shoves every living thing in front of the
 * caster. On the leap's pattern: instant, no mana, no build rule; the caster surges forward
 * horizontally and each entity within RANGE blocks ahead is knocked back away from the caster.
 */
public final class LibraryChargeSpell extends AbstractSpell {
	/**
	 * RANGE serves both as the search-box inflation and as the true distance limit, so the reach
	 * is a sphere of 5 blocks rather than the box.
	 */
	public static final double RANGE = 5.0;
	/**
	 * DASH is added to the current velocity rather than replacing it, so a running caster keeps
	 * the speed they had.
	 */
	public static final double DASH = 1.0;
	public static final double KNOCKBACK = 1.5;
	private static final ResourceLocation ID = new ResourceLocation("akashic_library", "push");

	public LibraryChargeSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return ID;
	}

	public String getComponentId() {
		return "밀치기";
	}

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(8)
				.setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
		return List.of(Component.m_237113_("시선 방향 돌진 · 전방 " + (int) RANGE + "블록 적 밀쳐내기"));
	}

	@Override
	public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData) {
		if (caster instanceof Player player) {
			Vec3 look = player.m_20154_();
			Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
			// A view straight up or down has no horizontal part. Below a squared length of 1.0E-6
			// the direction becomes zero, so push hits all around and the dash adds nothing.
			flat = flat.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : flat.m_82541_();
			push(player, flat);
			player.m_20256_(player.m_20184_().m_82549_(flat.m_82490_(DASH)));
			// The flag and the motion packet below make the client take the new velocity. The
			// packet is sent only for server players.
			player.f_19864_ = true;
			if (player instanceof ServerPlayer serverPlayer)
				serverPlayer.f_8906_.m_9829_((Packet<?>) new ClientboundSetEntityMotionPacket(serverPlayer));
			// super.onCast runs only for players; any other caster gets no base handling at all.
			super.onCast(level, spellLevel, caster, castSource, magicData);
		}
	}

	/**
	 * Knocks back every other living entity within RANGE whose direction from the caster lies in
	 * the front half along the given horizontal direction (everything around when it is zero).
	 */
	static int push(Player player, Vec3 forward) {
		int pushed = 0;
		for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(RANGE),
				e -> e != player && e.m_6084_() && e.m_20280_(player) <= RANGE * RANGE)) {
			Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
			// A negative dot product puts the target behind the facing. With forward (1, 0, 0), a
			// target at offset (-2, 0, 1) gives -2 and is skipped. A zero forward skips this test
			// entirely.
			if (forward.m_82556_() > 0 && away.m_82526_(forward) < 0)
				continue;
			// m_147240_ pushes away from the given point offset, so pass caster minus target.
			target.m_147240_(KNOCKBACK, player.m_20185_() - target.m_20185_(), player.m_20189_() - target.m_20189_());
			target.f_19864_ = true;
			pushed++;
		}
		return pushed;
	}
}
