/*
 * Adds a per-player animation layer that, while AssassinClient reports an action, replaces bone
 * transforms with poses sampled from AssassinMotion and applied through FixerPose. Layers sit in a
 * static map keyed by player UUID. attach installs one per player, prune drops those whose player
 * left the current level or was removed, and clear drops them all. Each transform call rereads
 * stage and progress from AssassinClient for the partial tick, so the layer keeps no animation
 * state of its own.
 */
package net.mcreator.akashiclibrary.client.assassin;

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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public final class AssassinPose implements IAnimation {
	private static final Map<UUID, AssassinPose> LAYERS = new HashMap<>();
	private final AbstractClientPlayer player;
	private AssassinPose(AbstractClientPlayer p) { player = p; }
	/**
	 * A negative action stage hides the layer even while the assassin state is active.
	 */
	public static boolean visible(AbstractClientPlayer p) { return AssassinClient.active(p) && AssassinClient.action(p, 0) >= 0; }
	public static int stage(AbstractClientPlayer p, float partial) { return AssassinClient.action(p, partial); }
	public static float progress(AbstractClientPlayer p, float partial) { return AssassinClient.progress(p, partial); }
	public static FixerChoreography.Pose frame(AbstractClientPlayer p, float partial) {
		var pose = AssassinMotion.sample(stage(p, partial), progress(p, partial));
		// At stage 4 the sampled pose is turned toward the throw, using values blended by the
		// partial tick from pairs of previous and current player fields.
		if (stage(p, partial) == 4) pose = AssassinMotion.aimThrow(pose,
				Mth.m_14179_(partial, p.f_19860_, p.m_146909_()), Mth.m_14177_(Mth.m_14189_(partial, p.f_20886_, p.f_20885_)
				- Mth.m_14189_(partial, p.f_20884_, p.f_20883_)));
		return pose;
	}
	public static void attach(AbstractClientPlayer p) {
		// The stored player is compared by identity, so a new entity object under the same UUID
		// detaches the old layer and gets a fresh one.
		var old = LAYERS.get(p.m_20148_()); if (old != null && old.player == p) return; if (old != null) old.remove();
		// 3205 is the priority at which this layer joins the player's animation stack.
		var pose = new AssassinPose(p); LAYERS.put(p.m_20148_(), pose); PlayerAnimationAccess.getPlayerAnimLayer(p).addAnimLayer(3205, pose);
	}
	private void remove() { PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this); }
	public static void clear() { LAYERS.values().forEach(AssassinPose::remove); LAYERS.clear(); }
	public static void prune() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		// Layers stay while their player is in the current client level and not removed; any
		// others are detached and dropped from the map in the same pass.
		LAYERS.values().removeIf(p -> { if (p.player.m_9236_() == level && !p.player.m_213877_()) return false; p.remove(); return true; });
	}
	public void setupAnim(float partial) {}
	public boolean isActive() { return visible(player); }
	public FirstPersonMode getFirstPersonMode(float partial) { return FirstPersonMode.NONE; }
	public Vec3f get3DTransform(String bone, TransformType type, float partial, Vec3f old) {
		if (FirstPersonMode.isFirstPersonPass() || !visible(player)) return old;
		float progress = progress(player, partial);
		// Negative progress leaves the legs untouched, and the other bones are then posed at a
		// fixed progress of .5.
		if (progress < 0 && (bone.equals("leftLeg") || bone.equals("rightLeg"))) return old;
		// Stage 8 lays the body flat, -π/2 about X and raised by .8, ignoring the sampled frame
		// for that bone.
		if (stage(player, partial) == 8 && bone.equals("body")) {
			if (type == TransformType.ROTATION) return new Vec3f(-1.5707964f, 0, 0);
			if (type == TransformType.POSITION) return new Vec3f(0, .8f, 0);
		}
		if (stage(player, partial) == 5 && bone.equals("body") && type == TransformType.POSITION) return Vec3f.ZERO;
		return FixerPose.transform(bone, type, old, frame(player, partial), progress < 0 ? .5f : progress,
				player.m_5737_() == HumanoidArm.RIGHT, player.m_20096_() || stage(player, partial) == 5 || stage(player, partial) >= 7);
	}
}
