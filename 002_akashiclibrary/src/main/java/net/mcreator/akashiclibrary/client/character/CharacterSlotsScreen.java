/*
 * Shows three slot buttons, a switch button and a back button, with each slot's summary drawn
 * under it. Initialisation clears the shared client state and asks the server for fresh data with
 * operation 0. `refresh` then relabels and enables the buttons from `CharacterSlotsClient.state`
 * whenever a packet arrives. Pressing switch sends operation 1 for the selected slot and disables
 * input until an operation 2 packet arrives.
 */
package net.mcreator.akashiclibrary.client.character;

import java.util.Arrays;

import net.mcreator.akashiclibrary.character.CharacterSlotPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class CharacterSlotsScreen extends Screen {
private final Screen parent;
private final Button[] slots = new Button[3];
private Button change;
/**
 * -1 means nothing chosen yet; the first non-null state selects its active slot.
 */
private int selected = -1;
/**
 * True from the switch press until a state with operation 2 is refreshed; while set, every button
 * is disabled.
 */
private boolean waiting;
public CharacterSlotsScreen(Screen parent) {
    super(Component.m_237113_("클래스 슬롯"));
    this.parent = parent;
}
private int top() {
    // Centres the slot column but keeps at least 48 pixels of header, e.g. height 240 gives 48 and
    // height 400 gives 128.
    return Math.max(48, f_96544_ / 2 - 72);
}
@Override
protected void m_7856_() {
    for (int i = 0; i < 3; i++) {
        int slot = i;
        // Selecting a slot only changes the highlight and the switch button; nothing is sent.
        slots[i] = m_142416_(Button.m_253074_(Component.m_237113_("클래스 " + (i + 1)), button -> {
            selected = slot; refresh();
        }).m_252987_(f_96543_ / 2 - 150, top() + i * 48, 300, 40).m_253136_());
    }
    change = m_142416_(Button.m_253074_(Component.m_237113_("이 클래스로 전환"), button -> {
        waiting = true; refresh(); CharacterSlotsClient.request(1, selected);
    }).m_252987_(f_96543_ / 2 - 130, f_96544_ - 28, 126, 20).m_253136_());
    m_142416_(Button.m_253074_(Component.m_237113_("돌아가기"), button -> m_7379_())
        .m_252987_(f_96543_ / 2 + 4, f_96544_ - 28, 126, 20).m_253136_());
    // Stale data is cleared before requesting operation 0, so the buttons stay disabled until the
    // server answers.
    CharacterSlotsClient.state = null;
    Arrays.fill(CharacterSlotsClient.summaries, "");
    CharacterSlotsClient.request(0, 0);
    // Runs after every button exists, because `refresh` writes to `change` and `slots`
    // unconditionally.
    refresh();
}
public void refresh() {
    CharacterSlotPacket state = CharacterSlotsClient.state;
    if (state == null) {
        change.f_93623_ = false;
        for (Button button : slots) button.f_93623_ = false;
        return;
    }
    if (state.operation() == 2) waiting = false;
    if (selected < 0) selected = state.active();
    for (int i = 0; i < 3; i++) {
        // `created` is a bit mask per slot, e.g. created 5 (binary 101) with active 0 labels slot
        // 0 as active, slot 1 as new and slot 2 as continue.
        String status = i == state.active() ? "사용 중"
            : (state.created() & 1 << i) != 0 ? "이어하기" : "새 클래스 · 0부터 시작";
        slots[i].m_93666_(Component.m_237113_("클래스 " + (i + 1) + " · " + status));
        slots[i].f_93623_ = !waiting;
    }
    // Switching is offered only for a chosen slot other than the active one.
    change.f_93623_ = !waiting && selected >= 0 && selected != state.active();
}
@Override
public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    m_280273_(graphics);
    super.m_88315_(graphics, mouseX, mouseY, partialTick);
    for (int i = 0; i < 3; i++)
        graphics.m_280137_(f_96547_, CharacterSlotsClient.summaries[i], f_96543_ / 2, top() + i * 48 + 27, 0xFFD2D9E4);
    graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 18, 0xFFFFFFFF);
    graphics.m_280137_(f_96547_, "도감·도전과제 공유 · 투자 스탯만 슬롯별 저장",
        f_96543_ / 2, top() - 17, 0xFFB8C1CE);
    if (selected >= 0)
        graphics.m_280637_(f_96543_ / 2 - 152, top() + selected * 48 - 2, 304, 44, 0xFFFFD37C);
    CharacterSlotPacket state = CharacterSlotsClient.state;
    // The waiting text takes priority, then the loading text while no state exists, otherwise the
    // server message.
    String message = waiting ? "현재 클래스 저장 중…"
        : state == null ? "서버 정보를 불러오는 중…" : state.message();
    int row = top() + 148;
    // Wraps the message to the screen width minus 32, 11 pixels per line.
    for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(message), f_96543_ - 32)) {
        graphics.m_280364_(f_96547_, line, f_96543_ / 2, row, 0xFFFFD37C);
        row += 11;
    }
}
@Override public boolean m_7043_() {return false;}
/**
 * Also used by the back button; returns to the screen passed to the constructor.
 */
@Override public void m_7379_() {f_96541_.m_91152_(parent);}
}
