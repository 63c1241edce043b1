/*
 * Works as a queue that lasts one frame. Callers use collecting and glass to decide whether a quad
 * belongs here, and they hand it to add instead of drawing it. At the AFTER_ENTITIES stage, draw
 * replays the queued quads with their alpha scaled by OPACITY and then empties the list. The list
 * is static and shared by all callers, and draw is the only place it is cleared.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mech.FutureSubmarineTransport;
import net.mcreator.akashiclibrary.mech.FutureTransport;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * The submarine's canopy glass seen from inside: while the local camera sits in a submarine, the
 * glass faces of the hull are held back from the solid pass and drawn see-through after the
 * level, so the crew can look out.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class FutureSubmarineGlassPass {
	/** Glass faces use the texture's top-right tile: u from 0.75, v up to 0.25. */
	public static final float GLASS_U = 0.75F, GLASS_V = 0.25F;
	/** Opacity kept by the glass when drawn from inside. */
	public static final float OPACITY = 0.45F;

	/**
	 * Snapshot of one quad's render inputs. Pose and normal are copied in add, so later changes to
	 * the caller's objects never move a queued face.
	 */
	private record Face(ResourceLocation texture, GeoQuad quad, Matrix4f pose, Vector3f normal, int light, int overlay, float red, float green, float blue, float alpha) {}

	private static final List<Face> FACES = new ArrayList<>();

	private FutureSubmarineGlassPass() {}

	/** True while the local camera rides or pilots an active submarine. */
	public static boolean collecting() {
		SteamMechEntity m = FutureTransport.cameraForm(Minecraft.m_91087_().m_91288_());
		return FutureSubmarineTransport.active(m);
	}

	/**
	 * A quad counts as glass only if every vertex lies in the top-right tile (u ≥ 0.75 and v ≤
	 * 0.25). One vertex at u 0.7 rejects it, and a quad with no vertices is never glass.
	 */
	public static boolean glass(GeoQuad quad) {
		for (GeoVertex v : quad.vertices())
			if (v.texU() < GLASS_U || v.texV() > GLASS_V) return false;
		return quad.vertices().length > 0;
	}

	public static void add(ResourceLocation texture, GeoQuad quad, Matrix4f pose, Vector3f normal, int light, int overlay,
			float red, float green, float blue, float alpha) {
		FACES.add(new Face(texture, quad, new Matrix4f(pose), new Vector3f(normal), light, overlay, red, green, blue, alpha));
	}

	/** Draws the held glass faces translucent once the level's entities are drawn, then forgets them. */
	@SubscribeEvent
	public static void draw(RenderLevelStageEvent event) {
		// Every other stage returns at once, and an empty queue skips fetching buffers.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || FACES.isEmpty()) return;
		MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
		for (Face face : FACES) {
			// The render type is built from each face's own texture, so faces with different
			// textures can share one queue.
			VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(face.texture()));
			for (GeoVertex v : face.quad().vertices()) {
				Vector3f p = v.position();
				// Alpha is the face's own alpha times 0.45, so a fully opaque face (alpha 1) is
				// drawn at 0.45.
				out.m_252986_(face.pose(), p.x, p.y, p.z).m_85950_(face.red(), face.green(), face.blue(), face.alpha() * OPACITY)
						.m_7421_(v.texU(), v.texV()).m_86008_(face.overlay()).m_85969_(face.light())
						.m_5601_(face.normal().x, face.normal().y, face.normal().z).m_5752_();
			}
		}
		// Cleared on every draw, so a face is never replayed on a second frame.
		FACES.clear();
		buffers.m_109911_();
	}
}
