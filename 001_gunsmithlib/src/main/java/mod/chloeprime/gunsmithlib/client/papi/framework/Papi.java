package mod.chloeprime.gunsmithlib.client.papi.framework;

import net.minecraft.world.item.ItemStack;

/**
 * A placeholder: a named value that text shown for a gun stack can ask for. Placeholders are
 * found by name in {@link PapiRegistry}.
 */
public interface Papi {
    /**
     * The placeholder's text for that stack.
     */
    String apply(ItemStack stack);
}
