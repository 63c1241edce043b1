/*
 * Sets the altar's block properties and sends every use by a server player to BossAltarMenu.open.
 * The returned result depends only on which side the level is on.
 */
package net.mcreator.akashiclibrary.boss.altar;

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

/** The boss altar: a click opens the summoning menu, which checks everything else. */
public final class BossAltarBlock extends Block {
	public BossAltarBlock() {
		// The state -> 7 function gives every state of the block the same value, 7, next to the
		// 50.0 setting and the sound type.
		super(BlockBehaviour.Properties.m_284310_().m_60978_(50.0F).m_60918_(SoundType.f_56743_).m_60953_(state -> 7));
	}

	@SuppressWarnings("deprecation")
	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (player instanceof ServerPlayer serverPlayer)
			BossAltarMenu.open(serverPlayer, pos);
		// Returned on both sides whatever the player is; only the server side ever opens the menu.
		return InteractionResult.m_19078_(level.m_5776_());
	}
}
