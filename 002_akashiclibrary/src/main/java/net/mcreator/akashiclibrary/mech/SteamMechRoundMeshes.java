/*
 * Hook that takes the baked mech model and its geo JSON and leaves both unchanged, so calling it
 * at any point has no effect.
 */
package net.mcreator.akashiclibrary.mech;

import com.google.gson.JsonObject;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Rounded parts for the baked mech model. The plain shape is the geo file's own boxes, so nothing
 * is added on top of them.
 */
public final class SteamMechRoundMeshes {
	private SteamMechRoundMeshes() {}

	public static void install(BakedGeoModel model, JsonObject geo) {
	}
}
