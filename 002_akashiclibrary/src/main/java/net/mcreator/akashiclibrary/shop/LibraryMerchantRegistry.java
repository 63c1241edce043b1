/*
 * Registers the library's shop and casino blocks, their block items, the coin, shard and cheque
 * items, and the merchant post block entity type through three deferred registers under the
 * akashic_library namespace. Each block item reuses its block's id and looks the block up only
 * when its supplier runs. The nested Post block creates a LibraryMerchantPost entity, hands uses
 * by server players to LibraryMerchantSystem.show, and on replacement calls
 * LibraryMerchantSystem.remove to drop sessions and legacy merchants tied to it. VendingBlock
 * sends uses by server players to LibraryVending.open.
 */
package net.mcreator.akashiclibrary.shop;

import net.mcreator.akashiclibrary.casino.RouletteBlock;
import net.mcreator.akashiclibrary.casino.SlotBlock;
import net.mcreator.akashiclibrary.enhancement.recycling.EnhancementShardItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class LibraryMerchantRegistry {
	public static final String CASINO_ID = "casino_slot";

	/**
	 * Entries on these registers are created only when each register fires, so get() on any
	 * RegistryObject below is usable only after that.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_,
			"akashic_library");

	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");

	public static final DeferredRegister<BlockEntityType<?>> ENTITIES = DeferredRegister.create(
			Registries.f_256922_, "akashic_library");

	public static final RegistryObject<Block> POST = BLOCKS.register("merchant_post", Post::new);

	public static final RegistryObject<Block> CASINO = BLOCKS.register(CASINO_ID, SlotBlock::new);

	/**
	 * CASINO.get() sits inside the supplier so it runs at item registration, once the block
	 * exists; calling it in the field initializer itself would come too early.
	 */
	public static final RegistryObject<Item> CASINO_ITEM = ITEMS.register(CASINO_ID,
			() -> new BlockItem(CASINO.get(), new Item.Properties()));

	public static final RegistryObject<Block> ROULETTE = BLOCKS.register("casino_roulette", RouletteBlock::new);

	public static final RegistryObject<Item> ROULETTE_ITEM = ITEMS.register("casino_roulette",
			() -> new BlockItem(ROULETTE.get(), new Item.Properties()));

	public static final RegistryObject<Item> ITEM = ITEMS.register("merchant_post",
			() -> new BlockItem(POST.get(), new Item.Properties()));

	public static final RegistryObject<Block> VENDING = BLOCKS.register("equipment_vending", LibraryVendingBlock::new);

	public static final RegistryObject<Item> VENDING_ITEM = ITEMS.register("equipment_vending",
			() -> new BlockItem(VENDING.get(), new Item.Properties()));

	/**
	 * Same block class as VENDING but constructed with the true flag; its item below shares the
	 * parts_vending id.
	 */
	public static final RegistryObject<Block> PARTS_VENDING = BLOCKS.register("parts_vending",
			() -> new LibraryVendingBlock(true));
	public static final RegistryObject<Item> PARTS_VENDING_ITEM = ITEMS.register("parts_vending",
			() -> new BlockItem(PARTS_VENDING.get(), new Item.Properties()));

	/**
	 * Plain item with default properties and no behavior of its own.
	 */
	public static final RegistryObject<Item> VENDING_COIN = ITEMS.register("vending_coin",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> ENHANCEMENT_SHARD = ITEMS.register("enhancement_shard",
			EnhancementShardItem::new);

	public static final RegistryObject<Item> GOLD_CHEQUE = ITEMS.register("gold_cheque",
			LibraryGoldChequeItem::new);

	public static final RegistryObject<Block> GOLD_ATM = BLOCKS.register("gold_atm", LibraryAtmBlock::new);

	public static final RegistryObject<Item> GOLD_ATM_ITEM = ITEMS.register("gold_atm",
			() -> new BlockItem(GOLD_ATM.get(), new Item.Properties()));

	/**
	 * Only POST is listed as a valid block for this entity type.
	 */
	public static final RegistryObject<BlockEntityType<LibraryMerchantPost>> TYPE = ENTITIES.register("merchant_post",
			() -> BlockEntityType.Builder.m_155273_(LibraryMerchantPost::new, POST.get()).m_58966_(null));

	/**
	 * Block that owns one LibraryMerchantPost entity per placement and opens the merchant hub when
	 * used.
	 */
	public static class Post extends Block implements EntityBlock {
		Post() {
			super(BlockBehaviour.Properties.m_284310_().m_60978_(2.5f).m_60918_(SoundType.f_56736_));
		}

		@Override
		public BlockEntity m_142194_(BlockPos p, BlockState s) {
			// Sessions record this entity's identity() and must match it again on each later
			// check.
			return new LibraryMerchantPost(p, s);
		}

		@SuppressWarnings("deprecation")
		@Override
		public InteractionResult m_6227_(BlockState s, Level l, BlockPos p, Player e, InteractionHand h,
				BlockHitResult r) {
			// Only server players open anything, and trade=false means the hub menu is shown
			// rather than a shop.
			if (e instanceof ServerPlayer player) {
				LibraryMerchantSystem.show(player, p, false);
			}
			// Both sides return the same call, with the result chosen by the level's m_5776_ flag.
			return InteractionResult.m_19078_(l.m_5776_());
		}

		@SuppressWarnings("deprecation")
		@Override
		public void m_6810_(BlockState s, Level l, BlockPos p, BlockState ns, boolean m) {
			// Drop open sessions and any leftover merchant entity when the post is actually replaced
			if (!s.m_60713_(ns.m_60734_()) && l.m_7702_(p) instanceof LibraryMerchantPost post && !l.m_5776_()) {
				LibraryMerchantSystem.remove(l, post);
			}
			// The lookup and cleanup above run before the superclass handling.
			super.m_6810_(s, l, p, ns, m);
		}
	}

	/**
	 * Block with no entity and a 3.5 value to m_60978_; each use by a server player opens
	 * LibraryVending at this position.
	 */
	public static class VendingBlock extends Block {
		VendingBlock() {
			super(BlockBehaviour.Properties.m_284310_().m_60978_(3.5f)
					.m_60918_(SoundType.f_56743_));
		}

		@SuppressWarnings("deprecation")
		@Override
		public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos,
				Player player, InteractionHand hand, BlockHitResult hit) {
			if (player instanceof ServerPlayer serverPlayer) {
				LibraryVending.open(serverPlayer, pos);
			}
			return InteractionResult.m_19078_(world.m_5776_());
		}
	}

}
