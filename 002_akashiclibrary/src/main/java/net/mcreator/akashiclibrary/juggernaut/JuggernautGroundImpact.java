/*
 * A network payload for one ground impact: the dimension, wave stage, impact center, a born time
 * and a list of surface block positions. The codec writes the fields in a fixed order and the
 * decoder reads them back in that same order. On common setup the payload is registered, and
 * received copies are handed to the client renderer on the main thread.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautGroundRenderer;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record JuggernautGroundImpact(ResourceLocation dimension, int stage, Vec3 center, long born,
		List<BlockPos> cells) implements CustomPacketPayload {
	public static final Type<JuggernautGroundImpact> TYPE = new Type<>(new ResourceLocation("akashic_library:juggernaut_ground_impact"));
	public static final StreamCodec<FriendlyByteBuf, JuggernautGroundImpact> CODEC = StreamCodec.of((b, p) -> {
		b.m_130085_(p.dimension);
		b.m_130130_(p.stage);
		b.writeDouble(p.center.f_82479_);
		b.writeDouble(p.center.f_82480_);
		b.writeDouble(p.center.f_82481_);
		b.writeLong(p.born);
		b.m_130130_(p.cells.size());
		for (BlockPos cell : p.cells)
			b.m_130064_(cell);
	}, b -> {
		var dimension = b.m_130281_();
		var stage = b.m_130242_();
		var center = new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
		var born = b.readLong();
		var size = b.m_130242_();
		// Stage, center and count are checked before any cell is read, so a bad count never drives
		// the loop or the list size; any failure rejects the whole packet.
		if (!JuggernautGroundWave.grounded(stage) || !Double.isFinite(center.f_82479_) || !Double.isFinite(center.f_82480_)
				|| !Double.isFinite(center.f_82481_) || size < 0 || size > 121)
			throw new IllegalArgumentException("Invalid ground impact");
		List<BlockPos> cells = new ArrayList<>();
		for (int i = 0; i < size; i++)
			cells.add(b.m_130135_());
		// List.copyOf leaves the record holding an unmodifiable list, so the receiver cannot
		// change the cells.
		return new JuggernautGroundImpact(dimension, stage, center, born, List.copyOf(cells));
	});

	@Override
	public Type<JuggernautGroundImpact> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void register(FMLCommonSetupEvent e) {
		AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
			// Only clientbound copies are acted on; a copy travelling to the server is dropped.
			if (c.flow() != PacketFlow.CLIENTBOUND)
				return;
			// The work is queued to the main thread, and DistExecutor keeps the renderer call from
			// running on a dedicated server.
			c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> JuggernautGroundRenderer.receive(p)));
		});
	}
}
