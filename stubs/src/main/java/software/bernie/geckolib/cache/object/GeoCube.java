// Stand-in for GeckoLib in this project: one baked cube of a bone: its faces, pivot, rotation (radians) and size.
package software.bernie.geckolib.cache.object;

import net.minecraft.world.phys.Vec3;

public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate, boolean mirror) {
}
