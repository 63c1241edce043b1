/*
 * Exposes a slider golem's state tag, controller, body parts and awake flag; the boulder reads
 * only the awake flag.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;

public interface SliderGolemAccess {
    CompoundTag akashic$sliderState();

    void akashic$sliderState(CompoundTag state);

    SliderGolemController akashic$sliderController();

    ModelBodyParts akashic$sliderParts();

    boolean akashic$sliderAwake();
}
