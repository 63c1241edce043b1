// Stand-in for Curios API in this project: draws a worn curio (drawing does nothing here).
package top.theillusivec4.curios.api.client;

/**
 * Curios' ICurioRenderer declares a render method; this stub declares none.
 */
public interface ICurioRenderer {
}
