// Stand-in for GeckoLib in this project: whether a controller keeps playing.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP;
}
