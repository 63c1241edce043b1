// Stand-in for Minecraft 1.20.1 in this project: the in-game HUD: each frame Forge's GUI events fire around its overlays; nothing is drawn (net.minecraft.client.gui.Gui).
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
    /**
     * Ten vanilla overlay ids with empty renderers; Forge's list has more, such as vignette,
     * helmet and portal, plus any overlays mods register.
     */
    private static final List<NamedGuiOverlay> OVERLAYS = Stream.of("crosshair", "boss_event_progress", "player_health", "armor_level", "food_level",
            "air_level", "hotbar", "experience_bar", "item_name", "chat_panel")
            .map(name -> new NamedGuiOverlay(new ResourceLocation("minecraft", name), (gui, graphics, partialTick, width, height) -> {
            }))
            .toList();

    private final Minecraft minecraft;
    private final BossHealthOverlay bossOverlay;
    private final ChatComponent chat = new ChatComponent();
    private Component overlayMessage;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.bossOverlay = new BossHealthOverlay(minecraft);
    }

    public ChatComponent m_93076_() {
        return chat;
    }

    /** The message shown above the hotbar. */
    public void m_93063_(Component message, boolean animateColor) {
        // Only stores the message; the game also starts its display timer and honours
        // animateColor.
        this.overlayMessage = message;
    }

    public BossHealthOverlay m_93090_() {
        return bossOverlay;
    }

    /** RenderGuiEvent.Pre (a cancel skips the HUD), each overlay between its Pre and Post events, then RenderGuiEvent.Post. */
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        Window window = minecraft.m_91268_();
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, graphics, partialTick))) {
            return;
        }
        for (NamedGuiOverlay overlay : OVERLAYS) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay))) {
                continue;
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, partialTick, overlay));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, partialTick));
    }
}
