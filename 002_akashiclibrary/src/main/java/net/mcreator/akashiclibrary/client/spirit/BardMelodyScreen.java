/*
 * Shows three melody choices as buttons, and clicking one sends SpiritRequest(4, index) to the
 * server with an index from 0 to 2 and then closes the screen. Every close path first calls
 * SpiritClient.requireRelease. When the screen was opened with returnToEquipment set and a
 * connection exists, closing also sends SpiritRequest(2, 0).
 */
package net.mcreator.akashiclibrary.client.spirit;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BardMelodyScreen extends Screen {
    /**
     * The position in this array is the choice index sent to the server, and it lines up with the
     * local info array, so reordering it changes which melody the server receives.
     */
    public static final String[] NAMES = { "재생", "저항", "마나 회복" };
    private final boolean returnToEquipment;

    public BardMelodyScreen() {
        this(false);
    }

    public BardMelodyScreen(boolean returnToEquipment) {
        super(Component.m_237113_("연주할 선율 선택"));
        this.returnToEquipment = returnToEquipment;
    }

    protected void m_7856_() {
        String[] info = new String[]{
            "최대체력 5%/초 회복",
            "받는 피해 20% 감소",
            "최대마나 3%/초 회복"
        };

        // Rows sit 28 pixels apart at height/2 offsets -42, -14 and 14, each 22 high, so the last
        // row ends at +36, above the hint text at +42 and the back button at +62.
        for (int index = 0; index < 3; ++index) {
            final int choice = index;
            this.m_142416_(Button.m_253074_(
                Component.m_237113_(NAMES[index] + " · " + info[index]),
                button -> {
                    // The chosen index goes out before the close, so the close's own
                    // SpiritRequest(2, 0) follows the selection when returnToEquipment is set.
                    LibraryNetwork.sendToServer(new SpiritRequest(4, choice));
                    this.m_7379_();
                }
            ).m_252987_(
                this.f_96543_ / 2 - 110,
                this.f_96544_ / 2 - 42 + index * 28,
                220,
                22
            ).m_253136_());
        }

        this.m_142416_(Button.m_253074_(Component.m_237113_("돌아가기"), button -> this.m_7379_())
            .m_252987_(this.f_96543_ / 2 - 60, this.f_96544_ / 2 + 62, 120, 20)
            .m_253136_());
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    public boolean m_7043_() {
        return false;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(
            this.f_96547_,
            this.f_96539_,
            this.f_96543_ / 2,
            this.f_96544_ / 2 - 67,
            -1060984
        );
        graphics.m_280137_(
            this.f_96547_,
            "좌클릭 연주 중 자신과 아군에게 적용",
            this.f_96543_ / 2,
            this.f_96544_ / 2 + 42,
            -1
        );
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Both the melody buttons and the back button end here, so the release and the optional return
     * request happen whichever button closed the screen.
     */
    public void m_7379_() {
        SpiritClient.requireRelease();
        super.m_7379_();
        if (this.returnToEquipment && this.f_96541_.m_91403_() != null) {
            LibraryNetwork.sendToServer(new SpiritRequest(2, 0));
        }
    }
}
