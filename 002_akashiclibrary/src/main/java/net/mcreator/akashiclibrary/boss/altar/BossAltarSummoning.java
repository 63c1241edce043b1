/*
 * Summons altar bosses for a player and later retires them. An altar use goes through activate,
 * which runs conditions (a chain of checks that returns the first failure, or null when all pass).
 * It then places a new boss with findSpace, spawns it, records it in BossAltarState and takes the
 * offering. Summoned bosses carry two persistent-data tags: a marker, and the overworld game time
 * of the summon. expireIfDue reads these tags to discard a boss once BossAltarLifetime says its
 * time is up. The two event handlers close the altar record when a marked boss is destroyed, and
 * keep marked bosses from changing dimension.
 */
package net.mcreator.akashiclibrary.boss.altar;

import java.util.List;

import net.mcreator.akashiclibrary.boss.celestial.CelestialEntity;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BossAltarSummoning {
	private static final String MARKER = "AkashicBiomeAltar";
	private static final String SUMMONED = "AkashicAltarSummonedAt";

	/**
	 * Outcome codes for activate. SUMMONED means success; every other value names the first check
	 * that failed.
	 */
	public enum Result {
		SUMMONED, OFFERING, BIOME, NIGHT, PEACEFUL, ACTIVE, COOLDOWN, SPACE, DENIED, FAILED, PROGRESSION
	}

	/**
	 * Four cardinal and four diagonal directions, scaled by the search radius in findSpace. A
	 * diagonal spot therefore lies about radius times 1.41 blocks from the altar.
	 */
	private static final int[][] OFFSETS = { { 0, 1 }, { 1, 0 }, { 0, -1 }, { -1, 0 }, { 1, 1 }, { -1, 1 }, { 1, -1 }, { -1, -1 } };

	public static boolean canUse(ServerLevel level, BlockPos pos, ServerPlayer player) {
		// The squared distance is capped at 64, so the player must stand within 8 blocks of the
		// altar's centre.
		return player.m_6084_() && player.m_284548_() == level && !player.m_5833_() && player.m_36326_()
				&& player.m_20238_(Vec3.m_82512_(pos)) <= 64 && level.m_46805_(pos) && level.m_7966_(player, pos)
				&& level.m_8055_(pos).m_60734_() instanceof BossAltarBlock;
	}

	public static int offeringCount(ServerPlayer player, BossAltarKind kind) {
		int count = 0;

		// Counts across two inventory lists, the same ones that consume draws from, so the count
		// and the deduction agree.
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_150930_(kind.offering.get()))
				count += stack.m_41613_();
		}

		for (ItemStack stack : player.m_150109_().f_35976_) {
			if (stack.m_150930_(kind.offering.get()))
				count += stack.m_41613_();
		}

		return count;
	}

	private static int extra(ServerPlayer player, Item item) {
		int count = 0;
		for (NonNullList<ItemStack> list : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
			for (ItemStack stack : list) {
				if (stack.m_150930_(item))
					count += stack.m_41613_();
			}
		}
		return count;
	}

	/**
	 * Deducts up to remaining items, list by list and stack by stack, stopping once remaining
	 * reaches zero. Callers check the totals first with extra, so a shortfall is not expected.
	 */
	private static void consumeExtra(ServerPlayer player, Item item, int remaining) {
		for (NonNullList<ItemStack> list : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
			for (ItemStack stack : list) {
				if (remaining <= 0)
					break;
				if (stack.m_150930_(item)) {
					int take = Math.min(remaining, stack.m_41613_());
					stack.m_41774_(take);
					remaining -= take;
				}
			}
		}
	}

	private static void consume(ServerPlayer player, BossAltarKind kind) {
		// Takes exactly kind.count offering items, spread over as many stacks as needed. For
		// example, stacks of 3 and 5 with a count of 4 become 0 and 4.
		int remaining = kind.count;

		for (NonNullList<ItemStack> stacks : List.of(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
			for (ItemStack stack : stacks) {
				if (remaining <= 0)
					break;

				if (stack.m_150930_(kind.offering.get())) {
					int take = Math.min(remaining, stack.m_41613_());
					stack.m_41774_(take);
					remaining -= take;
				}
			}
		}

		// The JACK altar also needs four of each of two extra items. conditions checks this with
		// the same item constants.
		if (kind == BossAltarKind.JACK) {
			consumeExtra(player, Items.f_42500_, 4);
			consumeExtra(player, Items.f_42501_, 4);
		}

		// Marks the inventory as changed after the stacks have been shrunk in place.
		player.m_150109_().m_6596_();
	}

	/**
	 * Checks run in a fixed order, and only the first failure is reported. The entity scan over a
	 * box 128 blocks in each direction comes last.
	 */
	public static Result conditions(ServerLevel level, BlockPos pos, BossAltarKind kind, ServerPlayer player) {
		if (!canUse(level, pos, player))
			return Result.DENIED;

		if (!BossAltarBiomeRules.dimensionAllowed(kind.id, level.m_46472_().m_135782_().toString()))
			return Result.BIOME;

		if (!kind.matchesBiome(level.m_204166_(pos).m_203656_(kind.biomes)))
			return Result.BIOME;

		if (kind == BossAltarKind.DEVOURER && !DevourerSummonRules.unlocked(VendingBossProgress.stage(player)))
			return Result.PROGRESSION;

		if (kind.night && !BossAltarKind.isNight(level.m_46468_()))
			return Result.NIGHT;

		if (level.m_46791_() == Difficulty.PEACEFUL)
			return Result.PEACEFUL;

		if (offeringCount(player, kind) < kind.count)
			return Result.OFFERING;

		if (kind == BossAltarKind.JACK && (extra(player, Items.f_42500_) < 4 || extra(player, Items.f_42501_) < 4))
			return Result.OFFERING;

		BossAltarState data = BossAltarState.get(level);
		// BossAltarState decides any cooldown or busy state for this altar position and level
		// time; a non-null result is returned as is.
		Result blocked = data.blocked(pos, kind, level.m_46467_());
		if (blocked != null)
			return blocked;

		if (!level.m_6443_(Mob.class, new AABB(pos).m_82400_(128), mob ->
				mob.m_6084_() && mob.m_6095_() == kind.entity.get()).isEmpty())
			return Result.ACTIVE;

		return null;
	}

	public static Result activate(ServerLevel level, BlockPos pos, BossAltarKind kind, ServerPlayer player) {
		Result condition = conditions(level, pos, kind, player);
		if (condition != null)
			return condition;

		// The spawn spot is found before anything is committed. If entity creation, placement or
		// the spawn fails, nothing is recorded and nothing is consumed.
		Mob boss = (Mob) kind.entity.get().m_20615_(level);
		if (boss == null)
			return Result.FAILED;

		Vec3 destination = findSpace(level, pos, boss);
		if (destination == null)
			return Result.SPACE;

		// The boss gets a yaw of the player's yaw plus 180, so it faces the player.
		boss.m_7678_(destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_() + 180, 0);
		boss.m_6518_(level, level.m_6436_(boss.m_20183_()), MobSpawnType.EVENT, null, null);
		boss.m_21530_();
		boss.getPersistentData().m_128379_(MARKER, true);
		// Summon time is stored as overworld game time, the same clock expireIfDue reads.
		// BossAltarState, by contrast, uses this level's time.
		boss.getPersistentData().m_128356_(SUMMONED, level.m_7654_().m_129783_().m_46467_());

		if (!level.m_7967_(boss))
			return Result.FAILED;

		BossAltarState.get(level).start(boss.m_20148_(), pos, kind, level.m_46467_());
		// Players whose abilities allow instant building keep their offering. Creative players are
		// also never set as the boss's target.
		if (!player.m_150110_().f_35937_)
			consume(player, kind);

		if (!player.m_7500_())
			boss.m_6710_(player);

		level.m_8767_(ParticleTypes.f_123809_, destination.f_82479_, destination.f_82480_ + 1, destination.f_82481_, 80, 1.5, 1.2, 1.5, 0.2);
		level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.5F, 0.7F);
		return Result.SUMMONED;
	}

	public static boolean summoned(Entity entity) {
		return entity.getPersistentData().m_128471_(MARKER);
	}
	/**
	 * Returns true only when the boss was discarded on this call. Bosses in a non-server level,
	 * unmarked bosses and dead bosses are ignored.
	 */
	public static boolean expireIfDue(LivingEntity boss) {
		if (!(boss.m_9236_() instanceof ServerLevel level) || !summoned(boss) || !boss.m_6084_())
			return false;
		long now = level.m_7654_().m_129783_().m_46467_();
		CompoundTag data = boss.getPersistentData();
		// Long tag type 4. A boss without a summon time takes the combat timer's start when one
		// exists, otherwise now.
		if (!data.m_128425_(SUMMONED, 4)) { CompoundTag timer = data.m_128469_("akashic_boss_combat_timer"); data.m_128356_(SUMMONED, timer.m_128441_("started") ? timer.m_128454_("started") : now); }
		long start = data.m_128454_(SUMMONED);
		// A start later than now means the clock moved backwards, so the start is reset to now and
		// this check is skipped.
		if (start > now) { data.m_128356_(SUMMONED, now); return false; }
		if (!BossAltarLifetime.expired(now, start))
			return false;
		Component name = boss.m_5446_();
		Vec3 at = boss.m_20182_();
		data.m_128473_("akashic_boss_combat_timer");
		// The finish time is set back by how far now overran the deadline, so the altar's record
		// counts from the deadline. With now 1000 and a deadline of 900, it is this level's time
		// minus 100.
		BossAltarState.get(level).finish(boss.m_20148_(), level.m_46467_() - Math.max(0L, now - BossAltarLifetime.deadline(start)));
		boss.m_146870_();
		level.m_8767_(ParticleTypes.f_123759_, at.f_82479_, at.f_82480_ + 1, at.f_82481_, 40, 1, 1, 1, 0.05);
		// 16384 is 128 squared, so only players within 128 blocks are told.
		for (ServerPlayer viewer : level.m_6907_())
			if (viewer.m_20182_().m_82557_(at) <= 16384)
				viewer.m_213846_(Component.m_237110_("message.akashic_library.boss_timer.altar_expired", name).m_130940_(ChatFormatting.RED));
		return true;
	}

	public static Vec3 findSpace(ServerLevel level, BlockPos altar, Mob boss) {
		// The Devourer is placed 8 blocks above the altar, clamped to stay at least 8 blocks
		// inside the build limits. Only the world border and loaded chunks are checked, not
		// collisions.
		if (boss instanceof DevourerEntity) {
			double y = Math.min(level.m_151558_() - 8, Math.max(level.m_141937_() + 8, altar.m_123342_() + 8));
			Vec3 at = new Vec3(altar.m_123341_() + 0.5, y, altar.m_123343_() + 0.5);
			AABB box = boss.m_6972_(boss.m_20089_()).m_20393_(at);
			return level.m_6857_().m_61935_(box) && level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)) ? at : null;
		}
		// Searches 3 radii × 8 directions × 5 heights (at most 120 spots), nearest ring first and
		// altar height first. It returns the first spot that fits.
		for (int radius : new int[] { 6, 9, 12 }) {
			for (int[] offset : OFFSETS) {
				for (int dy : new int[] { 0, 1, -1, 2, -2 }) {
					Vec3 at = new Vec3(altar.m_123341_() + 0.5 + offset[0] * radius, altar.m_123342_() + dy, altar.m_123343_() + 0.5 + offset[1] * radius);
					AABB box = boss.m_6972_(boss.m_20089_()).m_20393_(at);
					if (boss instanceof CelestialEntity)
						box = box.m_82377_(2.5, 0, 2.5);
					if (box.f_82289_ <= level.m_141937_() || box.f_82292_ >= level.m_151558_())
						continue;
					// The loaded-area check reaches one block below the box so the floor under it
					// can be read.
					if (!level.m_6857_().m_61935_(box) || !level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_ - 1, box.f_82290_),
							BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)) || !level.m_45756_(boss, box)
							|| level.m_46855_(box))
						continue;

					boolean supported = true;
					// Samples the block just under each of the box's four corners, inset by 0.05.
					// Every corner must have a sturdy top face, hold no fluid and not be one of
					// three excluded blocks.
					for (double x : new double[] { box.f_82288_ + 0.05, box.f_82291_ - 0.05 }) {
						for (double z : new double[] { box.f_82290_ + 0.05, box.f_82293_ - 0.05 }) {
							BlockPos floor = BlockPos.m_274561_(x, box.f_82289_ - 0.01, z);
							BlockState state = level.m_8055_(floor);
							if (!state.m_60783_(level, floor, Direction.UP) || !state.m_60819_().m_76178_()
									|| state.m_60713_(Blocks.f_50450_) || state.m_60713_(Blocks.f_50683_)
									|| state.m_60713_(Blocks.f_50684_))
								supported = false;
						}
					}
					if (supported)
						return at;
				}
			}
		}
		return null;
	}

	@SubscribeEvent
	public static void removed(EntityLeaveLevelEvent event) {
		Entity entity = event.getEntity();
		if (event.getLevel() instanceof ServerLevel level && entity.getPersistentData().m_128471_(MARKER)
				&& entity.m_146911_() != null && entity.m_146911_().m_146965_())
			BossAltarState.get(level).finish(entity.m_20148_(), level.m_46467_());
	}

	@SubscribeEvent
	public static void dimensionTravel(EntityTravelToDimensionEvent event) {
		if (event.getEntity().getPersistentData().m_128471_(MARKER))
			event.setCanceled(true);
	}

	private BossAltarSummoning() {
	}
}
