// Stand-in for JEI in this project: an ingredient shown on a screen, with the area it covers.
package mezz.jei.api.runtime;

/**
 * The area is an int array here, where JEI gives an ImmutableRect2i.
 */
public interface IClickableIngredient<T> {
    T getIngredient();

    /** x, y, width, height on the screen. */
    int[] getArea();
}
