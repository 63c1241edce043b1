/*
 * Builds and draws the translucent sheets that trail the juggernaut blade through swing stages 0
 * to 3. faces samples the blade's hand position and axis at clip times across a trailing window,
 * using a caching Sampler. Each neighbouring pair of samples becomes four coloured bands plus a
 * tip strip. render passes those faces to drawFaces, which writes position-colour quads into FX.
 * drawDust writes a single textured quad into DUST, and flush ends both batches.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerSkinning;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Blade trail sheets for the juggernaut swings, built in model-local space. */
public final class JuggernautEffects {
    /**
     * EXTRA_REACH works out to 2.0. BLADE_LENGTH sets where the tip strip sits along the blade
     * axis.
     */
    public static final float EXTRA_REACH = 200.0F / 100.0F, BLADE_LENGTH=2.37F, MODEL_SCALE=0.9375F;
    public record Face(Vector3f[] points,int color,float alpha) {}
    /**
     * Extends RenderType so the static types can use its protected factory and state shards. Both
     * are quads with a 2048 buffer and sorting on, and DUST adds a texture.
     */
    private static final class Type extends RenderType {
        Type(){ super("juggernaut_edge",DefaultVertexFormat.f_85815_,VertexFormat.Mode.QUADS,2048,false,true,()->{},()->{}); }
        static final RenderType FX=m_173215_("juggernaut_edge", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 2048, false, true, RenderType.CompositeState.m_110628_().m_173292_(f_173091_).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
        static final RenderType DUST=m_173215_("juggernaut_ground_dust", DefaultVertexFormat.f_85819_, VertexFormat.Mode.QUADS, 2048, false, true, RenderType.CompositeState.m_110628_().m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172820_)).m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation("akashic_library","textures/particle/juggernaut_charge_dust.png"),false,false)).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
    }
    private static float clamp(float v){ return Math.max(0,Math.min(1,v)); }
    /**
     * Gives the point t along the axis from the hand. The axis is not normalised, so in camera
     * mode its length of 0.7 scales t.
     */
    private record Blade(Vector3f hand, Vector3f axis){ Vector3f at(float t){ return new Vector3f(axis).mul(t).add(hand); } }
    private static final class Sampler {
        final int stage; final boolean camera; final JuggernautMotion.Control entry; final Matrix4f inverse; final Map<Float,Blade> cache=new HashMap<>();
        /**
         * Inverse of the model root at the current clip time, scaled by 16. Camera mode uses the
         * identity instead.
         */
        Sampler(int stage,float clip,boolean camera,JuggernautMotion.Control entry){ this.stage=stage; this.camera=camera; this.entry=entry; inverse=camera?new Matrix4f():JuggernautMotion.modelRoot(JuggernautMotion.control(stage,clip,entry)).scale(16).invert(); }
        /**
         * Caching by clip time means neighbouring sections share their boundary sample, since t1
         * of one section equals t0 of the next. Outside camera mode each sample is carried from
         * its own model root, with the chest rotation about a pivot 0.75 up, into the current-time
         * frame so the trail is drawn relative to the body as it is now.
         */
        Blade get(float clip){ return cache.computeIfAbsent(clip, t -> { var c=JuggernautMotion.control(stage,t,entry); FixerChoreography.Pose pose=JuggernautMotion.pose(c); FixerRig.Tool source=(camera?JuggernautMotion.camera(c):pose.rig).main(); var hand=new Vector3f(source.position()).div(16); var axis=source.rotation().transform(new Vector3f(0,camera?.7F:1,0)); if(!camera){ var inv=new Matrix4f(inverse).mul(JuggernautMotion.modelRoot(c).scale(16)).translate(0,0.75F,0).rotate(FixerSkinning.chest(pose)).translate(0,-0.75F,0); inv.transformPosition(hand); inv.transformDirection(axis); } return new Blade(hand,axis); }); }
    }
    public static List<Face> faces(int stage,float progress,boolean camera){ return faces(stage,progress,camera,null); }
    public static List<Face> faces(int stage,float progress,boolean camera,JuggernautMotion.Control entry){
        if(stage<0||stage>3) return List.of();
        var result=new ArrayList<Face>();
        float start=stage==0?.12F:stage==3?.445F:.27F,cut=JuggernautMotion.cutEnd(stage);
        // fade is 1 minus smooth of how far progress is past cut, divided by .13. Nothing is
        // produced at or before start, or once fade is at most .002.
        float fade=1-JuggernautMotion.smooth((progress-cut)/.13F); if(progress<=start||fade<=.002F) return result;
        // The trail spans clip times from max(start, visibleEnd − revealed) up to visibleEnd,
        // which stops at cut. For stage 1 at progress .5 with cut at least .5, that is .3 to .5.
        var sampler=new Sampler(stage,progress,camera,entry); float visibleEnd=Math.min(progress,cut), revealed=stage==0?.23F:.2F;
        float clipStart=Math.max(start,visibleEnd-revealed), radius=4.503333F; float weapon=stage==0?1.45F:stage==1?1.35F:1.55F;
        // Each of the 44 sections yields five faces, so 220 in all.
        int sections=44;
        for(int i=0;i<sections;i++){ float w0=i/(float)sections,w1=(i+1)/(float)sections; float t0=clipStart+(visibleEnd-clipStart)*w0,t1=clipStart+(visibleEnd-clipStart)*w1; Blade a=sampler.get(t0),b=sampler.get(t1);
            // Widths grow quadratically from 3.5% at the oldest edge to the full width at the
            // newest, for example 1.45 for band 0 of stage 0 at w = 1. Each band runs inward along
            // the axis from y − d to y.
            for(int band=0; band<4; band++){ float y=radius-(band==3?.33F:band==2?.04F:0), width=band==0?weapon:band==1?.53F:band==2?.075F:.065F, d0=width*(.035F+.965F*w0*w0), d1=width*(.035F+.965F*w1*w1);
                // Alpha rises from 12% at the oldest edge and is scaled by the band's flicker and
                // by fade.
                int color=band==0?0x697987:band==1?0xB7C5D0:band==2?0xF1F4F6:0x202833; float flicker=band==0?.44F:band==1?.64F:band==2?.94F:.55F, alpha=fade*flicker*(.12F+.88F*w1);
                // Corners go old-inner, old-outer, new-outer, new-inner, so they form one quad.
                result.add(new Face(new Vector3f[]{a.at(y-d0),a.at(y),b.at(y),b.at(y-d1)},color,alpha));
            }
            // Thin strip along the blade tip.
            float tipWidth=.055F*w1; result.add(new Face(new Vector3f[]{a.at(BLADE_LENGTH-.05F*w0),a.at(BLADE_LENGTH),b.at(BLADE_LENGTH),b.at(BLADE_LENGTH-tipWidth)},0xC6D1DD,fade*.5F*w1));
        }
        return result;
    }
    /**
     * In camera mode the frame is shifted up 1.62 and forward by the stage travel, with y and z
     * flipped. Otherwise it uses the same inverse model root as Sampler.
     */
    public static Matrix4f worldToLocal(int stage,float progress,boolean camera,JuggernautMotion.Control entry){ if(camera)return new Matrix4f().translation(0,1.62F,JuggernautMotion.travel(stage,progress,entry)).scale(1,-1,-1); return JuggernautMotion.modelRoot(JuggernautMotion.control(stage,progress,entry)).scale(16).invert(); }
    public static void render(PoseStack pose,MultiBufferSource sources,int stage,float progress,boolean camera,boolean characterFront,JuggernautMotion.Control entry){ if(stage<0||stage>3)return; drawFaces(pose,sources,faces(stage,progress,camera,entry),characterFront); }
    public static void flush(MultiBufferSource.BufferSource sources){ sources.m_109912_(Type.FX); sources.m_109912_(Type.DUST); }
    /**
     * The quad has half-width width and half-height height·width. Its UVs map the full texture,
     * and the colour is unpacked from RGB bytes.
     */
    public static void drawDust(PoseStack pose,MultiBufferSource sources,float width,float height,int color,float alpha){
        VertexConsumer vertices=sources.m_6299_(Type.DUST);
        float top=height*width,bottom=-top;
        float[][] points={{-width,bottom,0,1},{width,bottom,1,1},{width,top,1,0},{-width,top,0,0}};
        for(float[] p:points) vertices.m_252986_(pose.m_85850_().m_252922_(),p[0],p[1],0).m_7421_(p[2],p[3]).m_85950_((color>>16&255)/255F,(color>>8&255)/255F,(color&255)/255F,alpha).m_5752_();
    }
    /**
     * When characterFront is false, x is negated, which mirrors the sheet across the model's side
     * plane.
     */
    public static void drawFaces(PoseStack pose,MultiBufferSource sources,List<Face> result,boolean characterFront){ VertexConsumer vertices=sources.m_6299_(Type.FX); for(var face:result) for(var p:face.points()) vertices.m_252986_(pose.m_85850_().m_252922_(),characterFront?p.x:-p.x,p.y,p.z).m_85950_((face.color>>16&255)/255F,(face.color>>8&255)/255F,(face.color&255)/255F,face.alpha).m_5752_(); }
    private JuggernautEffects(){}
}
