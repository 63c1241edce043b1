/*
 * Keeps one animation layer per player for the player animation library. The layer only overrides
 * the main arm's rotation while the gambler pose is active. Layers live in a static map by UUID.
 * attach reuses or replaces a layer, prune drops layers of players no longer in the current level,
 * and clear removes them all. Each removal also takes the layer off that player's animation stack,
 * so a map entry and the registered layer always match.
 */
package net.mcreator.akashiclibrary.client.gambler;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Third-person animation layer of a gambler, one per player UUID: the main arm holds the card out
 * in front and flicks forward along GamblerClient.motion when a card is thrown.
 */
public final class GamblerPose implements IAnimation {
	/**
	 * Shared static state; at most one layer per UUID.
	 */
	private static final Map<UUID, GamblerPose> LAYERS = new HashMap<>();
	private final AbstractClientPlayer player;

	private GamblerPose(AbstractClientPlayer player) {
		this.player = player;
	}

	/** A layer already on this player object is kept; one on an older object of the same UUID is replaced. */
	public static void attach(AbstractClientPlayer player) {
		GamblerPose old = LAYERS.get(player.m_20148_());
		// The same player object already has this layer, so adding another would stack duplicate
		// layers.
		if (old != null && old.player == player) return;
		if (old != null) old.remove();
		GamblerPose pose = new GamblerPose(player);
		LAYERS.put(player.m_20148_(), pose);
		// Added at priority 3210 in the player's animation stack.
		PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(3210, pose);
	}

	private void remove() {
		PlayerAnimationAccess.getPlayerAnimLayer(player).removeLayer(this);
	}

	public static void clear() {
		LAYERS.values().forEach(GamblerPose::remove);
		LAYERS.clear();
	}

	/** Drops layers whose player left the current client level or was removed. */
	public static void prune() {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		LAYERS.values().removeIf(pose -> {
			// Kept only while the player is in the current client level and not removed; every
			// other layer is taken off its player before its entry is dropped.
			if (pose.player.m_9236_() == level && !pose.player.m_213877_()) return false;
			pose.remove();
			return true;
		});
	}

	@Override
	public boolean isActive() {
		// Whether the pose applies is decided each frame by GamblerClient, not stored here.
		return GamblerClient.active(player);
	}

	@Override
	public void setupAnim(float partial) {
	}

	@Override
	public FirstPersonMode getFirstPersonMode(float partial) {
		return FirstPersonMode.NONE;
	}

	/**
	 * Only the main arm's rotation changes: pitched to -1.2 rad, reaching -1.7 at the peak of a
	 * throw, and turned inwards by 0.15 rad, outwards by 0.1 at the peak.
	 */
	@Override
	public Vec3f get3DTransform(String bone, TransformType type, float partial, Vec3f old) {
		// First-person passes, positions, scales and inactive frames all return the incoming
		// transform unchanged.
		if (FirstPersonMode.isFirstPersonPass() || type != TransformType.ROTATION || !isActive()) return old;
		boolean right = player.m_5737_() == HumanoidArm.RIGHT;
		if (!bone.equals(right ? "rightArm" : "leftArm")) return old;
		float swing = GamblerClient.motion(player, partial);
		float sign = right ? 1F : -1F;
		// With swing 0: pitch -1.2 and roll 0.15 times the side sign. With swing 1: pitch -1.7 and
		// roll -0.1. The Y rotation is kept from the incoming transform.
		return new Vec3f(-1.2F - 0.5F * swing, old.getY(), sign * (0.15F - 0.25F * swing));
	}
}
