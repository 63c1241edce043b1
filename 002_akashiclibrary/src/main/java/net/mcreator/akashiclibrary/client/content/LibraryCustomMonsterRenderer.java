/*
 * A mob renderer that draws custom monsters with the vanilla humanoid model. The texture is chosen
 * per entity from its JSON definition, falling back to a shared texture.
 */
package net.mcreator.akashiclibrary.client.content;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.content.LibraryCustomMonsterEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a custom monster as a humanoid, with the texture its definition names ("texture", a
 * resource location). Its size comes from the entity's own scaled hitbox.
 */
public class LibraryCustomMonsterRenderer extends MobRenderer<LibraryCustomMonsterEntity, HumanoidModel<LibraryCustomMonsterEntity>> {
	public static final ResourceLocation TEXTURE = new ResourceLocation("akashic_library", "textures/entity/custom_monster.png");

	public LibraryCustomMonsterRenderer(EntityRendererProvider.Context context) {
		// Humanoid model baked from a vanilla model layer, with a shadow radius of 0.5.
		super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
	}

	@Override
	public ResourceLocation m_5478_(LibraryCustomMonsterEntity entity) {
		JsonObject definition = entity.definition();
		// A missing or malformed texture id falls back to the shared one.
		ResourceLocation texture = definition != null && definition.has("texture") && definition.get("texture").isJsonPrimitive()
				? ResourceLocation.m_135820_(definition.get("texture").getAsString()) : null;
		// A null texture at this point covers no definition, no field, a non-primitive value or an
		// unparsable id.
		return texture == null ? TEXTURE : texture;
	}
}
