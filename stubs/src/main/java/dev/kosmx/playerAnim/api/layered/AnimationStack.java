// Stand-in for playerAnimator in this project: a player's animation layers by priority; higher priorities apply last.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack implements IAnimation {
    private record Layer(int priority, IAnimation animation) {
    }

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    public boolean removeLayer(IAnimation layer) {
        return layers.removeIf(l -> l.animation() == layer);
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(l -> l.animation().isActive());
    }

    @Override
    public void tick() {
        for (Layer layer : List.copyOf(layers)) if (layer.animation().isActive()) layer.animation().tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        for (Layer layer : List.copyOf(layers)) if (layer.animation().isActive()) layer.animation().setupAnim(tickDelta);
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f value = value0;
        for (Layer layer : List.copyOf(layers)) if (layer.animation().isActive()) value = layer.animation().get3DTransform(modelName, type, tickDelta, value);
        return value;
    }
}
