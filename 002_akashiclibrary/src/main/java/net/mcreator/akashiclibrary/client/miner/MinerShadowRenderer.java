/*
 * Draws a tinted see-through copy of the player model in the pose held by a MinerVisual. render
 * picks one of two cached player models by the player's model name and applies the visual's orbit
 * matrix. It then builds one world matrix each for the chest, the head and every limb, and hands
 * each model part to part. part streams the part's cube geometry through a FixerSoftBuffer, which
 * also gets the morph chosen for that body region. The arm and leg matrices and bends come from
 * the visual's rig, or from NBT walk values when no action is running.
 */
package net.mcreator.akashiclibrary.client.miner;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerSkinning;
import net.mcreator.akashiclibrary.client.fixer.FixerSoftBuffer;
import net.mcreator.akashiclibrary.mixin.LibraryFixerModelGeometryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class MinerShadowRenderer {
    /**
     * Built on the first render call and then reused by every later call and every player, because
     * the field is static; slim works the same way.
     */
    private static PlayerModel<AbstractClientPlayer> normal;
    private static PlayerModel<AbstractClientPlayer> slim;

    private MinerShadowRenderer() {}

    /**
     * Emits this part's cubes with a fixed dark tint at 0.60 alpha, unless the flag tested below
     * is set. It then recurses into each visible child under that child's own transform, saved
     * before and restored after, so siblings never inherit each other's offsets. Children are
     * walked even when the parent's own cubes are skipped.
     */
    private static void geometry(ModelPart part, PoseStack local, VertexConsumer out) {
        LibraryFixerModelGeometryAccess access = (LibraryFixerModelGeometryAccess) (Object) part;
        if (!part.f_233556_)
            for (ModelPart.Cube cube : access.fixer$cubes())
                cube.m_171332_(local.m_85850_(), out, 0xF000F0, OverlayTexture.f_118083_, 0.16F, 0.13F, 0.19F, 0.60F);
        for (ModelPart c : access.fixer$children().values())
            if (c.f_104207_) {
                local.m_85836_();
                c.m_104299_(local);
                geometry(c, local, out);
                local.m_85849_();
            }
    }

    /**
     * The part is walked with a fresh PoseStack, so its own rest transform is never applied and
     * world alone places it; only its descendants' transforms stack on top. The stack is restored
     * afterwards, so calls for different parts do not compound.
     */
    private static void part(PoseStack stack, VertexConsumer vertices, ModelPart part, Matrix4f world, FixerSkinning.Morph morph) {
        stack.m_85836_();
        stack.m_252931_(world);
        FixerSoftBuffer out = new FixerSoftBuffer(vertices, stack.m_85850_(), morph);
        geometry(part, new PoseStack(), out);
        stack.m_85849_();
    }

    /**
     * Starts from a copy of parent, so the caller's matrix is not changed, moves to the limb's
     * shoulder and turns by its upper rotation. Arms alone then shift one unit sideways, -1 for
     * the left arm and +1 for the right, while legs stay on the joint.
     */
    private static Matrix4f limb(Matrix4f parent, FixerRig.Arm limb, boolean arm, boolean left) {
        Matrix4f m = new Matrix4f(parent).translate(limb.shoulder()).rotate(limb.upper());
        if (arm) m.translate(left ? -1F : 1F, 0F, 0F);
        return m;
    }

    public static void render(PoseStack stack, MultiBufferSource buffers, AbstractClientPlayer p, CompoundTag saved, MinerVisual v) {
        Minecraft mc = Minecraft.m_91087_();
        boolean narrow = p.m_108564_().equals("slim");
        if (normal == null) normal = new PlayerModel<>(mc.m_167973_().m_171103_(ModelLayers.f_171162_), false);
        if (slim == null) slim = new PlayerModel<>(mc.m_167973_().m_171103_(ModelLayers.f_171166_), true);
        PlayerModel<AbstractClientPlayer> model = narrow ? slim : normal;
        // Uses the player's own skin texture, so the copy keeps the skin's shapes under the tint.
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(p.m_108560_()));
        stack.m_85836_();
        // Applied before every part matrix; MinerVisual sets orbit to identity for every action
        // except 2.
        stack.m_252931_(v.orbit);
        Matrix4f root = MinerPickaxeMotion.root(v.frame);
        Matrix4f chest = MinerPickaxeMotion.chest(v.frame);
        // Multiplied on last, so it scales part-space points before the chest or limb matrix acts
        // on them.
        Matrix4f pixel = new Matrix4f().scaling(16F);
        // The body and its overlay share the chest matrix and a morph that calls the torso sampler
        // again for every point.
        part(stack, out, model.f_102810_, new Matrix4f(chest).mul(pixel), q -> MinerPickaxeMotion.torso(v.frame).point(q));
        part(stack, out, model.f_103378_, new Matrix4f(chest).mul(pixel), q -> MinerPickaxeMotion.torso(v.frame).point(q));

        // With no action, pitch and yaw come from the saved NBT degrees (look is Head minus Yaw),
        // otherwise from the frame with no yaw.
        float head = v.action < 0 ? (float) Math.toRadians(saved.m_128457_("Pitch")) : v.frame.headPitch();
        float look = v.action < 0 ? (float) Math.toRadians(saved.m_128457_("Head") - saved.m_128457_("Yaw")) : 0F;
        Matrix4f headM = new Matrix4f(chest).rotateY(look).rotateX(head).mul(pixel);
        part(stack, out, model.f_102808_, headM, q -> new Vector3f(q));
        part(stack, out, model.f_102809_, headM, q -> new Vector3f(q));

        // The right side is drawn first, then the left.
        for (boolean left : new boolean[]{false, true}) {
            FixerRig.Arm arm = v.arm(left);
            FixerRig.Arm leg = v.leg(left);
            Matrix4f a = limb(chest, arm, true, left).mul(pixel);
            Matrix4f b = limb(root, leg, false, left).mul(pixel);
            // When idle, a walk swing replaces the limb matrices. Arm and leg turn by opposite
            // signs, and the left side is offset by π so the two sides alternate. Example: Walk 0
            // and WalkSpeed 1 give the right side cos(0)·0.7 = 0.7 rad and the left side -0.7.
            if (v.action < 0) {
                float walk = (float) Math.cos(saved.m_128457_("Walk") * 0.6662F + (left ? Math.PI : 0D)) * saved.m_128457_("WalkSpeed") * 0.7F;
                a = limb(chest, arm, true, left).rotateX(walk).mul(pixel);
                b = limb(root, leg, false, left).rotateX(-walk).mul(pixel);
            }
            // The arm passes a negated bend and the leg a positive one, with segment sizes 4 and
            // 6.
            FixerSkinning.Morph armMorph = FixerSkinning.limb(4F, -arm.bend());
            FixerSkinning.Morph legMorph = FixerSkinning.limb(6F, leg.bend());
            // The sleeve and pants layers reuse the matrix and morph of the limb they cover.
            part(stack, out, left ? model.f_102812_ : model.f_102811_, a, armMorph);
            part(stack, out, left ? model.f_103374_ : model.f_103375_, a, armMorph);
            part(stack, out, left ? model.f_102814_ : model.f_102813_, b, legMorph);
            part(stack, out, left ? model.f_103376_ : model.f_103377_, b, legMorph);
        }
        stack.m_85849_();
    }
}
