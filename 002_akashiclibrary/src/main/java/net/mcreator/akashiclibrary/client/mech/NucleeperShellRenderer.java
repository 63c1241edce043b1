/*
 * Only names the shell texture and sets f_114477_ to 0.25; everything else comes from
 * EntityRenderer.
 */
package net.mcreator.akashiclibrary.client.mech;

import net.mcreator.akashiclibrary.mech.NucleeperArtillery;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** The Nucleeper artillery shell in flight. */
public final class NucleeperShellRenderer extends EntityRenderer<NucleeperArtillery.Shell> {
	/**
	 * Resolved in the akashic_library namespace under textures/entity.
	 */
	public static final ResourceLocation TEXTURE = new ResourceLocation("akashic_library", "textures/entity/nucleeper_shell.png");

	public NucleeperShellRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.25F;
	}

	@Override
	public ResourceLocation m_5478_(NucleeperArtillery.Shell entity) {
		return TEXTURE;
	}
}
