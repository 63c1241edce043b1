/*
 * Adds a player-animation layer that poses a player's limbs from the clockmaker pendulum motion.
 * attach keeps at most one layer per UUID in LAYERS and adds it to the player's animation stack at
 * priority 3209. prune and clear take layers out of both the map and the stack. While
 * ClockmakerClient reports the player visible, get3DTransform uses frame to build a
 * FixerChoreography pose from the current pendulum frame, then passes it through
 * FixerPose.transform.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMotion;
import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

public final class ClockmakerPose implements IAnimation {
	/**
	 * Keyed by the UUID from m_20148_; holds the layer already added for that player, so attach
	 * and prune can find it and remove it.
	 */
	private static final Map<UUID, ClockmakerPose> LAYERS = new HashMap<>();
	private final AbstractClientPlayer player;

	private ClockmakerPose(AbstractClientPlayer player) {
		this.player = player;
	}

	public static boolean visible(AbstractClientPlayer player) {
		return ClockmakerClient.visible(player);
	}

	/**
	 * Arms come from the motion rig's upper rotations and bends, and legs from
	 * ClockPendulumMotion.leg (true for lead, false for rear). The torso takes lean and yaw with
	 * zero roll.
	 */
	public static FixerChoreography.Pose frame(AbstractClientPlayer player, float partialTick) {
		ClockPendulumMotion.Frame motion = ClockmakerClient.frame(player, partialTick);
		FixerChoreography.Pose pose = new FixerChoreography.Pose();
		pose.rig = motion.rig();
		pose.rebuilt = true;
		pose.bodyFlow = true;
		pose.hipYawOverride = motion.hip();
		pose.main = FixerChoreography.euler(motion.rig().right().upper());
		pose.support = FixerChoreography.euler(motion.rig().left().upper());
		pose.elbow = motion.rig().right().bend();
		pose.offElbow = motion.rig().left().bend();
		pose.torso = new Vec3f(motion.lean(), motion.yaw(), 0.0F);
		FixerRig.Arm lead = ClockPendulumMotion.leg(motion, true), rear = ClockPendulumMotion.leg(motion, false);
		pose.lead = FixerChoreography.euler(lead.upper());
		pose.rear = FixerChoreography.euler(rear.upper());
		pose.knee = lead.bend();
		pose.backKnee = rear.bend();
		return pose;
	}

	public static void attach(AbstractClientPlayer player) {
		// If the same player object is stored, its layer is already in place. If a different
		// object is stored under this UUID, its old layer is removed first so two layers never
		// stack.
		ClockmakerPose current = LAYERS.get(player.m_20148_());
		if (current != null && current.player == player)
			return;
		if (current != null)
			current.remove();
		ClockmakerPose layer = new ClockmakerPose(player);
		LAYERS.put(player.m_20148_(), layer);
		PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3209, layer);
	}

	private void remove() {
		PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
	}

	public static void clear() {
		LAYERS.values().forEach(ClockmakerPose::remove);
		LAYERS.clear();
	}

	public static void prune() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		// Drops each layer whose player is not in the client's current level, or for which
		// m_213877_ is true, and also removes it from the animation stack.
		LAYERS.values().removeIf(layer -> {
			if (layer.player.m_9236_() == level && !layer.player.m_213877_())
				return false;
			layer.remove();
			return true;
		});
	}

	@Override
	public void setupAnim(float tick) {
	}

	@Override
	public boolean isActive() {
		return visible(player);
	}

	@Override
	public FirstPersonMode getFirstPersonMode(float tickDelta) {
		return FirstPersonMode.NONE;
	}

	@Override
	public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f value0) {
		if (FirstPersonMode.isFirstPersonPass() || !visible(player))
			return value0;
		// While action is negative, both legs keep the incoming value; arms and body are still
		// posed.
		if (ClockmakerClient.action(player, tickDelta) < 0 && (part.equals("leftLeg") || part.equals("rightLeg")))
			return value0;
		// Lowers the body by the frame's drop. The frame is recomputed for every part on every
		// call.
		if (part.equals("body") && type == TransformType.POSITION)
			return new Vec3f(0.0F, -ClockmakerClient.frame(player, tickDelta).drop(), 0.0F);
		return FixerPose.transform(part, type, value0, frame(player, tickDelta), 0.5F,
				player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
	}
}
