/*
 * After any change of entity id, passes the new id on to the body parts of whichever library boss
 * the entity is, so the multipart hitboxes keep ids tied to their owner.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.boss.aether.SliderGolemAccess;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritAccess;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenAccess;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherAccess;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class LibraryAetherSliderPartIdsMixin {
	@Inject(method = "setId", at = @At("TAIL"))
	private void akashic$parts(int id, CallbackInfo ci) {
		// Each accessor is null-checked because the parts only exist after the boss constructor's
		// tail has run, and an entity may match none of these types.
		if (this instanceof CrawlingWitherAccess w && w.akashic$witherParts() != null)
			w.akashic$witherParts().ids(id);
		if (this instanceof SliderGolemAccess access && access.akashic$sliderParts() != null)
			access.akashic$sliderParts().ids(id);
		if (this instanceof ValkyrieQueenAccess queen && queen.akashic$queenParts() != null)
			queen.akashic$queenParts().ids(id);
		if (this instanceof SunSpiritAccess sun && sun.akashic$sunParts() != null)
			sun.akashic$sunParts().ids(id);
	}
}
