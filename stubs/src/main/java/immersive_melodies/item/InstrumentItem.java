// Stand-in for Immersive Melodies in this project: a playable instrument; the melody being played sits in the stack's NBT.
package immersive_melodies.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class InstrumentItem extends Item {
    public InstrumentItem(Item.Properties properties) {
        super(properties);
    }

    /** The melody the stack plays, "" when none. */
    public static String getMelody(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128461_("melody") : "";
    }

    /** Whether the stack is playing. */
    public static boolean isPlaying(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("playing");
    }

    /**
     * Called each client tick for a held instrument: while playing, the play time in the stack's
     * NBT advances by one tick (the notes themselves are sound, which is not rebuilt here).
     */
    public void inventoryClientTick(ItemStack stack, Level level, Player player) {
        if (isPlaying(stack)) stack.m_41784_().m_128356_("time", stack.m_41783_().m_128454_("time") + 1);
    }
}
