// Stand-in for Immersive Melodies in this project: the melody selection screen.
package immersive_melodies.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ImmersiveMelodiesScreen extends Screen {
    public ImmersiveMelodiesScreen() {
        super(Component.m_237115_("itemGroup.immersive_melodies.immersive_melodies_tab"));
    }

    /** The game goes on while it is open: notes are played live from its keyboard. */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
