/*
 * Stores a waypoint on the stack and reports the way back to it. On the server, a sneaking use
 * writes the player's block position, packed into a long, and the dimension id into the stack tag.
 * A normal use passes those values to describe, which returns a horizontal distance and one of
 * eight compass words.
 */
package net.mcreator.akashiclibrary.exploration;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A waypoint stone for exploring. Used while sneaking it remembers where the player stands; used
 * otherwise it tells the distance and compass direction back to that point.
 */
public class ExplorationStoneItem extends Item {
	private static final String POS = "AkashicExplorationPos";
	private static final String DIMENSION = "AkashicExplorationDimension";
	/**
	 * Eight 45° sectors, starting at yaw 0 and following the direction in which yaw grows. The
	 * index is the rounded yaw divided by 45, wrapped into 0..7.
	 */
	private static final String[] DIRECTIONS = {"남", "남서", "서", "북서", "북", "북동", "동", "남동"};

	public ExplorationStoneItem() {
		super(new Item.Properties().m_41487_(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stone = player.m_21120_(hand);
		// Only the server writes the tag and sends messages. The client returns the same pass
		// result without acting.
		if (player instanceof ServerPlayer p) {
			String dimension = p.m_9236_().m_46472_().m_135782_().toString();
			if (p.m_6047_()) {
				CompoundTag tag = stone.m_41784_();
				// The block position is packed into a single long and unpacked by
				// BlockPos.m_122022_ in describe.
				tag.m_128356_(POS, p.m_20183_().m_121878_());
				tag.m_128359_(DIMENSION, dimension);
				p.m_5661_(Component.m_237113_("탐사 기점을 기록했습니다."), true);
			} else {
				// The player's exact x and z are passed, so the distance is measured from where
				// they stand, not from their block.
				p.m_5661_(Component.m_237113_(describe(stone, dimension, p.m_20185_(), p.m_20189_())), true);
			}
		}
		return InteractionResultHolder.m_19090_(stone);
	}

	/**
	 * Directions follow the game's yaw: 0° is south and angles grow westward, so a point due north
	 * reads 북.
	 */
	static String describe(ItemStack stone, String dimension, double x, double z) {
		CompoundTag tag = stone.m_41783_();
		if (tag == null || !tag.m_128441_(POS))
			return "웅크린 채 사용하면 탐사 기점을 기록합니다.";
		if (!tag.m_128461_(DIMENSION).equals(dimension))
			return "탐사 기점은 다른 차원에 있습니다.";
		BlockPos target = BlockPos.m_122022_(tag.m_128454_(POS));
		// Both offsets point from the player to the centre of the stored block, hence the +0.5.
		double dx = target.m_123341_() + 0.5 - x, dz = target.m_123343_() + 0.5 - z;
		double yaw = Math.toDegrees(Math.atan2(-dx, dz));
		// For example, a point 10 blocks north (dx 0, dz -10) gives atan2(0, -10) = 180°, and
		// 180/45 = 4, which is sector 4. A point 10 east (dx 10, dz 0) gives -90°, round(-2) = -2,
		// and floorMod wraps it to sector 6.
		int sector = (int) Math.floorMod(Math.round(yaw / 45.0), 8L);
		// Distance ignores height and is rounded. %,d with Locale.ROOT groups thousands with
		// commas.
		return String.format(Locale.ROOT, "탐사 기점까지 %,d블록 · %s쪽", Math.round(Math.sqrt(dx * dx + dz * dz)), DIRECTIONS[sector]);
	}
}
