/*
 * Registers one animation layer per player UUID that replaces the arm, torso and leg transforms
 * with the reaper rig while ReaperClient reports the player active. frame converts ReaperClient's
 * solved motion frame into a FixerChoreography pose, and get3DTransform hands that pose to
 * FixerPose for each bone. attach, clear and prune keep the LAYERS map in step with the layers
 * actually installed on players.
 */
package net.mcreator.akashiclibrary.client.reaper;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerPose;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;

public final class ReaperPose implements IAnimation {
	private static final Map<UUID, ReaperPose> LAYERS = new HashMap<>();
	private final AbstractClientPlayer player;

	private ReaperPose(AbstractClientPlayer target) {
		player = target;
	}

	public static boolean visible(AbstractClientPlayer player) {
		return ReaperClient.active(player);
	}

	/**
	 * Legs come from the attack's own motion while an action index is 0 or higher, and from the
	 * idle hold solver otherwise. The body shift scales side and step by 16 and flips step into
	 * -z.
	 */
	public static FixerChoreography.Pose frame(AbstractClientPlayer player, float partial) {
		ReaperScytheMotion.Frame motion = ReaperClient.frame(player, partial, false);
		FixerChoreography.Pose pose = new FixerChoreography.Pose();
		pose.rig = motion.rig(); pose.rebuilt = true; pose.bodyFlow = true;
		pose.hipYawOverride = motion.hipYaw();
		pose.main = FixerChoreography.euler(motion.rig().right().upper());
		pose.support = FixerChoreography.euler(motion.rig().left().upper());
		pose.elbow = motion.rig().right().bend();
		pose.offElbow = motion.rig().left().bend();
		pose.torso = FixerChoreography.euler(new Quaternionf().rotationY(motion.yaw()).rotateX(motion.lean()));
		pose.shift = new Vec3f(motion.side()*16,0,-motion.step()*16);
		int action = ReaperClient.action(player, partial);
		float t = ReaperClient.progress(player, partial);
		FixerRig.Arm left = action>=0 ? ReaperScytheMotion.leg(motion,action,t,true) : ReaperHoldMotion.leg(motion,true);
		FixerRig.Arm right = action>=0 ? ReaperScytheMotion.leg(motion,action,t,false) : ReaperHoldMotion.leg(motion,false);
		pose.lead = FixerChoreography.euler(left.upper()); pose.rear = FixerChoreography.euler(right.upper());
		pose.knee = left.bend(); pose.backKnee = right.bend();
		return pose;
	}

	public static void attach(AbstractClientPlayer player) {
		// The same UUID can come back with a new player object. Its stale layer is removed before
		// a fresh one is added, so one player never carries two reaper layers.
		ReaperPose old = LAYERS.get(player.m_20148_());
		if (old != null && old.player == player) return;
		if (old != null) old.remove();
		ReaperPose layer = new ReaperPose(player);
		LAYERS.put(player.m_20148_(), layer);
		PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3208, layer);
	}

	private void remove() {
		PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
	}

	public static void clear() {
		LAYERS.values().forEach(ReaperPose::remove);
		LAYERS.clear();
	}

	public static void prune() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		// Drops any layer whose player is no longer in the current client level or is marked
		// removed, detaching the layer before the entry goes.
		LAYERS.values().removeIf(layer -> {
			if (layer.player.m_9236_() != level || layer.player.m_213877_()) {
				layer.remove();
				return true;
			}
			return false;
		});
	}

	@Override public void setupAnim(float partial) {}
	@Override public boolean isActive() { return visible(player); }
	@Override public FirstPersonMode getFirstPersonMode(float partial) { return FirstPersonMode.NONE; }

	@Override
	public Vec3f get3DTransform(String bone, TransformType type, float partial, Vec3f old) {
		// Returns the incoming transform untouched in first-person passes and when inactive.
		// Without an attack, the legs keep their normal animation.
		if (FirstPersonMode.isFirstPersonPass() || !visible(player)) return old;
		boolean attack=ReaperClient.action(player,partial)>=0; if(!attack&&(bone.equals("leftLeg")||bone.equals("rightLeg"))) return old;
		if (bone.equals("body") && type == TransformType.POSITION) {
			ReaperScytheMotion.Frame motion = ReaperClient.frame(player,partial,false);
			// The side offset is mirrored for left-handed players, so the body shifts the same way
			// relative to the main arm.
			return new Vec3f(-motion.side()*(player.m_5737_() == HumanoidArm.RIGHT ? 1 : -1),-motion.drop(),motion.step());
		}
		return FixerPose.transform(bone, type, old, frame(player,partial), 0.5F,
			player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
	}
}
