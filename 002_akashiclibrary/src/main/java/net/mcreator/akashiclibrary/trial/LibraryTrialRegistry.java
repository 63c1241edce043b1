/*
 * Registers the trial generator block and its block item under the akashic_library namespace. The
 * block passes server-side clicks to LibraryLostCityTrials.interact and answers with that call's
 * result.
 */
package net.mcreator.akashiclibrary.trial;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Lost City boss trial generator. LibraryLostCityTrials places it at each site it discovers and
 * only spawns at sites whose block is still there; a click on it shows the site's status.
 */
public final class LibraryTrialRegistry {
	/**
	 * Both registers use "akashic_library", so the block and its item share the id
	 * trial_generator.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, "akashic_library");

	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");

	public static final RegistryObject<Block> GENERATOR = BLOCKS.register("trial_generator", Generator::new);

	/**
	 * GENERATOR.get() runs only when the supplier is called, so the item is built after the block
	 * exists.
	 */
	public static final RegistryObject<Item> GENERATOR_ITEM = ITEMS.register("trial_generator",
			() -> new BlockItem(GENERATOR.get(), new Item.Properties()));

	private LibraryTrialRegistry() {
	}

	public static class Generator extends Block {
		Generator() {
			// Unbreakable by hand, so a site keeps its generator until something else removes it.
			super(BlockBehaviour.Properties.m_284310_().m_60978_(-1.0F).m_60918_(SoundType.f_56743_));
		}

		@SuppressWarnings("deprecation")
		@Override
		public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
				BlockHitResult hit) {
			// Only the server knows the sites. A generator that is no site leaves the click to others.
			if (level instanceof ServerLevel server && player instanceof ServerPlayer serverPlayer)
				return LibraryLostCityTrials.interact(server, pos, serverPlayer) ? InteractionResult.CONSUME : InteractionResult.PASS;
			// A click on the client side, or by a player that is not a ServerPlayer, is reported
			// as handled without any site lookup.
			return InteractionResult.SUCCESS;
		}
	}
}
