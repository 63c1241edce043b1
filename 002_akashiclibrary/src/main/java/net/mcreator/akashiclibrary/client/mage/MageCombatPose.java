/*
 * Drives a per-player animation layer that sets leg bend, body drop and torso and leg rotation
 * from MageCombatClient's frame while the mage combat pose is visible. Arm bones go to FixerPose,
 * using a choreography pose built from that same frame. Layers live in a static map keyed by
 * player UUID: attach installs one, prune drops those whose player left the current level or whose
 * m_213877_() is true, and clear removes them all. Each transform call recomputes the frame for
 * the given partial tick, so no per-frame state is kept.
 */
package net.mcreator.akashiclibrary.client.mage;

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
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaternionf;

public final class MageCombatPose implements IAnimation {
	/**
	 * One layer per UUID. In attach, a different player object with the same UUID replaces the
	 * stored layer.
	 */
	private static final Map<UUID, MageCombatPose> LAYERS = new HashMap<>();
	private final AbstractClientPlayer player;

	private MageCombatPose(AbstractClientPlayer p) {
		this.player = p;
	}

	public static boolean visible(AbstractClientPlayer p) {
		return MageCombatClient.visible(p);
	}

	/**
	 * Turns a MageCombatClient frame into the choreography pose that FixerPose reads. Torso, lead
	 * and rear are zeroed and hip yaw is set to 0, since get3DTransform sets those bones from the
	 * frame itself. Arm angles come from the rig's upper-arm quaternions and elbows from the rig's
	 * bend values.
	 */
	public static FixerChoreography.Pose frame(AbstractClientPlayer p, float pt) {
		var f = MageCombatClient.frame(p, pt, false);
		var pose = new FixerChoreography.Pose();
		pose.rig = f.rig();
		pose.rebuilt = true;
		pose.torso = Vec3f.ZERO;
		pose.lead = Vec3f.ZERO;
		pose.rear = Vec3f.ZERO;
		pose.knee = f.knee();
		pose.backKnee = f.backKnee();
		pose.hipYawOverride = 0F;
		pose.main = FixerChoreography.euler(f.rig().right().upper());
		pose.support = FixerChoreography.euler(f.rig().left().upper());
		pose.elbow = f.rig().right().bend();
		pose.offElbow = f.rig().left().bend();
		return pose;
	}

	public static void attach(AbstractClientPlayer p) {
		var old = LAYERS.get(p.m_20148_());
		// The same object is already attached. A different object under the same UUID first has
		// its stale layer taken off that object's animation stack.
		if (old != null && old.player == p)
			return;
		if (old != null)
			old.remove();
		var layer = new MageCombatPose(p);
		LAYERS.put(p.m_20148_(), layer);
		PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(3_212, layer);
	}

	private void remove() {
		PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
	}

	public static void clear() {
		LAYERS.values().forEach(MageCombatPose::remove);
		LAYERS.clear();
	}

	public static void prune() {
		ClientLevel world = Minecraft.m_91087_().f_91073_;
		// Removing through the values view also deletes the map entries, and each dropped layer is
		// detached from its player's stack first.
		LAYERS.values().removeIf(l -> {
			if (l.player.m_9236_() == world && !l.player.m_213877_())
				return false;
			l.remove();
			return true;
		});
	}

	/**
	 * Nothing is precomputed here; get3DTransform pulls the frame on demand.
	 */
	@Override
	public void setupAnim(float pt) {
	}

	@Override
	public boolean isActive() {
		return MageCombatPose.visible(player);
	}

	@Override
	public FirstPersonMode getFirstPersonMode(float pt) {
		return FirstPersonMode.NONE;
	}

	@Override
	public Vec3f get3DTransform(String bone, TransformType type, float pt, Vec3f old) {
		// In the first-person pass, or while hidden, the incoming transform is returned untouched.
		if (FirstPersonMode.isFirstPersonPass() || !MageCombatPose.visible(player))
			return old;
		var f = MageCombatClient.frame(player, pt, false);
		// A negative phase skips the leg, body and torso overrides, but arms are still handled
		// below. The left leg bends by knee and the right leg by backKnee.
		if (type == TransformType.BEND && f.phase() >= 0 && (bone.equals("leftLeg") || bone.equals("rightLeg")))
			return new Vec3f(0F, bone.equals("leftLeg") ? f.knee() : f.backKnee(), 0F);
		// The body is lowered by drop only while m_20096_() holds for the player.
		if (type == TransformType.POSITION && bone.equals("body") && f.phase() >= 0 && player.m_20096_())
			return new Vec3f(0F, -f.drop(), 0F);
		// Arm bones get null here and fall through to the arm branch.
		if (type == TransformType.ROTATION && f.phase() >= 0) {
			Quaternionf q = bone.equals("torso") ? f.body()
					: bone.equals("leftLeg") ? f.lead() : bone.equals("rightLeg") ? f.rear() : null;
			if (q != null)
				return FixerChoreography.euler(q);
		}
		// Arms ignore phase and always go through FixerPose. It receives the rebuilt pose, 0.5,
		// whether the main arm is right, and the m_20096_() result.
		if (bone.equals("rightArm") || bone.equals("leftArm"))
			return FixerPose.transform(bone, type, old, MageCombatPose.frame(player, pt), .5F,
					player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_());
		return old;
	}
}
