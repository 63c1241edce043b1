/*
 * Builds first-person mech arm meshes from the variant's geo JSON and draws them in the hand
 * render event. The model is baked through GeckoLib, and its left forearm, drill, right forearm
 * and right hand quads are copied out together with bone pivots converted to block units. Results
 * are cached per variant name; a client resource reload empties the cache so models are rebuilt on
 * next use. Rendering shifts each vertex by its part's pivot, so rotations applied to the pose
 * turn the part about that pivot.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.mech.DrillFeedbackMotion;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRoundMeshes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;
import software.bernie.geckolib.util.JsonUtil;

/** First-person left arm drill and right arm hand from the mech variant's geo model. */
public final class MechToolView {
	/**
	 * Holds the quad lists plus the pivots load reads: lp from left_forearm, rp from
	 * right_forearm, dp from left_drill (or zero), hp from right_hand.
	 */
	private record Parts(List<GeoQuad> left, List<GeoQuad> drill, List<GeoQuad> right,
			Vector3f lp, Vector3f rp, Vector3f dp, Vector3f hp, ResourceLocation texture) {
	}

	/**
	 * Keyed by the variant string, so each variant is loaded at most once between reloads.
	 */
	private static final Map<String, Parts> CACHE = new HashMap<>();

	public static void clear() {
		CACHE.clear();
	}

	/**
	 * Registers on the mod bus so every client resource reload drops cached meshes that may refer
	 * to replaced assets.
	 */
	@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static final class Reload {
		@SubscribeEvent
		public static void register(RegisterClientReloadListenersEvent e) {
			e.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
		}
	}

	/**
	 * The tier flags are checked in order, so a mech reporting both futureTier and nuclearTier
	 * uses "future_mech".
	 */
	private static String variant(SteamMechEntity m) {
		return m.futureTier() ? "future_mech"
				: m.nuclearTier() ? "nuclear_mech"
				: m.electricTier() ? "electric_mech" : "steam_mech";
	}

	/**
	 * Pivots are in model pixels; dividing by 16 gives blocks and X is negated, so a pivot of [8,
	 * 24, -4] becomes (-0.5, 1.5, -0.25).
	 */
	private static Vector3f pivot(JsonArray bones, String name) {
		for (JsonElement e : bones) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("name").getAsString().equals(name)) {
				JsonArray p = b.getAsJsonArray("pivot");
				return new Vector3f(-p.get(0).getAsFloat() / 16F, p.get(1).getAsFloat() / 16F,
						p.get(2).getAsFloat() / 16F);
			}
		}
		// A missing bone is fatal here, unlike own, which returns an empty list for an absent
		// bone.
		throw new IllegalStateException("Missing tool pivot " + name);
	}

	/**
	 * Gathers every quad of every cube of the named bone into an unmodifiable list; a bone that
	 * does not exist yields an empty list.
	 */
	private static List<GeoQuad> own(BakedGeoModel m, String name) {
		ArrayList<GeoQuad> out = new ArrayList<>();
		m.getBone(name).ifPresent(b -> {
			for (GeoCube c : b.getCubes())
				Collections.addAll(out, c.quads());
		});
		return List.copyOf(out);
	}

	private static List<GeoQuad> join(List<GeoQuad> a, List<GeoQuad> b) {
		ArrayList<GeoQuad> out = new ArrayList<>(a);
		out.addAll(b);
		return List.copyOf(out);
	}

	/**
	 * Any exception thrown here propagates out of computeIfAbsent in render, so nothing is cached
	 * and the next frame tries again.
	 */
	private static Parts load(String name) {
		ResourceLocation loc = new ResourceLocation("akashic_library:geo/" + name + ".geo.json");
		try (var reader = new InputStreamReader(
				Minecraft.m_91087_().m_91098_().m_215593_(loc).m_215507_(), StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			Model raw = JsonUtil.GEO_GSON.fromJson(json, Model.class);
			BakedGeoModel m = BakedModelFactory.DEFAULT_FACTORY.constructGeoModel(GeometryTree.fromModel(raw));
			// Runs on the baked model before any quads are copied, so whatever it installs is
			// included in the extracted parts.
			SteamMechRoundMeshes.install(m, json);
			JsonArray bones = json.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject()
					.getAsJsonArray("bones");
			// The drill pivot is read only when the bone exists, because pivot would throw for a
			// variant without a drill.
			return new Parts(own(m, "left_forearm"), own(m, "left_drill"),
					join(own(m, "right_forearm"), own(m, "right_hand")),
					pivot(bones, "left_forearm"), pivot(bones, "right_forearm"),
					m.getBone("left_drill").isPresent() ? pivot(bones, "left_drill") : new Vector3f(),
					pivot(bones, "right_hand"),
					new ResourceLocation("akashic_library:textures/entity/" + name + ".png"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load actual mech tools " + name, e);
		}
	}

	private static void mesh(PoseStack pose, VertexConsumer out, int light,
			List<GeoQuad> qs, Vector3f origin) {
		for (GeoQuad q : qs) {
			for (GeoVertex v : q.vertices()) {
				// Subtracting the part's pivot moves its rotation centre to the pose origin set by
				// render.
				Vector3f p = new Vector3f(v.position()).sub(origin);
				Vector3f n = q.normal();
				// Every vertex is opaque white, with no overlay and the event's packed light; the
				// normal is transformed by the pose's normal matrix.
				out.m_252986_(pose.m_85850_().m_252922_(), p.x, p.y, p.z)
						.m_6122_(255, 255, 255, 255).m_7421_(v.texU(), v.texV())
						.m_86008_(OverlayTexture.f_118083_).m_85969_(light)
						.m_252939_(pose.m_85850_().m_252943_(), n.x, n.y, n.z).m_5752_();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static void render(RenderHandEvent event, SteamMechEntity m) {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;
		Parts parts = CACHE.computeIfAbsent(variant(m), MechToolView::load);
		PoseStack pose = event.getPoseStack();
		MultiBufferSource buffers = event.getMultiBufferSource();
		int light = event.getPackedLight();
		float partial = event.getPartialTick();
		// Walk bob: the sine of the walk position times 0.65, scaled by min(1, speed × 3) and by
		// 0.018; at speed 0.2 the peak is 0.6 × 0.018 = 0.0108.
		float bob = (float) Math.sin(mc.f_91074_.f_267362_.m_267590_(partial) * 0.65)
				* Math.min(1F, mc.f_91074_.f_267362_.m_267711_(partial) * 3F) * 0.018F;
		RenderType type = RenderType.m_110458_(parts.texture());
		// The main hand maps to the player's main arm and the off hand to the opposite arm, so
		// with a left main arm the main-hand event draws the drill side.
		boolean left = (event.getHand() == InteractionHand.MAIN_HAND
				? mc.f_91074_.m_5737_() : mc.f_91074_.m_5737_().m_20828_()) == HumanoidArm.LEFT;
		// Nuclear-tier mechs draw nothing for the left arm, but the left-hand event still returns
		// below without drawing the right arm.
		if (left && !m.nuclearTier()) {
			pose.m_85836_();
			pose.m_85837_(-0.39D, -0.26D + bob, -0.57D);
			// The feedback sample depends on m.f_19797_ plus partial, the drill effect strength
			// and whether drillState() is 2, and shakes the whole left arm.
			DrillFeedbackMotion.Sample f = DrillFeedbackMotion.sample(m.f_19797_ + partial,
					SteamMechDrillEffects.strength(m, partial), m.drillState() == 2);
			pose.m_252880_(f.x(), f.y(), f.z());
			pose.m_252781_(Axis.f_252529_.m_252961_(f.pitch()));
			pose.m_252781_(Axis.f_252436_.m_252961_(f.yaw()));
			pose.m_252781_(Axis.f_252529_.m_252977_(90));
			mesh(pose, buffers.m_6299_(type), light, parts.left(), parts.lp());
			// The nested push makes the drill inherit the arm transform; it is then moved from the
			// forearm pivot to the drill pivot and spun about Y on its own.
			pose.m_85836_();
			Vector3f d = new Vector3f(parts.dp()).sub(parts.lp());
			pose.m_252880_(d.x, d.y, d.z);
			pose.m_252781_(Axis.f_252436_.m_252961_(SteamMechDrillEffects.spin(m, partial)));
			mesh(pose, buffers.m_6299_(type), light, parts.drill(), parts.dp());
			pose.m_85849_();
			pose.m_85849_();
		}
		// Each hand event draws one side only, so the drill and the right hand never share a pose.
		if (left)
			return;
		float swing = mc.f_91074_.m_21324_(partial);
		// lift is sin(√swing × π): 0 at swing 0 and 1, peaking at 1 when swing is 0.25; at that
		// peak the arm sits at (0.33, -0.17 - bob, -0.67), yawed -14° and pitched 115°.
		float lift = (float) Math.sin(Math.sqrt(swing) * Math.PI);
		pose.m_85836_();
		// Bob is subtracted here but added on the left arm, so the two arms move opposite each
		// other.
		pose.m_85837_(0.39D - 0.06D * lift, -0.26D - bob + 0.09D * lift, -0.57D - 0.10D * lift);
		pose.m_252781_(Axis.f_252436_.m_252977_(-14F * lift));
		pose.m_252781_(Axis.f_252529_.m_252977_(90F + 25F * lift));
		mesh(pose, buffers.m_6299_(type), light, parts.right(), parts.rp());
		pose.m_85849_();
	}
}
