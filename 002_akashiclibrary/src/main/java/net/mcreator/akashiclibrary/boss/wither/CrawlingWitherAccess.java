/*
 * Exposes a wither's crawl state as a readable and replaceable NBT compound, plus its model body
 * parts and controller.
 */
package net.mcreator.akashiclibrary.boss.wither;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;

public interface CrawlingWitherAccess {
    CompoundTag akashic$witherState();
    void akashic$witherState(CompoundTag state);
    ModelBodyParts akashic$witherParts();
    CrawlingWitherController akashic$witherController();
}
