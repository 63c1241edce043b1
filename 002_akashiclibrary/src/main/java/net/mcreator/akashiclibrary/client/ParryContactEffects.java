/*
 * Moves the first-person hands during rendering: a guard pose from ParrySkeletalAnimation.progress
 * and a short jolt started by kick. kick stores the player's tick count and a variant in static
 * fields. Each RenderHandEvent computes the jolt's age from those fields plus the partial tick.
 */
package net.mcreator.akashiclibrary.client;

import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * First-person parry feedback on the local player's hands: the guard raised while the parry pose
 * lasts, and the jolt of a confirmed parry, which knocks the hands back and to one side (variant
 * picks the side: even left, odd right) and settles over KICK_TICKS.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ParryContactEffects {
	public static final int KICK_TICKS = 6;
	/**
	 * Integer.MIN_VALUE makes the age huge before any kick, so no jolt is drawn at start.
	 */
	private static int kickStart = Integer.MIN_VALUE;
	private static int variant;

	private ParryContactEffects() {
	}

	public static void kick(int variant) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null)
			return;
		kickStart = player.f_19797_;
		ParryContactEffects.variant = variant;
	}

	@SubscribeEvent
	public static void hands(RenderHandEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null)
			return;
		float guard = ParrySkeletalAnimation.progress(player, event.getPartialTick());
		// A negative progress means no guard pose, and the hands are not raised.
		if (guard >= 0.0F) {
			// Up and in quickly, then held.
			float lift = Math.min(1.0F, guard * 4.0F);
			event.getPoseStack().m_252880_(0.0F, 0.12F * lift, -0.05F * lift);
			event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(-25.0F * lift));
		}
		float age = player.f_19797_ + event.getPartialTick() - kickStart;
		// A tick count below kickStart gives a negative age and is ignored, as is any age past
		// KICK_TICKS.
		if (age < 0.0F || age >= KICK_TICKS)
			return;
		float strength = 1.0F - age / KICK_TICKS;
		// Squared falloff: at age 3, strength is (1 - 0.5)² = 0.25, so the jolt fades quickly.
		strength *= strength;
		float side = (variant & 1) == 0 ? -1.0F : 1.0F;
		event.getPoseStack().m_252880_(0.06F * side * strength, 0.04F * strength, 0.18F * strength);
		event.getPoseStack().m_252781_(Axis.f_252403_.m_252977_(12.0F * side * strength));
	}
}
