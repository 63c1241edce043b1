/*
 * Shows a hub menu of shop choices sent by the server as JSON: one button per choice on the left,
 * and the selected choice's name, unlock state and requirement lines on the right. Picking an
 * entry only changes the local selection and rebuilds the widgets. The open and refresh buttons
 * send HUB_OPEN or POST with the selected index and the server's pos string, and closing sends
 * HUB_CLOSE. Drawing and input share a 410×270 canvas scaled to the window.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LibraryMerchantScreen extends Screen {
    private static final int W = 410, H = 270;
    /**
     * One snapshot per screen instance; nothing here replaces it, so fresh server data needs a new
     * screen.
     */
    private final JsonObject data;
    private int selected;

    public LibraryMerchantScreen(JsonObject data) {
        super(Component.m_237113_("통합 상점"));
        this.data = data;
        // Clamps the server's selection into range: with 5 choices, 9 becomes 4 and -2 becomes 0.
        this.selected = Math.max(0, Math.min(data.getAsJsonArray("choices").size() - 1,
                data.get("selected").getAsInt()));
    }

    private float scale() {
        // The 0.1 floor keeps the scale above zero on very small windows, which localX and localY
        // divide by.
        return Math.max(0.1f, Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H)));
    }

    private float left() { return (f_96543_ - W * scale()) / 2.0f; }
    private float top() { return (f_96544_ - H * scale()) / 2.0f; }
    private double localX(double x) { return (x - left()) / scale(); }
    private double localY(double y) { return (y - top()) / scale(); }

    /**
     * Relies on selected being in range, kept so by the constructor clamp and by buttons that only
     * assign existing indices.
     */
    private JsonObject choice() {
        return data.getAsJsonArray("choices").get(selected).getAsJsonObject();
    }

    @Override
    protected void m_7856_() {
        JsonArray choices = data.getAsJsonArray("choices");
        for (int i = 0; i < choices.size(); i++) {
            final int index = i;
            JsonObject c = choices.get(i).getAsJsonObject();
            String state = c.get("unlocked").getAsBoolean() ? "열림" : "잠김";
            // Buttons stack 24 units apart from y=44, so the fifth (i=4) sits at y=140; the arrow
            // marks the current selection.
            m_142416_(Button.m_253074_(Component.m_237113_((i == selected ? "▶ " : "")
                    + c.get("name").getAsString() + " · " + state), b -> {
                selected = index;
                // Rebuilding recreates every button so the arrow and the open button's label and
                // state follow the new selection.
                m_232761_();
            }).m_252987_(12, 44 + i * 24, 146, 21).m_253136_());
        }
        boolean unlocked = choice().get("unlocked").getAsBoolean();
        // Unlocked index 6 gets the workshop label, any other unlocked choice the generic open
        // label, and a locked one a conditions-unmet label with the button deactivated.
        Button open = m_142416_(Button.m_253074_(Component.m_237113_(unlocked
                ? selected == 6 ? "강화 공방 열기" : "선택한 상점 열기" : "시설 조건 미충족"),
                b -> send("HUB_OPEN")).m_252987_(174, 192, 222, 22).m_253136_());
        open.f_93623_ = unlocked;
        m_142416_(Button.m_253074_(Component.m_237113_("조건 새로고침"), b -> send("POST"))
                .m_252987_(174, 218, 108, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("닫기"), b -> m_7379_()).m_252987_(288, 218, 108, 20).m_253136_());
    }

    /**
     * The pos string is passed back unchanged from the snapshot together with the selected index.
     */
    private void send(String action) {
        PacketDistributor.sendToServer(new LibraryShopActionPayload(action, selected,
                data.get("pos").getAsString()));
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        // Notifies the server that the hub session ended before the screen closes.
        PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_CLOSE", 0, ""));
        super.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The backdrop is drawn in screen pixels before the canvas transform.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left(), top(), 0);
        g.m_280168_().m_85841_(scale(), scale(), 1);
        g.m_280509_(0, 0, W, H, 0xFF202020);
        g.m_280637_(0, 0, W, H, 0xFF888888);
        g.m_280137_(f_96547_, "통합 상점 · 한 블록에서 모든 상점 이용", W / 2, 13, 0xFFFFDD66);
        JsonObject c = choice();
        boolean unlocked = c.get("unlocked").getAsBoolean();
        g.m_280488_(f_96547_, c.get("name").getAsString(), 174, 46, 0xFFFFDD66);
        g.m_280488_(f_96547_, unlocked ? "해금 완료" : "주변 시설을 준비하세요", 174, 64,
                unlocked ? 0xFF88FF88 : 0xFFFF8888);
        int line = 86;
        // Requirement lines start at y=86 and step 16 units each.
        for (JsonElement requirement : c.getAsJsonArray("requirements")) {
            g.m_280488_(f_96547_, requirement.getAsString(), 174, line, 0xFFDDDDDD);
            line += 16;
        }
        // The message wraps at 222 units, the width of the right-hand column.
        g.m_280554_(f_96547_, Component.m_237113_(data.get("message").getAsString()), 174, 153, 222, 0xFFFFAA77);
        g.m_280137_(f_96547_, "반경 8블록 · 조건 충족 시 자동 해금 · 해금은 이 블록에 저장", W / 2, 251, 0xFFAAAAAA);
        for (Renderable widget : f_169369_) {
            // Mouse coordinates are converted here because widgets are drawn inside the scaled
            // pose.
            widget.m_88315_(g, (int) localX(mx), (int) localY(my), pt);
        }
        g.m_280168_().m_85849_();
    }

    /**
     * Clicks and releases are mapped to canvas units so the buttons hit-test against their
     * canvas-space bounds.
     */
    @Override public boolean m_6375_(double x, double y, int b) { return super.m_6375_(localX(x), localY(y), b); }
    @Override public boolean m_6348_(double x, double y, int b) { return super.m_6348_(localX(x), localY(y), b); }

    @Override
    public boolean m_7979_(double x, double y, int b, double dx, double dy) {
        // Drag deltas are divided by the scale so they match canvas units.
        return super.m_7979_(localX(x), localY(y), b, dx / scale(), dy / scale());
    }
}
