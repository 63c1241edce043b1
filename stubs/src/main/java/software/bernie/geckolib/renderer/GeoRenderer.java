// Stand-in for GeckoLib in this project: the bone-by-bone drawing steps of a GeckoLib renderer; quads go to the vertex consumer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    /** Draws the bone (unless hidden) and its children, turned about the bone's pivot. */
    default void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // Only the pivot turn is applied in this stub, whereas GeckoLib's renderer also moves the
        // matrix by the bone's position and scales it by the bone's scale.
        poseStack.m_85837_(bone.getPivotX() / 16.0, bone.getPivotY() / 16.0, bone.getPivotZ() / 16.0);
        poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.m_85837_(-bone.getPivotX() / 16.0, -bone.getPivotY() / 16.0, -bone.getPivotZ() / 16.0);
        // A hidden bone here also skips its children, unlike GeckoLib, where hiding a bone hides
        // only its cubes and children are dropped only when the bone hides its children.
        if (!bone.isHidden()) {
            renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            for (GeoBone child : bone.getChildBones())
                renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (GeoCube cube : bone.getCubes()) {
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            for (GeoQuad quad : cube.quads()) {
                Vector3f normal = poseStack.m_85850_().m_252943_().transform(new Vector3f(quad.normal()));
                createVerticesOfQuad(quad, pose, normal, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            }
        }
    }

    default void createVerticesOfQuad(GeoQuad quad, Matrix4f pose, Vector3f normal, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        for (GeoVertex vertex : quad.vertices()) {
            Vector3f p = vertex.position();
            buffer.m_252986_(pose, p.x(), p.y(), p.z()).m_85950_(red, green, blue, alpha).m_7421_(vertex.texU(), vertex.texV())
                    .m_86008_(packedOverlay).m_85969_(packedLight).m_5601_(normal.x(), normal.y(), normal.z()).m_5752_();
        }
    }
}
