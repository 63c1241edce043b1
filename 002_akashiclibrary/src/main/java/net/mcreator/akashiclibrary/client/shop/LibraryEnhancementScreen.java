/*
 * Shows a client-side panel for upgrading one piece of equipment, drawn from a server-supplied
 * JSON snapshot. The panel holds a 9-column grid of the player's eligible inventory slots, the
 * chosen item's level, multiplier and costs, and an apply button. Clicking a grid cell or refresh
 * sends SMITH_PREVIEW for a slot, and apply sends SMITH_APPLY with the server's quote string. Both
 * set a pending lock that blocks further requests until update installs a new snapshot or the tick
 * handler clears it after 60 ticks. All drawing happens on a fixed 640×320 canvas scaled down to
 * fit the window, so mouse coordinates are mapped back into it before hit-testing.
 */
package net.mcreator.akashiclibrary.client.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class LibraryEnhancementScreen extends Screen {
    /**
     * Canvas size in virtual units; every button rectangle and draw coordinate below uses these
     * units, not screen pixels.
     */
    private static final int W = 640, H = 320;
    /**
     * Read on every frame and by the button lambdas, so keys such as slot, canApply, quote,
     * equipment, level and cap must be present: Gson's get returns null for a missing key and the
     * getAs call then throws.
     */
    private JsonObject data;
    private Button applyButton;
    /**
     * True from sending a request until update arrives or the timeout fires; it gates the grid,
     * refresh, apply and both workshop buttons.
     */
    private boolean pending;
    private int pendingTicks;

    public LibraryEnhancementScreen(JsonObject data) {
        super(Component.m_237113_("대장장이 · 무기 강화"));
        this.data = data;
    }

    /**
     * Called with the server's reply; the buttons read data lazily through their lambdas, so they
     * see the new values without being rebuilt, and clearing pending unlocks input.
     */
    public void update(JsonObject data) {
        this.data = data;
        this.pending = false;
        this.pendingTicks = 0;
    }

    /**
     * Fits the canvas inside the window with a 4-pixel margin per side and never enlarges it: for
     * a 480×250 window, (480-8)/640=0.7375 and (250-8)/320≈0.756, so the scale is 0.7375.
     */
    private float scale() {
        return Math.min(1.0f, Math.min((f_96543_ - 8.0f) / W, (f_96544_ - 8.0f) / H));
    }

    /**
     * Centres the scaled canvas; in the 480-wide example, (480-640×0.7375)/2=(480-472)/2=4.
     */
    private float left() {
        return (f_96543_ - W * scale()) / 2.0f;
    }

    private float top() {
        return (f_96544_ - H * scale()) / 2.0f;
    }

    /**
     * Inverse of the render transform, turning a screen coordinate into canvas units so hit-tests
     * can reuse the drawing constants.
     */
    private double localX(double x) {
        return (x - left()) / scale();
    }

    private double localY(double y) {
        return (y - top()) / scale();
    }

    @Override
    protected void m_7856_() {
        // The two workshop buttons ignore clicks while a request is outstanding.
        m_142416_(Button.m_253074_(Component.m_237113_("강화 이전"), b -> {
            if (!pending)
                LibraryWorkshopScreen.open("transfer");
        }).m_252987_(18, 8, 104, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("인챈트 추출"), b -> {
            if (!pending)
                LibraryWorkshopScreen.open("extract");
        }).m_252987_(518, 8, 104, 20).m_253136_());
        // Re-requests a preview for the slot currently in the snapshot; request itself drops the
        // call if pending.
        m_142416_(Button.m_253074_(Component.m_237113_("목록 새로고침"),
                b -> request(data.get("slot").getAsInt())).m_252987_(18, 290, 110, 20).m_253136_());
        // Kept in a field because render recomputes its active state and label each frame.
        applyButton = Button.m_253074_(Component.m_237113_("강화"), b -> {
            // Refuses the click while a request is outstanding or when the snapshot says applying
            // is not possible.
            if (pending || !data.get("canApply").getAsBoolean())
                return;
            pending = true;
            pendingTicks = 0;
            // Echoes back the quote from the last preview, with -1 in the slot field.
            PacketDistributor.sendToServer(new LibraryShopActionPayload("SMITH_APPLY", -1,
                    data.get("quote").getAsString()));
        }).m_252987_(260, 290, 245, 20).m_253136_();
        m_142416_(applyButton);
        m_142416_(Button.m_253074_(Component.m_237113_("상점 목록"),
                        b -> PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_BACK", 0, "")))
                .m_252987_(518, 290, 104, 20).m_253136_());
    }

    /**
     * Shared by grid clicks and refresh: locks the screen, resets the timeout counter and asks the
     * server for a preview of the given inventory slot, passing "-1" as the string argument.
     */
    private void request(int slot) {
        if (pending)
            return;
        pending = true;
        pendingTicks = 0;
        PacketDistributor.sendToServer(new LibraryShopActionPayload("SMITH_PREVIEW", slot, "-1"));
    }

    @Override
    public void m_7379_() {
        // Tells the server the hub session ended before the screen itself closes.
        PacketDistributor.sendToServer(new LibraryShopActionPayload("HUB_CLOSE", 0, ""));
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    @Override
    public void m_86600_() {
        // Release the pending lock if the server has not answered within 60 ticks
        if (pending && ++pendingTicks >= 60)
            pending = false;
    }

    /**
     * Trims the string to w pixels so long server text is cut off instead of spilling out of its
     * box.
     */
    private void text(GuiGraphics g, String s, int x, int y, int w, int c) {
        g.m_280488_(f_96547_, f_96547_.m_92834_(s, w), x, y, c);
    }

    /**
     * Half-open test: left and top edges count, right and bottom do not, so neighbouring cells
     * never both match.
     */
    private static boolean inside(double x, double y, int l, int t, int w, int h) {
        return x >= l && x < l + w && y >= t && y < t + h;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The mouse is converted to canvas units up front, so both the hover test and the widget
        // rendering below work in canvas space.
        mx = (int) localX(mx);
        my = (int) localY(my);
        // The dim backdrop is drawn before the transform is pushed, so it covers the whole window
        // in screen pixels.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x99000000);
        // Translate-then-scale places canvas point (0,0) at (left, top); it is balanced by the pop
        // at the end of render.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left(), top(), 0);
        g.m_280168_().m_85841_(scale(), scale(), 1);
        g.m_280509_(0, 0, W, H, 0xFF202020);
        g.m_280637_(0, 0, W, H, 0xFF888888);
        g.m_280137_(f_96547_, "대장장이 · 무기 강화", W / 2, 12, 0xFFFFDD66);
        g.m_280137_(f_96547_, "마법서 +1%p 단리 · 무기 ×1.04 · 성공률 100%", W / 2, 32, 0xFFFFAA77);
        g.m_280637_(12, 50, 236, 228, 0xFF666666);
        g.m_280637_(254, 50, 374, 228, 0xFF666666);
        text(g, "인벤토리의 강화할 장비 선택", 18, 58, 224, 0xFFFFDD66);
        JsonObject hovered = null;
        JsonArray equipment = data.getAsJsonArray("equipment");
        // At most 36 cells, 9 per row; cell i sits at x=20+(i%9)×24, y=77+(i/9)×22, so i=10 lands
        // at (44, 99).
        for (int i = 0; i < Math.min(36, equipment.size()); i++) {
            JsonObject e = equipment.get(i).getAsJsonObject();
            int x = 20 + i % 9 * 24, y = 77 + i / 9 * 22;
            g.m_280509_(x, y, x + 22, y + 20,
                    data.get("slot").getAsInt() == e.get("slot").getAsInt() ? 0xFF77702B : 0xFF353535);
            // Icons come from the local player's own inventory at the slot index the server lists,
            // not from the JSON; with no local player an empty stack is drawn.
            ItemStack item = f_96541_.f_91074_ == null ? ItemStack.f_41583_
                    : f_96541_.f_91074_.m_150109_().m_8020_(e.get("slot").getAsInt());
            g.m_280480_(item, x + 3, y + 2);
            if (inside(mx, my, x, y, 22, 20))
                hovered = e;
        }
        if (equipment.isEmpty())
            text(g, "근접·활·석궁·총·책을 넣으세요", 18, 90, 224, 0xFFBBBBBB);
        text(g, "연속 완료: " + data.get("completedStage").getAsInt() + "단계", 18, 181, 224, 0xFFFFFFFF);
        text(g, "추가 강화 한도: +" + data.get("cap").getAsInt(), 18, 201, 224, 0xFF77FFFF);
        int completed = data.get("completedStage").getAsInt();
        // Below cap 70 the next stage is 2 when none are completed, otherwise completed+1, so 3
        // completed shows stage 4.
        text(g, data.get("cap").getAsInt() >= 70 ? "강화 한도 모두 해금"
                : "다음 해금: " + (completed == 0 ? 2 : completed + 1) + "단계 보스 1종", 18, 227, 224, 0xFFBBBBBB);
        text(g, "2단계부터 순서대로 · 새 강화 최대 +70", 18, 249, 224, 0xFFBBBBBB);
        long level = data.get("level").getAsLong();
        // When the level has reached the cap, the "→ next" parts of the level and multiplier lines
        // are dropped.
        boolean capped = level >= data.get("cap").getAsInt();
        text(g, "추가 강화 +" + level + (capped ? " · 한도 도달" : " → +" + (level + 1)), 264, 64, 352, 0xFFFFDD66);
        // Items of kind BOOK are labelled with spell power; every other kind with damage.
        String effect = data.get("kind").getAsString().equals("BOOK") ? "주문력" : "피해량";
        // Locale.ROOT keeps the decimal point as a dot whatever the system locale is.
        text(g, String.format(Locale.ROOT, effect + " ×%.3f", data.get("multiplier").getAsDouble()) +
                        (capped ? "" : String.format(Locale.ROOT, " → ×%.3f", data.get("nextMultiplier").getAsDouble())),
                264, 88, 352, 0xFF77FFFF);
        text(g, "골드: " + data.get("gold").getAsLong() + " / 필요 " + data.get("cost").getAsLong(), 264, 120, 352,
                0xFFFFDD66);
        text(g, "강화 파편: " + data.get("dustOwned").getAsLong() + " / 필요 " + data.get("dust").getAsLong(), 264, 142,
                352, 0xFFFFFFFF);
        text(g, "보스 기본 +" + data.get("boundLevel").getAsInt() + " · 이전 불가", 264, 169, 352, 0xFFBBBBBB);
        text(g, "기존 재료 포인트 보존: " + data.get("credit").getAsLong(), 264, 190, 352, 0xFFBBBBBB);
        // The message field wins; reason is shown only when message is an empty string.
        text(g, data.get("message").getAsString().isEmpty() ? data.get("reason").getAsString() :
                data.get("message").getAsString(), 264, 220, 352, 0xFFFFAA77);
        text(g, "인챈트·아포더시스 옵션·내구도 유지", 264, 251, 352, 0xFFBBBBBB);
        // Recomputed every frame, so the button follows update and the tick timeout without extra
        // bookkeeping.
        applyButton.f_93623_ = !pending && data.get("canApply").getAsBoolean();
        applyButton.m_93666_(Component.m_237113_(pending ? "처리 중…" : "강화"));
        for (Renderable widget : f_169369_)
            widget.m_88315_(g, mx, my, pt);
        // The tooltip is drawn after the widgets so it sits on top, and before the pop so it uses
        // canvas coordinates.
        if (hovered != null)
            g.m_280557_(f_96547_, Component.m_237113_(hovered.get("name").getAsString()), mx, my);
        g.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        x = localX(x);
        y = localY(y);
        // Grid cells are only tested for the left button while nothing is pending, and a hit
        // consumes the click; otherwise the canvas-space point goes to the buttons.
        if (button == 0 && !pending) {
            JsonArray equipment = data.getAsJsonArray("equipment");
            for (int i = 0; i < Math.min(36, equipment.size()); i++) {
                if (inside(x, y, 20 + i % 9 * 24, 77 + i / 9 * 22, 22, 20)) {
                    request(equipment.get(i).getAsJsonObject().get("slot").getAsInt());
                    return true;
                }
            }
        }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        return super.m_6348_(localX(x), localY(y), button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Drag deltas are screen distances, so they are divided by the scale just like the
        // positions.
        return super.m_7979_(localX(x), localY(y), button, dx / scale(), dy / scale());
    }
}
