/*
 * Carries one astro visual effect from the server to nearby clients. send stamps it with the
 * caster's dimension, UUID and game time, then delivers it to the caster and to players near the
 * effect's midpoint. The registered handler passes only valid clientbound packets to AstroEffects
 * on the main thread. clear sends a CLEAR packet with zero radius at the caster's position.
 */
package net.mcreator.akashiclibrary.astro;

import java.util.UUID;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.client.astro.AstroEffects;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public record AstroEffectPayload(ResourceLocation dimension, UUID owner, UUID id, int kind, Vec3 start, Vec3 end, long time, float radius, int stars) implements CustomPacketPayload {
	public static final int LANCE = 1, HIT = 2, CONSTELLATION = 3, FALL = 4, IMPACT = 5, CLEAR = 6;
	public static final Type<AstroEffectPayload> TYPE = new Type<>(new ResourceLocation("akashic_library:astro_effect"));
	/**
	 * Field order must match the reader below. kind and stars are written as one byte each and
	 * read back unsigned, so both arrive as 0 to 255.
	 */
	public static final StreamCodec<FriendlyByteBuf, AstroEffectPayload> CODEC = StreamCodec.of((b, p) -> {
		b.m_130085_(p.dimension); b.m_130077_(p.owner); b.m_130077_(p.id); b.writeByte(p.kind); b.writeDouble(p.start.f_82479_); b.writeDouble(p.start.f_82480_); b.writeDouble(p.start.f_82481_);
		b.writeDouble(p.end.f_82479_); b.writeDouble(p.end.f_82480_); b.writeDouble(p.end.f_82481_); b.writeLong(p.time); b.writeFloat(p.radius); b.writeByte(p.stars);
	}, b -> new AstroEffectPayload(b.m_130281_(), b.m_130259_(), b.m_130259_(), b.readUnsignedByte(), new Vec3(b.readDouble(), b.readDouble(), b.readDouble()),
			new Vec3(b.readDouble(), b.readDouble(), b.readDouble()), b.readLong(), b.readFloat(), b.readUnsignedByte()));
	@Override public Type<AstroEffectPayload> type() { return TYPE; }
	/**
	 * A finite squared length rejects NaN and infinite components, and each axis must lie within
	 * 3.2E7.
	 */
	private static boolean position(Vec3 p) { return Double.isFinite(p.m_82556_()) && Math.abs(p.f_82479_) <= 3.2E7 && Math.abs(p.f_82480_) <= 3.2E7 && Math.abs(p.f_82481_) <= 3.2E7; }
	/**
	 * Ranges are checked before anything renders: kind 1 to 6, no negative time, start and end at
	 * most 128 apart, radius 0 to 8, and 0 to 6 stars.
	 */
	public boolean valid() {
		return kind >= LANCE && kind <= CLEAR && time >= 0 && position(start) && position(end)
				&& start.m_82557_(end) <= 128d * 128d && Float.isFinite(radius) && radius >= 0 && radius <= 8 && stars >= 0 && stars <= 6;
	}
	public static void send(ServerPlayer caster, UUID id, int kind, Vec3 start, Vec3 end, float radius, int stars) {
		AstroEffectPayload packet = new AstroEffectPayload(caster.m_9236_().m_46472_().m_135782_(), caster.m_20148_(), id, kind, start, end, caster.m_9236_().m_46467_(), radius, stars);
		Vec3 center = start.m_82549_(end).m_82490_(0.5);
		// Only players in the caster's level are considered; the caster always receives the
		// packet, and others only within 96 blocks of the midpoint.
		for (ServerPlayer observer : caster.m_284548_().m_6907_())
			if (observer == caster || observer.m_20238_(center) <= 96d * 96d) LibraryNetwork.sendToPlayer(observer, packet);
	}
	public static void clear(ServerPlayer p) { send(p, p.m_20148_(), CLEAR, p.m_20182_(), p.m_20182_(), 0f, 0); }
	@SubscribeEvent
	public static void register(FMLCommonSetupEvent event) { AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, (p, c) -> {
		if (c.flow() == PacketFlow.CLIENTBOUND && p.valid()) c.enqueueWork(() -> AstroEffects.receive(p)); }); }
}
