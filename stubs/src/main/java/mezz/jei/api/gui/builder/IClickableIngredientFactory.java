// Stand-in for JEI in this project: makes clickable ingredients for screens.
package mezz.jei.api.gui.builder;

import java.util.Optional;

import mezz.jei.api.runtime.IClickableIngredient;

public interface IClickableIngredientFactory {
    <V> IBuilder<V> createBuilder(V ingredient);

    interface IBuilder<V> {
        Optional<IClickableIngredient<V>> buildWithArea(int x, int y, int width, int height);
    }
}
