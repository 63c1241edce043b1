/*
 * Accepts ground impact packets on the client through receive, whose body is empty, so nothing is
 * kept or drawn. The private records describe block cells and bursts of cells keyed by long.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.Map;

import net.mcreator.akashiclibrary.juggernaut.JuggernautGroundImpact;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/** 地表変更パケットを受け取るが、何も描画しない。 */
public final class JuggernautGroundRenderer {
    public static void receive(JuggernautGroundImpact impact) {
    }

    private JuggernautGroundRenderer() {}

    private record Cell(BlockPos pos, BlockState state) {}
    private record Burst(Vector3f center, float radius, float strength, double born, java.util.Map<Long, Cell> cells) {}
}
