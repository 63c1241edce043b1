/*
 * Implements a vending block that takes up a 2×2 area as four states with one shared facing and a
 * part number from 0 to 3. Part 0 is the bottom root. position and root convert between a part and
 * a world position. Placement checks all four cells before the root is set, and right-clicking
 * opens the shop only when all four parts are intact. Breaking any part clears its matching
 * siblings once.
 */
package net.mcreator.akashiclibrary.shop;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class LibraryVendingBlock extends Block {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	/**
	 * part % 2 is the sideways step and part / 2 is the height, so parts 0 and 1 form the bottom
	 * row and parts 2 and 3 the top row.
	 */
	public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 3);
	/**
	 * Set while onRemove clears siblings, because each sibling removal calls onRemove again for
	 * that sibling.
	 */
	private static final ThreadLocal<Boolean> REMOVING = ThreadLocal.withInitial(() -> false);
	private final boolean parts;
	public boolean parts() {
		return parts;
	}
	public LibraryVendingBlock() {
		this(false);
	}
	public LibraryVendingBlock(boolean parts) {
		super(BlockBehaviour.Properties.m_284310_().m_60955_().m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_278166_(PushReaction.BLOCK));
		this.parts = parts;
		m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, 0));
	}
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING, PART);
	}
	public static BlockPos position(BlockPos root, Direction facing, int part) {
		// Steps along the clockwise turn of the facing and then up; for example, part 3 facing
		// north is one block east of the root and one block up.
		return root.m_5484_(facing.m_122427_(), part % 2).m_6630_(part / 2);
	}
	public static BlockPos root(BlockPos pos, BlockState state) {
		int part = state.m_61143_(PART);
		// Undoes position: part 3 facing north goes one block west and one block down, which lands
		// on the root.
		return pos.m_5484_(state.m_61143_(FACING).m_122427_(), -(part % 2)).m_6625_(part / 2);
	}
	public static boolean complete(Level level, BlockPos root) {
		BlockState state = level.m_8055_(root);
		if (!(state.m_60734_() instanceof LibraryVendingBlock) || state.m_61143_(PART) != 0) return false;
		for (int i = 0; i < 4; i++) {
			BlockPos p = position(root, state.m_61143_(FACING), i);
			// Compares whole states, so a wrong facing, a wrong part or an unloaded cell all fail
			// the check.
			if (!level.m_46805_(p) || !level.m_8055_(p).equals(state.m_61124_(PART, i))) return false;
		}
		return true;
	}
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		Level level = context.m_43725_();
		BlockPos root = context.m_8083_();
		Direction face = context.m_8125_().m_122424_();
		for (int i = 0; i < 4; i++) {
			BlockPos pos = position(root, face, i);
			// Each cell must be inside build height and the world border, loaded, replaceable as
			// if clicked there, and free of entities; any single failure returns null, which
			// cancels the placement.
			if (level.m_151570_(pos) || !level.m_6857_().m_61937_(pos)
					|| !level.m_46805_(pos) || !level.m_8055_(pos).m_60629_(BlockPlaceContext.m_43644_(context, pos, context.m_43719_()))
					|| !level.m_45752_(m_49966_(), pos, CollisionContext.m_82749_()))
				return null;
		}
		return m_49966_().m_61124_(FACING, face);
	}
	@Override
	public void m_6402_(Level level, BlockPos root, BlockState state, LivingEntity placer, ItemStack stack) {
		super.m_6402_(level, root, state, placer, stack);
		// Part 0 is already placed; flag 3 updates neighbours and sends the change to clients.
		for (int i = 1; i < 4; i++)
			level.m_7731_(position(root, state.m_61143_(FACING), i), state.m_61124_(PART, i), 3);
	}
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		BlockPos root = root(pos, state);
		if (player instanceof ServerPlayer p) {
			if (complete(level, root))
				LibraryVending.open(p, root);
			else
				p.m_5661_(Component.m_237113_("이전 자판기는 회수한 뒤 빈 2×2 공간에 다시 설치하세요."), true);
		}
		return InteractionResult.m_19078_(level.m_5776_());
	}
	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
		// Skips same-block state changes, the client side, and nested calls started by the loop
		// below.
		if (!state.m_60713_(next.m_60734_()) && !level.m_5776_() && !REMOVING.get()) {
			REMOVING.set(true);
			try {
				BlockPos root = root(pos, state);
				for (int i = 0; i < 4; i++) {
					BlockPos other = position(root, state.m_61143_(FACING), i);
					// Only cells that still hold the exact expected state are removed, so an
					// unrelated block is left standing.
					if (!other.equals(pos) && level.m_46805_(other) && level.m_8055_(other).equals(state.m_61124_(PART, i)))
						level.m_7471_(other, false);
				}
			} finally {
				REMOVING.set(false);
			}
		}
		super.m_6810_(state, level, pos, next, moving);
	}
}
