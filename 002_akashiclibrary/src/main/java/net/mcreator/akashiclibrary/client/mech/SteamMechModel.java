/*
 * form picks one name per mech, and the three resource methods build their paths from it. Each
 * name therefore needs a matching geo file, texture and animation file.
 */
package net.mcreator.akashiclibrary.client.mech;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Chooses the geo model, texture and animation file by form: each vehicle form has its own, and
 * otherwise the tier's robot. The names match the animation prefixes SteamMechEntity plays.
 */
public final class SteamMechModel extends GeoModel<SteamMechEntity> {
	static String form(SteamMechEntity m) {
		// Order matters: vehicle modes are tested before tiers, so a nuclear mech in submarine
		// mode gets steam_submarine. Future tier is tested before nuclear and electric, and a mech
		// matching nothing falls back to steam_mech.
		return m.bulldozerMode() ? "steam_bulldozer" : m.airshipMode() ? "steam_airship"
				: m.helicopterMode() ? "future_helicopter" : m.tunnelMode() ? "electric_tunnel_drill"
				: m.submarineMode() ? "steam_submarine" : m.futureTier() ? "future_mech"
				: m.nuclearTier() ? "nuclear_mech" : m.electricTier() ? "electric_mech" : "steam_mech";
	}

	@Override
	public ResourceLocation getModelResource(SteamMechEntity animatable) {
		return new ResourceLocation("akashic_library", "geo/" + form(animatable) + ".geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(SteamMechEntity animatable) {
		return new ResourceLocation("akashic_library", "textures/entity/" + form(animatable) + ".png");
	}

	@Override
	public ResourceLocation getAnimationResource(SteamMechEntity animatable) {
		return new ResourceLocation("akashic_library", "animations/" + form(animatable) + ".animation.json");
	}
}
