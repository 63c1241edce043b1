/*
 * Keeps a client-side list of short cooking effects that arrive as tags, and draws them each frame
 * in world space. receive checks and clamps a tag into an Fx record. tick drops entries whose age
 * exceeds life. render draws the rest in three passes: shapes and upright quads, then lasting type
 * 4 fires, then spinning food items. All three methods share EFFECTS and empty it whenever
 * mc.f_91073_ differs from the stored level.
 */
package net.mcreator.akashiclibrary.client.chef;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ChefEffects {
	/**
	 * type picks shape and lifetime (0 chop, 3 fire, 4 lasting, others pan). kind indexes COLORS
	 * and, when 0, hides the food item. time is the start tick that age is measured from.
	 */
	private record Fx(int type, int kind, int tier, Vec3 at, Vec3 forward, long time, ItemStack food, UUID owner, int duration, double radius) {}
	private static final List<Fx> EFFECTS = new ArrayList<>();
	/**
	 * Last seen mc.f_91073_, compared by identity, so a change empties EFFECTS rather than
	 * carrying effects across.
	 */
	private static Object level;
	private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(32768));
	private static final Vec3 X = new Vec3(1, 0, 0), Y = new Vec3(0, 1, 0), Z = new Vec3(0, 0, 1);
	/**
	 * One color per kind; receive accepts only kind 0..4, so COLORS[f.kind] stays in range.
	 */
	private static final int[] COLORS = {0xFF952E, 0x75CFAC, 0xF4CF78, 0xFF4B2B, 0xEFADE1};

	public static void receive(CompoundTag tag) {
		Minecraft mc = Minecraft.m_91087_();
		if(mc.f_91073_ == null) return;
		if(level != mc.f_91073_) { EFFECTS.clear(); level = mc.f_91073_; }
		Vec3 at = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
		int type = tag.m_128451_("Fx"), kind = tag.m_128451_("Kind");
		long age = mc.f_91073_.m_46467_() - tag.m_128454_("Time");
		// Rejects an unknown type or kind, a non-finite position, a point whose m_82557_ to the
		// camera exceeds 6400, and tags already older than 300 (types 4 and 5) or 60 (other
		// types), or more than 20 ahead.
		if(type < 0 || type > 5 || kind < 0 || kind > 4 || !Double.isFinite(at.m_82556_()) || at.m_82557_(mc.f_91063_.m_109153_().m_90583_()) > 6400
				|| age > (type >= 4 ? 300 : 60) || age < -20) return;
		// A missing owner becomes an all-zero UUID, so the equals call below never meets null.
		UUID o = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : new UUID(0, 0);
		// A new type 4 replaces that owner's earlier lasting effect; type 5 only removes it and
		// stores nothing.
		if(type >= 4) {
			EFFECTS.removeIf(f -> f.type == 4 && f.owner.equals(o));
			if(type == 5) return;
		}
		// Caps the list at 64, evicting the oldest entry because add appends.
		if(EFFECTS.size() >= 64) EFFECTS.remove(0);
		// The direction is kept horizontal; a short or non-finite one falls back to Z, so
		// normalizing never divides by near zero.
		Vec3 dir = new Vec3(tag.m_128459_("DX"), 0, tag.m_128459_("DZ"));
		if(!Double.isFinite(dir.m_82556_()) || dir.m_82556_() < 0.01) dir = Z;
		// Clamps tier to 1..4, duration to 1..300 and radius to 1..6, so a Radius of 10 becomes 6.
		EFFECTS.add(new Fx(type, kind, Math.max(1, Math.min(4, tag.m_128451_("Tier"))), at, dir.m_82541_(),
				tag.m_128454_("Time"), ItemStack.m_41712_(tag.m_128469_("Item")), o,
				Math.max(1, Math.min(300, tag.m_128451_("Duration"))), Math.max(1, Math.min(6, tag.m_128459_("Radius")))));
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent e) {
		if(e.phase != TickEvent.Phase.END) return;
		Minecraft mc = Minecraft.m_91087_();
		if(level != mc.f_91073_) {
			EFFECTS.clear();
			level = mc.f_91073_;
		}
		if(mc.f_91073_ != null) {
			// Uses the same life as render, so an effect with life 26 is dropped once its age
			// exceeds 26.
			EFFECTS.removeIf(f -> mc.f_91073_.m_46467_() - f.time > life(f));
		}
	}

	/**
	 * Type 4 uses its clamped duration; chop lasts 5, fire 40, and types 1 and 2 last 26, since
	 * type 5 is never stored.
	 */
	private static int life(Fx f){ return f.type == 4 ? f.duration : f.type == 0 ? 5 : f.type == 3 ? 40 : 26; }

	@SubscribeEvent public static void render(RenderLevelStageEvent event) {
		if(event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || EFFECTS.isEmpty()) return;
		Minecraft mc = Minecraft.m_91087_();
		if(mc.f_91073_ == null) return;
		Vec3 cam = event.getCamera().m_90583_();
		PoseStack p = event.getPoseStack();
		p.m_85836_();
		// The push and the negative camera translation let vertices use world coordinates; the pop
		// at the end must match this push.
		p.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
		VertexConsumer v = BUFFER.m_6299_(Type.EFFECT);
		for(Fx f : EFFECTS) {
			// Adding the partial tick smooths motion; a is the fraction of life used.
			float age = mc.f_91073_.m_46467_() - f.time + event.getPartialTick();
			float a = Math.max(0, age / life(f));
			// Alpha stays full for the first half, then fades linearly: life 26 at age 19.5 gives
			// a 0.75 and alpha 0.5. An entry with a above 1 is skipped, because tick may not have
			// removed it yet.
			float alpha = Math.min(1, (1 - a) * 2);
			if(a > 1) continue;
			int color = COLORS[f.kind];
			// Type 4 instead fades in over 5 and out over the last 10: with duration 100, age 2.5
			// and age 95 both give 0.5.
			if(f.type == 4) alpha = Math.min(1, Math.min(age / 5, (life(f) - age) / 10));
			Vec3 side = f.forward.m_82537_(Y).m_82541_();
			if(f.type == 0) {
				// tier - 1 selects chop shape 0..3.
				ChefVisualRenderer.draw(p, v, f.at, side, Y, f.forward, ChefChopShapes.faces(f.tier - 1, age), 1);
				continue;
			}
			boolean fire = f.type == 3;
			double radius = f.type == 4 ? f.radius : fire ? 2.2 : 1.15;
			Vec3 c = f.at.m_82520_(0, 0.1, 0);
			if(fire) {
				disk(p, v, c, radius, 0xEEE5CF, 0.95f * alpha);
				ring(p, v, c, X, Z, radius, 0.08, 0xE6BD61, alpha);
			} else {
				pan(p, v, c, f.forward, radius, age, alpha);
			}
			// The ring widens with a: from 2 to 5.5 for fire, from 1 to 3 otherwise.
			if(f.type != 4) ring(p, v, c.m_82520_(0, 0.2, 0), X, Z, f.type == 4 ? radius * 0.9 : (fire ? 2 : 1) + a * (fire ? 3.5 : 2), f.type == 4 ? 0.12 : 0.055, color, alpha * 0.7f);
			// Twenty (fire) or twelve evenly spaced upright quads turn with age, spread outward
			// and rise to a peak of 1.5 at mid-life through sin(a·π).
			if(f.type != 4) for(int i = 0; i < (fire ? 20 : 12); i++) {
				double theta = i * Math.PI * 2 / (fire ? 20 : 12) + age * 0.075;
				double r = radius * (f.type == 4 ? 0.25 + 0.6 * (i % 3 / 2.0) : 0.7 + a * 0.8), vertical = 0.25 + (f.type == 4 ? 0.25 + Math.sin(age * 0.25 + i) * 0.15 : Math.sin(a * Math.PI) * 1.5);
				Vec3 pos = c.m_82520_(Math.cos(theta) * r, vertical, Math.sin(theta) * r), tang = new Vec3(-Math.sin(theta), 0, Math.cos(theta)).m_82490_(0.1);
				quad(p, v, pos.m_82546_(tang), pos.m_82549_(tang), pos.m_82549_(tang.m_82490_(0.25)).m_82520_(0, 0.65, 0), pos.m_82546_(tang.m_82490_(0.25)).m_82520_(0, 0.65, 0), color, alpha * 0.75f);
			}
		}
		BUFFER.m_109911_();
		for(Fx f : EFFECTS) if(f.type == 4) {
			float age = mc.f_91073_.m_46467_() - f.time + event.getPartialTick();
			if(age < 0 || age > life(f)) continue;
			float alpha = Math.min(1, Math.min(age / 5, (life(f) - age) / 10));
			ChefVisualRenderer.fire(p, BUFFER, f.at.m_82520_(0, 0.1, 0), f.forward.m_82537_(Y).m_82541_(), Y, f.forward, f.time % 100000 + age, true, (float) f.radius, alpha);
		}
		BUFFER.m_109911_();
		for(Fx f : EFFECTS) {
			float age = mc.f_91073_.m_46467_() - f.time + event.getPartialTick();
			if(f.kind == 0 || f.food.m_41619_() || age > life(f)) continue;
			boolean fire = f.type == 3;
			double theta = age * 0.12 + f.kind * 2.1;
			// Height goes from 0.5 up to 1.3 at mid-life and back; fire items circle at radius
			// 1.5, with a phase offset by kind.
			Vec3 pos = f.at.m_82520_(fire ? Math.cos(theta) * 1.5 : 0, 0.5 + Math.sin(Math.min(1, age / life(f)) * Math.PI) * 0.8, fire ? Math.sin(theta) * 1.5 : 0);
			// A nested push and pop keep each item's rotation and scale from leaking into the
			// next.
			p.m_85836_();
			p.m_85837_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
			p.m_252781_(Axis.f_252436_.m_252977_(age * 7));
			float s = f.type == 4 ? 1.8f : fire ? 1.5f : 1.1f;
			p.m_85841_(s, s, s);
			mc.m_91291_().m_269128_(f.food, ItemDisplayContext.FIXED, 0xF000F0, OverlayTexture.f_118083_, p, BUFFER, mc.f_91073_, 0);
			p.m_85849_();
		}
		BUFFER.m_109911_();
		p.m_85849_();
	}

	private static void pan(PoseStack p, VertexConsumer v, Vec3 c, Vec3 dir, double r, float age, float alpha) {
		ChefVisualRenderer.draw(p, v, c, dir.m_82537_(Y).m_82541_(), Y, dir, ChefVisualShapes.pan((float) r, age), alpha);
	}

	/**
	 * Forty wedges of π/20 make a full turn; each is a quad whose first and last vertex are the
	 * center.
	 */
	private static void disk(PoseStack p, VertexConsumer v, Vec3 c, double r, int color, float a){ for(int i=0;i<40;i++){double t0=i*Math.PI/20,t1=(i+1)*Math.PI/20;quad(p,v,c,c.m_82520_(Math.cos(t0)*r,0,Math.sin(t0)*r),c.m_82520_(Math.cos(t1)*r,0,Math.sin(t1)*r),c,color,a);} }
	/**
	 * Builds a band from r-w to r+w in the plane spanned by x and z.
	 */
	private static void ring(PoseStack p, VertexConsumer v, Vec3 c, Vec3 x, Vec3 z, double r, double w, int color, float a){ for(int i=0;i<40;i++){double t0=i*Math.PI/20,t1=(i+1)*Math.PI/20; Vec3 u0=x.m_82490_(Math.cos(t0)).m_82549_(z.m_82490_(Math.sin(t0))),u1=x.m_82490_(Math.cos(t1)).m_82549_(z.m_82490_(Math.sin(t1))); quad(p,v,c.m_82549_(u0.m_82490_(r-w)),c.m_82549_(u0.m_82490_(r+w)),c.m_82549_(u1.m_82490_(r+w)),c.m_82549_(u1.m_82490_(r-w)),color,a);} }
	/**
	 * Unpacks 0xRRGGBB into channels and clamps alpha to 0..1.
	 */
	private static void quad(PoseStack p, VertexConsumer v, Vec3 a, Vec3 b, Vec3 d, Vec3 e, int color, float alpha){ for(Vec3 vertex:new Vec3[]{a,b,d,e}) v.m_252986_(p.m_85850_().m_252922_(),(float)vertex.f_82479_,(float)vertex.f_82480_,(float)vertex.f_82481_).m_85950_((color>>16&255)/255f,(color>>8&255)/255f,(color&255)/255f,Math.max(0,Math.min(1,alpha))).m_5752_(); }
	private static class Type extends RenderType { Type(){super("chef",DefaultVertexFormat.f_85815_,VertexFormat.Mode.QUADS,256,false,true,()->{},()->{});} static final RenderType EFFECT=m_173215_("chef_cooking",DefaultVertexFormat.f_85815_,VertexFormat.Mode.QUADS,256,false,true,RenderType.CompositeState.m_110628_().m_173292_(f_173091_).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false)); }
}
