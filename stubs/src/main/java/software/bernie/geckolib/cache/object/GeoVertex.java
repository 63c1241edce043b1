// Stand-in for GeckoLib in this project: one corner of a baked quad (position in blocks, texture coordinates 0..1).
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoVertex(Vector3f position, float texU, float texV) {
}
