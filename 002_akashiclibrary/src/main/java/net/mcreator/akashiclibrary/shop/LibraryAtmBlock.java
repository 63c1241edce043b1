/*
 * Block class for the gold ATM. On use it passes the player and the clicked position to
 * LibraryAtm.open, which does its own range and block checks.
 */
package net.mcreator.akashiclibrary.shop;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The gold ATM. A click by a server player opens the ATM screen for this position.
 */
public class LibraryAtmBlock extends Block {
	public LibraryAtmBlock() {
		// Properties are set once here for every ATM block.
		super(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F).m_60918_(SoundType.f_56743_));
	}

	@SuppressWarnings("deprecation")
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
			BlockHitResult hit) {
		// Only the server-side player opens the ATM; the client's screen appears when the server's
		// view arrives.
		if (player instanceof ServerPlayer p)
			LibraryAtm.open(p, pos);
		// The result is chosen from level.m_5776_(), so the client and server each return their
		// own value for the same click.
		return InteractionResult.m_19078_(level.m_5776_());
	}
}
