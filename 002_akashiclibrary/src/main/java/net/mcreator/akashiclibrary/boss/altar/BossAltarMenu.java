/*
 * Altar menu with no item slots that shows, for each boss kind, its summon status and offering
 * count through synced ContainerData. On the server, refresh asks BossAltarSummoning for every
 * kind. It runs on construction, on every 20th m_38946_ call and after each button press. The
 * client only reads the synced ints. A button id is a kind ordinal: it calls activate and stores
 * the result and the kind in the last two slots, which statusText uses. open checks canUse and
 * writes the position and biome, which the buffer constructor reads back in the same order.
 */
package net.mcreator.akashiclibrary.boss.altar;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class BossAltarMenu extends AbstractContainerMenu {
	public final BlockPos pos;

	public final ResourceLocation biome;

	private final Player owner;

	private final ResourceKey<Level> dimension;

	// Slots: per-kind status, per-kind offering count, last activation result, last activated kind
	private final ContainerData data = new SimpleContainerData(BossAltarKind.values().length * 2 + 2);

	/**
	 * Counts m_38946_ calls so that refresh runs once every 20 calls.
	 */
	private int updates;

	public BossAltarMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		// Reads the position before the biome, the same order in which open writes them.
		this(id, inventory, buffer.m_130135_(), buffer.m_130281_());
	}

	public BossAltarMenu(int id, Inventory inventory, BlockPos pos, ResourceLocation biome) {
		super(BossAltarRegistry.MENU.get(), id);
		this.pos = pos.m_7949_();
		this.biome = biome;
		this.owner = inventory.f_35978_;
		this.dimension = owner.m_9236_().m_46472_();
		// Status slots start as DENIED, so nothing looks summonable until the server syncs.
		// Offering counts stay 0.
		for (int i = 0; i < BossAltarKind.values().length; i++)
			data.m_8050_(i, BossAltarSummoning.Result.DENIED.ordinal());
		// -1 means no activation yet, so the statusText override cannot match any kind ordinal.
		data.m_8050_(BossAltarKind.values().length * 2, -1);
		data.m_8050_(BossAltarKind.values().length * 2 + 1, -1);
		m_38884_(data);
		refresh();
	}

	public static void open(ServerPlayer player, BlockPos pos) {
		if (!BossAltarSummoning.canUse(player.m_284548_(), pos, player))
			return;
		// Falls back to minecraft:plains when the biome holder has no key.
		ResourceLocation biome = player.m_284548_().m_204166_(pos).m_203543_().map(k -> k.m_135782_()).orElse(new ResourceLocation("minecraft", "plains"));
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, p) -> new BossAltarMenu(id, inventory, pos, biome), Component.m_237115_("block.akashic_library.boss_altar")), buffer -> {
			buffer.m_130064_(pos);
			buffer.m_130085_(biome);
		});
	}

	private void refresh() {
		// On the client the owner is not a ServerPlayer, so values come only from sync.
		if (!(owner instanceof ServerPlayer player))
			return;
		for (BossAltarKind kind : BossAltarKind.values()) {
			var result = BossAltarSummoning.conditions(player.m_284548_(), pos, kind, player);
			// A null result from conditions is stored as 0, the first Result constant.
			data.m_8050_(kind.ordinal(), result == null ? 0 : result.ordinal());
			data.m_8050_(BossAltarKind.values().length + kind.ordinal(), BossAltarSummoning.offeringCount(player, kind));
		}
	}

	public BossAltarSummoning.Result status(BossAltarKind kind) {
		// Clamps the synced int to a valid ordinal: -1 maps to the first Result and a value that
		// is too large maps to the last.
		return BossAltarSummoning.Result.values()[Math.max(0, Math.min(BossAltarSummoning.Result.values().length - 1, data.m_6413_(kind.ordinal())))];
	}

	public int count(BossAltarKind kind) {
		return data.m_6413_(BossAltarKind.values().length + kind.ordinal());
	}

	public boolean matchesBiome(BossAltarKind kind) {
		var state = status(kind);
		return state != BossAltarSummoning.Result.BIOME && state != BossAltarSummoning.Result.DENIED;
	}

	public Component statusText(BossAltarKind kind) {
		var state = status(kind);
		// If this kind's latest activation gave SPACE or FAILED while its status still reads
		// SUMMONED (ready), the failure is shown instead, so the player sees why the summon did
		// not happen.
		if (data.m_6413_(BossAltarKind.values().length * 2 + 1) == kind.ordinal() && (data.m_6413_(BossAltarKind.values().length * 2) == BossAltarSummoning.Result.SPACE.ordinal() || data.m_6413_(BossAltarKind.values().length * 2) == BossAltarSummoning.Result.FAILED.ordinal()) && state == BossAltarSummoning.Result.SUMMONED)
			state = BossAltarSummoning.Result.values()[data.m_6413_(BossAltarKind.values().length * 2)];
		return switch (state) {
		case SUMMONED -> Component.m_237115_("altar.akashic_library.ui.ready");
		case OFFERING -> Component.m_237115_("altar.akashic_library.ui.short_offering");
		case BIOME -> Component.m_237115_("altar.akashic_library.ui.other_biome");
		default -> Component.m_237115_("altar.akashic_library.result." + state.name().toLowerCase(Locale.ROOT));
		};
	}

	@Override
	public void m_38946_() {
		if (++updates % 20 == 0)
			refresh();
		super.m_38946_();
	}

	@Override
	public boolean m_6875_(Player player) {
		// The menu stays valid only for its opener in the same dimension, and on the server only
		// while canUse still passes.
		return player == owner && player.m_9236_().m_46472_().equals(dimension) && (!(player instanceof ServerPlayer server) || BossAltarSummoning.canUse(server.m_284548_(), pos, server));
	}

	@Override
	public boolean m_6366_(Player player, int id) {
		// Rejects ids outside the kind range, clients, and players whose open menu is a different
		// one.
		if (id < 0 || id >= BossAltarKind.values().length || !(player instanceof ServerPlayer server) || server.f_36096_ != this || !m_6875_(player))
			return false;
		var kind = BossAltarKind.values()[id];
		var result = BossAltarSummoning.activate(server.m_284548_(), pos, kind, server);
		// The result is stored before refresh, and m_38946_ pushes the new values at once. That
		// call also advances the update counter.
		data.m_8050_(BossAltarKind.values().length * 2, result.ordinal());
		data.m_8050_(BossAltarKind.values().length * 2 + 1, id);
		refresh();
		m_38946_();
		if (result == BossAltarSummoning.Result.SUMMONED) {
			// After a successful summon the screen is closed and the summoned message is sent to
			// the player.
			server.m_6915_();
			server.m_5661_(Component.m_237115_("altar.akashic_library.result.summoned"), true);
		}
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		// With no slots, quick-move always returns the empty stack.
		return ItemStack.f_41583_;
	}
}
