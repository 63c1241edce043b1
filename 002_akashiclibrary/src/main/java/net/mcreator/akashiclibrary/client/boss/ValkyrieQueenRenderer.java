/*
 * Draws a boss as flat, textured polygons taken from ValkyrieQueenModel, posed by the frame that
 * ValkyrieQueenState computes for the mob and partial tick. Each render call first draws the
 * faces, then the translucent effects, then hands over to the parent renderer. The effects are
 * rebuilt from the same model at nearby ages, so the spear trail and shockwave stay in step with
 * the pose.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenModel;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenState;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;

/** Procedural Aether boss rig; the model faces are the sole rendered surface, plus spear trail and shockwave effects. */
public final class ValkyrieQueenRenderer extends EntityRenderer<Mob> {
	public ValkyrieQueenRenderer(EntityRendererProvider.Context context) {
		super(context); f_114477_ = 0.45f;
	}
	public static void register(EntityRenderersEvent.RegisterRenderers e) {
		var id = new ResourceLocation("aether:valkyrie_queen");
		// Only registered when the Aether entity type exists
		if (BuiltInRegistries.f_256780_.m_7804_(id)) e.registerEntityRenderer((EntityType) BuiltInRegistries.f_256780_.m_7745_(id), ValkyrieQueenRenderer::new);
	}
	@Override public boolean m_5523_(Mob mob, Frustum frustum, double x, double y, double z) { return mob.m_6000_(x, y, z) && frustum.m_113029_(mob.m_20191_().m_82400_(2.5)); }
	@Override public ResourceLocation m_5478_(Mob mob) { return BODY; }
	@Override public void m_7392_(Mob mob, float yaw, float partial, PoseStack poseStack, MultiBufferSource buffer, int light) {
		draw(mob, partial, poseStack, buffer, light);
		effects(mob, partial, poseStack, buffer);
		super.m_7392_(mob, yaw, partial, poseStack, buffer, light);
	}
	private static final ResourceLocation BODY = new ResourceLocation("akashic_library:textures/entity/aether/valkyrie_queen.png"), FACE = new ResourceLocation("akashic_library:textures/entity/aether/valkyrie_queen_face.png");
	public static void draw(Mob mob, float partial, PoseStack p, MultiBufferSource buffer, int light) {
		for (var face : ValkyrieQueenModel.faces(ValkyrieQueenState.frame(mob, partial))) {
			// Faces with material 741 use the FACE texture; every other face uses BODY.
			var c = buffer.m_6299_(RenderType.m_110458_(face.material() == 741 ? FACE : BODY));
			// Faces with four points become one quad. Larger faces are fanned from point 0 into
			// triangles, each sent as a quad whose last vertex repeats, so 5 points give 3 quads.
			// Faces with fewer than 3 points draw nothing.
			if (face.points().size() == 4) quad(face, new int[]{0,1,2,3}, c, p, light, mob.f_20916_>0);
			else for (int i = 1; i < face.points().size()-1; i++) quad(face, new int[]{0,i,i+1,i+1}, c, p, light, mob.f_20916_>0);
		}
	}
	/**
	 * Emits the four corners in the order given, in one fixed cream colour with the caller's
	 * alpha, so callers choose the winding.
	 */
	private static void ribbon(PoseStack poseStack, VertexConsumer c, Vec3 a, Vec3 b, Vec3 cc, Vec3 d, int alpha) {
		for (Vec3 v : new Vec3[]{a,b,cc,d}) c.m_252986_(poseStack.m_85850_().m_252922_(), (float)v.f_82479_, (float)v.f_82480_, (float)v.f_82481_).m_6122_(247,237,202,alpha).m_5752_();
	}
	private static Vec3 vector(ValkyrieQueenModel.V v) { return new Vec3(v.x(), v.y(), v.z()); }
	public static void effects(Mob mob, float partial, PoseStack poseStack, MultiBufferSource buffer) {
		var f = ValkyrieQueenState.frame(mob, partial); int m=f.move(); double a=f.age();
		var c = buffer.m_6299_(RenderType.m_110502_());
		boolean spearTrail = m==0 && ((a>=14&&a<=23)||(a>=30&&a<=41)||(a>=49&&a<=58)) || m==1&&a>=16&&a<32 || m==2&&a>=25&&a<40;
		// Samples five frames at ages a-4 to a, clamped at 0, keeping only spear_blade faces.
		// Points 0 and 1 of each blade are joined to the same points one sample later. Alpha rises
		// from 55 at t=1 to 115 at t=4, and t=0 only seeds previous. Every sample must yield at
		// least as many blade faces as the next one, in the same order.
		if (spearTrail) { List<ValkyrieQueenModel.Face> previous=null; for(int t=0;t<=4;t++){var current=ValkyrieQueenModel.faces(new ValkyrieQueenModel.Frame(m,Math.max(0,a-4+t),f.yaw())).stream().filter(q->q.piece().equals("spear_blade")).toList(); if(previous!=null)for(int i=0;i<current.size();i++){var o=previous.get(i).points();var n=current.get(i).points();ribbon(poseStack,c,vector(o.get(0)),vector(o.get(1)),vector(n.get(1)),vector(n.get(0)),35+t*20);}previous=current;} }
		// The shockwave radius grows from 0.4 at age 36 to 3.37 at age 45. Alpha falls from 180 to
		// 18 over the same span. It is built from 32 arcs of pi/16 each, and each arc is a strip
		// rising from 0.055 to 0.11.
		if (m==2&&a>=36&&a<=45) { double r=.4+(a-36)*.33; for(int i=0;i<32;i++){double x=i*Math.PI/16, y=(i+1)*Math.PI/16; Vec3 ptA=new Vec3(Math.cos(x)*r,.055,Math.sin(x)*r),ptB=new Vec3(Math.cos(y)*r,.055,Math.sin(y)*r),up=new Vec3(0,.055,0); ribbon(poseStack,c,ptA,ptB,ptB.m_82549_(up),ptA.m_82549_(up),(int)(180*(1-(a-36)/10)));} }
	}
	private static void quad(ValkyrieQueenModel.Face face, int[] ids, VertexConsumer consumer, PoseStack p, int light, boolean hurt) {
		var a=face.points().get(ids[0]); var b=face.points().get(ids[1]); var c=face.points().get(ids[2]);
		// One normal per face, from the edges a→b and a→c, so the face's first three points set
		// its shading.
		Vec3 normal = new Vec3(b.x()-a.x(),b.y()-a.y(),b.z()-a.z()).m_82537_(new Vec3(c.x()-a.x(),c.y()-a.y(),c.z()-a.z())).m_82541_();
		int rgb=face.color();
		for (int i: ids) { var v=face.points().get(i); var uv=face.uv().get(i);
			// When hurt, green and blue are scaled by 0.6, which shifts the colour toward red:
			// 0xC0A080 becomes (192, 96, 76).
			consumer.m_252986_(p.m_85850_().m_252922_(),(float)v.x(),(float)v.y(),(float)v.z()).m_6122_((rgb>>16&255),(int)(((rgb>>8&255)*(hurt?.6:1))),(int)((rgb&255)*(hurt?.6:1)),255).m_7421_(uv.get(0).floatValue(), uv.get(1).floatValue()).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(p.m_85850_().m_252943_(),(float)normal.f_82479_,(float)normal.f_82480_,(float)normal.f_82481_).m_5752_(); }
	}
}
