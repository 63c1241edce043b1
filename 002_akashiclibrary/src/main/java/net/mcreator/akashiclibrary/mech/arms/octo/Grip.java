package net.mcreator.akashiclibrary.mech.arms.octo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * A committed grip: {@code point} on the {@code face} side of {@code block}. The face direction is the
 * outward surface normal of the block.
 */
public record Grip(Vec3 point, BlockPos block, Direction face) {}
