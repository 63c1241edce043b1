/*
 * Replaces the normal drawing of a player's body parts with morphed geometry while a class pose or
 * the Fixer form is shown. bind and copy keep a weak map from model to player. begin looks up the
 * owner, picks a pose frame, builds a morph for each limb, and hides each affected part after
 * recording its earlier visibility. The returned State draws those parts through FixerSoftBuffer
 * with their morphs, and restore puts visibility back; without restore the parts stay hidden.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistCatalystPose;
import net.mcreator.akashiclibrary.client.angler.AnglerPose;
import net.mcreator.akashiclibrary.client.assassin.AssassinPose;
import net.mcreator.akashiclibrary.client.chef.ChefAttackPose;
import net.mcreator.akashiclibrary.client.clockmaker.ClockmakerPose;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautPose;
import net.mcreator.akashiclibrary.client.mage.MageCombatPose;
import net.mcreator.akashiclibrary.client.miner.MinerPose;
import net.mcreator.akashiclibrary.client.reaper.ReaperPose;
import net.mcreator.akashiclibrary.client.spirit.SpiritPose;
import net.mcreator.akashiclibrary.mixin.LibraryFixerModelGeometryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public final class FixerSkinRenderer {
	/**
	 * Weak keys let a model's entry disappear once the model itself is unreachable.
	 */
	private static final Map<HumanoidModel<?>, AbstractClientPlayer> OWNERS = new WeakHashMap<>();

	public static void bind(HumanoidModel<?> model, LivingEntity entity) {
		// Any non-player entity clears the mapping, so a reused model never keeps a stale owner.
		if (entity instanceof AbstractClientPlayer p) OWNERS.put(model, p);
		else OWNERS.remove(model);
	}

	/**
	 * Carries the owner from source to target, or clears target when source has none.
	 */
	public static void copy(HumanoidModel<?> source, HumanoidModel<?> target) {
		AbstractClientPlayer owner = OWNERS.get(source);
		if (owner == null) OWNERS.remove(target);
		else OWNERS.put(target, owner);
	}

	private record Part(ModelPart model, boolean visible, FixerSkinning.Morph morph) {}

	public static final class State {
		private final List<Part> parts = new ArrayList<>();
		/**
		 * Records the part's current visibility, then hides the part so that only draw renders it.
		 */
		private void add(ModelPart model, FixerSkinning.Morph morph) {
			parts.add(new Part(model, model.f_104207_, morph));
			model.f_104207_ = false;
		}
		public void restore() { for (Part part : parts) part.model.f_104207_ = part.visible; }
		public void draw(
				PoseStack pose,
				VertexConsumer vertices,
				int light,
				int overlay,
				float red,
				float green,
				float blue,
				float alpha
		) {
			for (Part part : parts) {
				// Parts that were already hidden before begin stay undrawn.
				if (!part.visible) continue;
				pose.m_85836_();
				// The part's own transform goes onto the outer stack and into FixerSoftBuffer.
				// geometry then starts from a fresh stack, so child offsets are relative to the
				// part.
				part.model.m_104299_(pose);
				FixerSoftBuffer out = new FixerSoftBuffer(vertices, pose.m_85850_(), part.morph);
				geometry(part.model, new PoseStack(), out, light, overlay, red, green, blue, alpha);
				pose.m_85849_();
			}
		}
	}

	public static State begin(HumanoidModel<?> model) {
		AbstractClientPlayer owner = OWNERS.get(model);
		// Returns null for a model with no player owner, or when f_102610_ is set.
		if (owner == null || model.f_102610_) return null;
		boolean mage = MageCombatPose.visible(owner);
		boolean spirit = SpiritPose.visible(owner);
		boolean miner = MinerPose.visible(owner);
		boolean clockmaker = ClockmakerPose.visible(owner);
		boolean reaper = ReaperPose.visible(owner);
		boolean juggernaut = JuggernautPose.visible(owner);
		boolean alchemist = AlchemistCatalystPose.visible(owner);
		boolean chef = ChefAttackPose.visible(owner);
		boolean assassin = AssassinPose.visible(owner);
		boolean angler = AnglerPose.visible(owner);
		// Returns null unless some class pose is visible, or the Fixer form is visible and the gun
		// view is not.
		if (!mage && !spirit && !miner && !clockmaker && !reaper && !juggernaut && !alchemist && !chef && !assassin && !angler
				&& (!FixerClient.visible(owner) || FixerGunView.visible(owner))) return null;
		int form = FixerClient.form(owner);
		float progress = FixerClient.progress(owner, Minecraft.m_91087_().m_91296_());
		// The first match in this chain wins. Assassin is checked before juggernaut here, unlike
		// the order of the flags above. The Fixer frame is used only when none of them apply.
		FixerChoreography.Pose frame = mage ? MageCombatPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: spirit ? SpiritPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: miner ? MinerPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: clockmaker ? ClockmakerPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: reaper ? ReaperPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: assassin ? AssassinPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: juggernaut ? JuggernautPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: alchemist ? AlchemistCatalystPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: chef ? ChefAttackPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: angler ? AnglerPose.frame(owner, Minecraft.m_91087_().m_91296_())
				: FixerChoreography.sample(form, progress, FixerClient.motionVariant(owner));
		if (frame.rig == null) return null;
		boolean right = owner.m_5737_() == HumanoidArm.RIGHT;
		// Arms bend at y 4 and legs at y 6. Which elbow or knee goes to which side swaps with the
		// main arm. Arm angles are negated and leg angles are not.
		FixerSkinning.Morph armRight = FixerSkinning.limb(4F, -(right ? frame.elbow : frame.offElbow));
		FixerSkinning.Morph armLeft = FixerSkinning.limb(4F, -(right ? frame.offElbow : frame.elbow));
		FixerSkinning.Morph legRight = FixerSkinning.limb(6F, right ? frame.backKnee : frame.knee);
		FixerSkinning.Morph legLeft = FixerSkinning.limb(6F, right ? frame.knee : frame.backKnee);
		FixerSkinning.Morph torso = FixerSkinning.spine(FixerRig.mirror(FixerSkinning.chest(frame), right));
		State state = new State();
		state.add(model.f_102810_, torso); state.add(model.f_102811_, armRight); state.add(model.f_102812_, armLeft);
		state.add(model.f_102813_, legRight); state.add(model.f_102814_, legLeft);
		// PlayerModel overlay parts reuse the morph of the part they cover.
		if (model instanceof PlayerModel<?> player) {
			state.add(player.f_103378_, torso);
			state.add(player.f_103375_, armRight); state.add(player.f_103374_, armLeft);
			state.add(player.f_103377_, legRight); state.add(player.f_103376_, legLeft);
		}
		return state;
	}

	/**
	 * Walks the part tree recursively. It draws the part's own cubes unless f_233556_ is set, then
	 * each visible child under that child's own transform.
	 */
	private static void geometry(
			ModelPart part,
			PoseStack local,
			VertexConsumer out,
			int light,
			int overlay,
			float red,
			float green,
			float blue,
			float alpha
	) {
		var access = (LibraryFixerModelGeometryAccess) (Object) part;
		if (!part.f_233556_) for (var cube : access.fixer$cubes())
			cube.m_171332_(local.m_85850_(), out, light, overlay, red, green, blue, alpha);
		for (ModelPart child : access.fixer$children().values()) if (child.f_104207_) {
			local.m_85836_();
			child.m_104299_(local);
			geometry(child, local, out, light, overlay, red, green, blue, alpha);
			local.m_85849_();
		}
	}
	private FixerSkinRenderer() {}
}
