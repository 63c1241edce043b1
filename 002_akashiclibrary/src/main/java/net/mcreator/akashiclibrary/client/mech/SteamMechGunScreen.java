/*
 * Shows a container screen for the mech gun menu in two layouts: slots with mode buttons, or a
 * full-panel drone settings view chosen by dronePanel. Buttons are built once at setup.
 * refreshButtons then recomputes their labels, visibility and active state every frame from the
 * menu and EngineerArmsClient, just before drawing. Mode buttons pass a numeric id through
 * option(), while arm and drone controls write straight to EngineerArmsClient. While the panel is
 * open it is drawn on a higher z layer, and the input overrides swallow clicks, drags and keys so
 * nothing behind it reacts.
 */
package net.mcreator.akashiclibrary.client.mech;

import net.mcreator.akashiclibrary.client.mech.arms.EngineerArmsClient;
import net.mcreator.akashiclibrary.mech.MechModules;
import net.mcreator.akashiclibrary.mech.SteamMechGunMenu;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneSettings;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class SteamMechGunScreen extends AbstractContainerScreen<SteamMechGunMenu> {
    /**
     * Mode toggles; in refreshButtons the later statements override earlier ones for these flags,
     * so the order there decides the final state.
     */
    private Button buoyancy, jetpack, submarine, tunnel, mining, helicopter, bulldozer, cargo, appearance;
    /**
     * Set by the armTravel click in drone mode; cleared only by droneOptions[5] or the Escape
     * branch in m_7933_.
     */
    private boolean dronePanel;
    /**
     * Indices 0 to 4 match cycleDrone's option numbers, the tips array and the labels in
     * refreshDroneOptions; index 5 is the back button.
     */
    private final Button[] droneOptions = new Button[6];
    private Button armCombat, armTravel, armAppearance;
    /**
     * targetButtons[i] toggles category bit 1 << i; tiers[i] selects tier i + 1.
     */
    private final Button[] targetButtons = new Button[3], tiers = new Button[4];
    public SteamMechGunScreen(SteamMechGunMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The 240 by 248 size is also the area filled by the background and by the panel overlay
        // in render.
        f_97726_ = 240;
        f_97727_ = 248;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        String[] names = {"1 스팀", "2 전기", "3 원자력", "4 퓨처"};
        for (int i = 0; i < 4; i++) {
            // Tier buttons send ids 5 to 8, so tier 1 is id 5 and tier 4 is id 8; each is 55 wide
            // on a 57 pixel pitch.
            int id = 5 + i;
            tiers[i] = m_142416_(Button.m_253074_(Component.m_237113_(names[i]), b -> option(id))
                    .m_252987_(f_97735_ + 8 + i * 57, f_97736_ + 20, 55, 18).m_253136_());
            // Tier 1 gets a fixed tooltip; the others take their text from
            // MechModules.requirement(i + 1), e.g. i = 2 asks for tier 3.
            tiers[i].m_257544_(Tooltip.m_257550_(Component.m_237113_(i == 0
                    ? "스팀: 부품 없이 변신 · 총 투자 100 이상 / TECH 70% 이상" : MechModules.requirement(i + 1) + " 순서로 장착 · 하위 부품도 유지 · 소모 없음")));
        }
                // The arm buttons share the tier row at y + 20; refreshButtons hides the tiers
                // whenever the arms are active, so only one set shows.
                armCombat = m_142416_(Button.m_253074_(Component.m_237113_("자동 공격 OFF"),
                    b -> EngineerArmsClient.setAutomaticCombat(!EngineerArmsClient.automaticCombat())).m_252987_(f_97735_ + 8, f_97736_ + 20, 110, 18).m_253136_());
                // In drone mode this opens the settings panel instead of toggling the travel arms.
                armTravel = m_142416_(Button.m_253074_(Component.m_237113_("이동 팔 OFF"),
                    b -> { if (drones()) dronePanel = true; else EngineerArmsClient.setTravelEnabled(!EngineerArmsClient.travelEnabled()); }).m_252987_(f_97735_ + 122, f_97736_ + 20, 110, 18).m_253136_());
                // Tooltip texts read drones() only here at setup, so they follow the flag as it
                // was when the widgets were built.
                armCombat.m_257544_(Tooltip.m_257550_(Component.m_237113_(drones()
                    ? "F: 자동 공격 ON/OFF · 좌클릭으로 쪼기 채굴" : "F: 자동 공격 ON/OFF · 드릴은 항상 좌클릭으로 사용")));
                armTravel.m_257544_(Tooltip.m_257550_(Component.m_237113_(drones()
                    ? "채굴 범위 · 설치·교체 방식 · 아이템 회수 · 창고 재료 사용" : "이동 팔 4개 · Space 높이 증가 / Shift 감소 · Shift+Space 놓기·재붙잡기")));
                for (int i = 0; i < 3; i++) {
                    // The bit is 1, 2 or 4 for i = 0, 1, 2, the same mask refreshButtons tests
                    // when labelling auto or manual.
                    final int bit = 1 << i;
                    // This row at y + 98 overlaps buoyancy, jetpack and mining; refreshButtons
                    // shows the targets only with arms and those three only without.
                    targetButtons[i] = m_142416_(Button.m_253074_(Component.m_237119_(), b -> EngineerArmsClient.targetCategory(bit))
                        .m_252987_(f_97735_ + 8 + i * 76, f_97736_ + 98, 72, 18).m_253136_());
                    targetButtons[i].m_257544_(Tooltip.m_257550_(Component.m_237113_("적대 자동: 나를 공격하는 중립 몹에도 대응 · 플레이어·아군·펫 보호")));
                }
                // Ids 0 to 4 and 11 to 13 go to the server through button() and option().
                buoyancy = button("수중 OFF", 0, 8, 98);
                jetpack = button("제트팩 OFF", 1, 86, 98);
                mining = button("채굴 OFF", 4, 164, 98);
                submarine = button("잠수함 OFF", 2, 8, 118);
                tunnel = button("굴착 OFF", 3, 86, 118);
                // The id is chosen at click time inside the lambda: 10 while an airship is
                // available, otherwise 9.
                helicopter = m_142416_(Button.m_253074_(Component.m_237113_("비행선 OFF"), b -> option(f_97732_.airshipAvailable() ? 10 : 9))
                    .m_252987_(f_97735_ + 164, f_97736_ + 118, 68, 18).m_253136_());
                helicopter.m_257544_(Tooltip.m_257550_(Component.m_237113_(
                    "1~3티어 비행선: 프로펠러 장착 / 4티어 헬기 · 동료 4인 · WASD / Space 상승 / Shift 하강")));
                bulldozer = button("불도저 OFF", 11, 8, 138);
                cargo = button("재료창고", 12, 86, 138);
                // Same spot as appearance (164, 138); armAppearance is visible only with arms and
                // appearance only without, so they never overlap.
                armAppearance = m_142416_(Button.m_253074_(Component.m_237113_("팔 숨김 OFF"), b -> EngineerArmsClient.setHidden(!EngineerArmsClient.hidden())).m_252987_(f_97735_ + 164, f_97736_ + 138, 68, 18).m_253136_());
                armAppearance.m_257544_(Tooltip.m_257550_(Component.m_237113_(drones()
                    ? "기계새 외형 숨기기 · 모든 기능 유지" : "기계팔과 등 가방 숨기기 · 본인과 다른 플레이어에게 적용 · 모든 기능 유지")));
                appearance = button("외형 OFF", 13, 164, 138);
        appearance.m_257544_(Tooltip.m_257550_(Component.m_237113_("기본 외형 표시: ON이면 다른 플레이어에게도 로봇 대신 본인 스킨 표시 · 변신 기능 유지")));
                bulldozer.m_257544_(Tooltip.m_257550_(Component.m_237113_("좌클릭 유지로 평탄화 · 기계새가 쪼아 부수고 재료창고의 블록으로 시공 · 크기·높이·다리/매립은 재료창고에서 설정")));
                cargo.m_257544_(Tooltip.m_257550_(Component.m_237113_("모든 아이템 보관 · 검색 / 스크롤 · Shift+우클릭으로 시공 재료 선택")));
                // Rows sit at y + 30, 57, 84, 111 and 138; they start visible, but refreshButtons
                // hides them unless the panel is open in drone mode.
                for (int i = 0; i < 5; i++) {
                    final int option = i;
                    droneOptions[i] = m_142416_(Button.m_253074_(Component.m_237119_(), b -> cycleDrone(option))
                        .m_252987_(f_97735_ + 12, f_97736_ + 30 + i * 27, 216, 20).m_253136_());
                }
                String[] tips = {
                    "좌클릭 유지: 새가 부리로 쪼아 채굴 · 효율 없는 네더라이트 도구 기준, 일반 블록 최소 0.5초 · 최대 4마리가 분담 · 놓으면 중단",
                    "블록을 손에 들고 우클릭 유지 · 일렬 5칸 / 평면 3×3 · 교체는 같은 종류의 일반 고체 블록만 · 상자 제외",
                    "8블록 안의 드롭 → 재료창고 · 벽 너머·줍기 제한 아이템 제외 · 가득 차면 바닥에 남음",
                    "손에 든 블록과 같은 재료를 창고에서 우선 소모 · 없으면 손의 재료 소모 · 무료 설치 아님",
                    "본인·기계새가 최종 처치한 몹의 아이템 → 인벤토리, 경험치 → 수선·레벨 · 가득 차면 현장에 남음 · 팀원 처치는 제외"
                };
                for (int i = 0; i < 5; i++) droneOptions[i].m_257544_(Tooltip.m_257550_(Component.m_237113_(tips[i])));
                // Besides Escape, this is the only way back from the panel.
                droneOptions[5] = m_142416_(Button.m_253074_(Component.m_237113_("장착창으로"), b -> dronePanel = false)
                    .m_252987_(f_97735_ + 12, f_97736_ + 216, 216, 20).m_253136_());
    }
    /**
     * Adds a 68 by 18 button at an offset from the panel origin that sends the given id through
     * option().
     */
    private Button button(String text, int id, int x, int y) {
        return m_142416_(Button.m_253074_(Component.m_237113_(text), b -> option(id))
            .m_252987_(f_97735_ + x, f_97736_ + y, 68, 18).m_253136_());
    }

    /**
     * Does nothing when the client or its f_91072_ is absent; otherwise passes the id with the
     * menu's f_38840_.
     */
    private void option(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null)
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Fills the whole panel first so the slot frames drawn after it sit on top.
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, -13030880);
        // No frames while the panel is open; only slots whose m_6659_ is true are framed.
        for (Slot slot : f_97732_.f_38839_) if (!dronePanel && slot.m_6659_()) {
            // Slots 2 to 5 are module slots mapped to modules 0 to 3, e.g. slot 3 checks
            // moduleSlotUnlocked(1); other slots never count as locked.
            boolean locked = slot.f_40219_ >= 2 && slot.f_40219_ < 6 && !f_97732_.moduleSlotUnlocked(slot.f_40219_ - 2);
            // The outer square is 18 pixels wide, one pixel beyond the 16 pixel inner square drawn
            // next.
            g.m_280509_(f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1,
                f_97735_ + slot.f_40220_ + 17, f_97736_ + slot.f_40221_ + 17, locked ? -6072248 : -4945055);
            g.m_280509_(f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, f_97735_ + slot.f_40220_ + 16, f_97736_ + slot.f_40221_ + 16, -14673129);
        }
    }

    /**
     * Returns false when there is no client.
     */
    private boolean arms() { return f_96541_ != null && EngineerArmsTest.active(f_96541_.f_91074_); }
    /**
     * Runs every frame from render before any widget is drawn, so states track the menu without
     * extra sync code.
     */
    private void refreshButtons() {
        appearance.m_93666_(Component.m_237113_(f_97732_.playerAppearance() ? "외형 ON" : "외형 OFF"));
        for (int i = 0; i < 4; i++) {
            // Tier 1 is always listed; tier i + 1 is listed once tier i is unlocked, e.g. tiers[2]
            // shows when tierUnlocked(2). It is clickable only if its own tier is unlocked, it is
            // not already selected, and bulldozer, flight and tunnel modes are all off.
            tiers[i].f_93624_ = i == 0 || f_97732_.tierUnlocked(i);
            tiers[i].f_93623_ = f_97732_.tierUnlocked(i + 1) && !f_97732_.bulldozerMode() && !f_97732_.flightMode() && !f_97732_.tunnelMode() && f_97732_.selectedTier() != i + 1;
        }
        // Usable when an unlocked airship is available, tier 4 is selected or airship mode is on,
        // but never during tunnel or submarine mode.
        helicopter.f_93623_ = (f_97732_.airshipAvailable() && f_97732_.airshipUnlocked() || f_97732_.selectedTier() == 4 || f_97732_.airshipMode()) && !f_97732_.tunnelMode() && !f_97732_.submarineMode();
        helicopter.m_93666_(Component.m_237113_(f_97732_.airshipAvailable()
            ? (f_97732_.airshipMode() ? "비행선 ON" : f_97732_.airshipUnlocked() ? "비행선 OFF" : "비행선 잠금")
            : "헬기 " + (f_97732_.helicopterMode() ? "ON" : "OFF")));
        buoyancy.m_93666_(Component.m_237113_(f_97732_.buoyancyMode() ? "수중 ON" : "수중 OFF"));
        buoyancy.f_93623_ = !f_97732_.flightMode() && !f_97732_.submarineMode() && !f_97732_.tunnelMode();
        jetpack.m_93666_(Component.m_237113_(f_97732_.jetpackEnabled() ? "제트팩 ON" : "제트팩 OFF"));
        jetpack.f_93623_ = !f_97732_.flightMode() && !f_97732_.submarineMode() && !f_97732_.tunnelMode();
        submarine.m_93666_(Component.m_237113_(f_97732_.submarineMode() ? "잠수함 ON" : "잠수함 OFF"));
        submarine.f_93623_ = !f_97732_.flightMode() && !f_97732_.tunnelMode();
        tunnel.m_93666_(Component.m_237113_(!f_97732_.tunnelAvailable() ? "굴착 2T 잠금" : f_97732_.tunnelMode() ? "굴착 ON" : "굴착 OFF"));
        tunnel.f_93623_ = f_97732_.tunnelAvailable() && !f_97732_.flightMode();
        // The label on the next line reads this active flag, so it must be set first; mining modes
        // 1 and 2 get names and any other value reads OFF.
        mining.f_93623_ = f_97732_.tunnelAvailable();
        mining.m_93666_(Component.m_237113_(!mining.f_93623_ ? "채굴 2T 잠금" :
            f_97732_.miningMode() == 1 ? "행운 III" : f_97732_.miningMode() == 2 ? "섬세한 손길" : "채굴 OFF"));
        bulldozer.m_93666_(Component.m_237113_(f_97732_.bulldozerMode() ? "불도저 ON" : "불도저 OFF"));
        bulldozer.f_93623_ = !f_97732_.flightMode() && !f_97732_.submarineMode() && !f_97732_.tunnelMode();
        cargo.f_93624_ = true;
        boolean arms = arms();
        // The arm controls exist only while the arms are active.
        for (Button button : new Button[] {armCombat, armTravel, armAppearance}) button.f_93624_ = arms;
        armAppearance.m_93666_(Component.m_237113_("팔 숨김 " + (EngineerArmsClient.hidden() ? "ON" : "OFF")));
        // In drone mode the label overrides the one just set.
        if (drones()) armAppearance.m_93666_(Component.m_237113_("새 숨김 " + (EngineerArmsClient.hidden() ? "ON" : "OFF")));
        String[] names = {"적대", "중립", "비적대"};
        for (int i = 0; i < 3; i++) {
            targetButtons[i].f_93624_ = arms;
            targetButtons[i].m_93666_(Component.m_237113_(names[i] + ((EngineerArmsClient.targetCategories() & (1 << i)) != 0 ? " 자동" : " 수동")));
        }
        armCombat.m_93666_(Component.m_237113_("자동 공격 " + (EngineerArmsClient.automaticCombat() ? "ON" : "OFF")));
        armTravel.m_93666_(Component.m_237113_("이동 팔 " + (EngineerArmsClient.travelEnabled() ? "ON" : "OFF")));
        if (drones()) armTravel.m_93666_(Component.m_237113_("기계새 작업 설정"));
        // Tiers give way to the arm buttons that share their row.
        if (arms) for (Button tier : tiers) tier.f_93624_ = false;
        boolean ordinary = !arms;
        for (Button button : new Button[] {buoyancy, jetpack, mining, appearance}) button.f_93624_ = ordinary;
        // Drone mode hides every mode button except bulldozer and cargo, forces bulldozer usable
        // and labels it from the utility tag's "Bulldozer" flag.
        if (drones()) { helicopter.f_93624_ = submarine.f_93624_ = tunnel.f_93624_ = mining.f_93624_ = jetpack.f_93624_ = buoyancy.f_93624_ = appearance.f_93624_ = false;
            bulldozer.f_93624_ = true; bulldozer.f_93623_ = true; bulldozer.m_93666_(Component.m_237113_(
                EngineerArmsClient.utility().m_128471_("Bulldozer") ? "불도저 ON" : "불도저 OFF"));
        }
        // Hides every button child, drone options included; the next line then re-shows the drone
        // options, so the two must stay in this order.
        if (dronePanel) for (GuiEventListener child : m_6702_())
            if (child instanceof Button button) button.f_93624_ = false;
        for (Button button : droneOptions) button.f_93624_ = drones() && dronePanel;
        // Labels are rebuilt only while they can be seen.
        if (dronePanel) refreshDroneOptions();
        // Applied last so bulldozer mode overrides every active flag set above; the bulldozer
        // button itself stays usable.
        if (f_97732_.bulldozerMode()) { helicopter.f_93623_ = buoyancy.f_93623_ = jetpack.f_93623_ = submarine.f_93623_ = tunnel.f_93623_ = mining.f_93623_ = false; }
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        // Refreshing first makes the inherited render draw widgets in their current state.
        refreshButtons(); m_280273_(g); super.m_88315_(g, x, y, partial);
        if (dronePanel) {
            // Moving to z 400 puts the overlay above slots, items and widgets drawn by the
            // inherited render.
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(0, 0, 400);
            g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, -13030880);
            // The label method uses coordinates relative to the panel, so the origin is shifted
            // before calling it.
            g.m_280168_().m_85836_(); g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
            m_280003_(g, x, y);
            g.m_280168_().m_85849_();
            // Drawn again explicitly because the inherited render drew them below the overlay.
            for (Button button : droneOptions) button.m_88315_(g, x, y, partial);
            g.m_280168_().m_85849_(); return;
        }
        // Custom slot texts follow the inherited hover rendering and are never shown while the
        // panel is open.
        m_280072_(g, x, y);
        // The gun slot (index 0) text appears only in drone or nuclear mode and when m_6657_ is
        // false.
        if ((drones() || f_97732_.nuclearMode()) && f_97734_ != null && f_97734_.f_40219_ == 0 && !f_97734_.m_6657_())
            g.m_280557_(f_96547_, Component.m_237113_(drones()
                ? "총 지속 DPS 80% + 무기 DPS 50% · TECH 1당 출력 +0.1% · 4마리가 전체 출력을 분담"
                : "총 지속 DPS 70% + 무기 DPS 30% · TECH 1당 출력 +0.05% · 퓨처 총합 1.35배"), x, y);
        if (f_97734_ != null && f_97734_.f_40219_ == 1 && !f_97734_.m_6657_())
            g.m_280557_(f_96547_, Component.m_237113_(drones()
                ? "엔지니어 장착 근접무기 · 장신구·버프 공속 반영 · 내구도 소모 없음"
                : "엔지니어 장착 근접무기 · 내구도 소모 없음"), x, y);
        // For module slots the texts rank drone mode first, then modules not editable, then a
        // locked slot, else the module name.
        if (f_97734_ != null && f_97734_.f_40219_ >= 2 && f_97734_.f_40219_ < 6 && (drones() ||
            !f_97734_.m_6657_() || !f_97732_.modulesEditable() || !f_97732_.moduleSlotUnlocked(f_97734_.f_40219_ - 2)))
            g.m_280557_(f_96547_, Component.m_237113_(drones()
                ? "이전에 장착한 부품 · 꺼내기만 가능 · 기계새는 티어 부품이 필요하지 않습니다."
                : !f_97732_.modulesEditable()
                ? "로봇 형태로 돌아온 뒤 부품을 교체하세요."
                : !f_97732_.moduleSlotUnlocked(f_97734_.f_40219_ - 2)
                ? "이전 티어 미해금 · 효과 없음 · 기존 부품 회수 가능" : MechModules.name(f_97734_.f_40219_ - 2) + " 1개 · 장착 중 해금 · 소모 없음"), x, y);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int x, int y) {
        // Fixed positions relative to the panel origin, which render translates before this call.
        if (dronePanel) {
            g.m_280056_(f_96547_, "기계새 작업 설정", 12, 8, -1653373, false);
            g.m_280056_(f_96547_, "단일 근거리 설치: Shift+우클릭", 12, 170, -1653373, false);
            g.m_280056_(f_96547_, "범위 작업: 클릭 유지 · 놓으면 중단", 12, 185, -1653373, false);
            g.m_280056_(f_96547_, "이동은 기본 조작 · 비행은 제트팩", 12, 200, -4207662, false);
            return;
        }
        g.m_280614_(f_96547_, drones() ? Component.m_237113_("엔지니어 · 기계새 장착") : f_96539_, 8, 6, -1653373, false);
        // Names are drawn only for active slots among the first six, centred at x = 30, 66, 102,
        // 138, 174 and 210.
        String[] slots = {"총", "무기", "모터", "노심", "다이아", "비행선"};
        for (int i = 0; i < slots.length; i++) if (f_97732_.f_38839_.get(i).m_6659_())
            g.m_280137_(f_96547_, slots[i], 30 + i * 36, 48, -1653373);
        // The hint ranks drone mode, then arms, then whether modules are editable.
        g.m_280056_(f_96547_, drones()
            ? "총·무기 장착으로 기계새 공격력 설정" : arms() ? "총·무기: 레이저 출력 / 이동 팔: 독립 설정"
            : f_97732_.modulesEditable() ? "1 → 2 → 3 → 4 순차 해금 · 하위 부품 유지"
            : "탑승/이동 중 부품 교체 잠금", 8, 82, -1653373, false);
        g.m_280614_(f_96547_, f_169604_, 40, 157, -1653373, false);
    }

    /**
     * Reads the static flag on every call.
     */
    private boolean drones() { return EngineerDroneMode.ENABLED; }
    /**
     * Mining wraps through 0 to 2 and building through 0 to 4, e.g. building 4 becomes 0; the
     * three flags flip between 0 and 1. The option index and new value go to
     * EngineerArmsClient.utilitySetting.
     */
    private void cycleDrone(int option) {
        CompoundTag d = EngineerArmsClient.utility();
        int value = switch (option) {
            case 0 -> (EngineerDroneSettings.mining(d) + 1) % 3;
            case 1 -> (EngineerDroneSettings.building(d) + 1) % 5;
            case 2 -> d.m_128471_("Collect") ? 0 : 1;
            case 3 -> EngineerDroneSettings.supply(d) ? 0 : 1;
            default -> EngineerDroneSettings.killLoot(d) ? 0 : 1;
        };
        EngineerArmsClient.utilitySetting(option, value);
    }

    private void refreshDroneOptions() {
        CompoundTag d = EngineerArmsClient.utility();
        // These arrays are indexed by the getters, so they rely on the same 0 to 2 and 0 to 4
        // ranges cycleDrone wraps within.
        String[] mining = {"단일", "3×3 분담", "5×5 분담"}, build = {"단일", "일렬 5칸", "평면 3×3", "단일 교체", "3×3 교체"};
        String[] labels = {
            "채굴: " + mining[EngineerDroneSettings.mining(d)],
            "설치: " + build[EngineerDroneSettings.building(d)],
            "주변 아이템 → 창고: " + (d.m_128471_("Collect") ? "ON" : "OFF"),
            "창고 재료 사용: " + (EngineerDroneSettings.supply(d) ? "ON" : "OFF"),
            "처치 보상 자동 회수: " + (EngineerDroneSettings.killLoot(d) ? "ON" : "OFF")
        };
        for (int i = 0; i < 5; i++) droneOptions[i].m_93666_(Component.m_237113_(labels[i]));
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // With the panel open only the drone options receive clicks, and the click is reported
        // handled even when none of them takes it, so slots behind stay inert.
        if (!dronePanel) return super.m_6375_(x, y, button);
        for (Button option : droneOptions) if (option.f_93624_ && option.m_6375_(x, y, button)) return true;
        return true;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        // Releases are consumed while the panel is open.
        return dronePanel || super.m_6348_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Drags are consumed too, so items cannot be dragged under the overlay.
        return dronePanel || super.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Escape closes the drone settings panel instead of the screen
        if (dronePanel) { if (key == 256) dronePanel = false; return true; }
        // Outside the panel, keys behave as in any container screen.
        return super.m_7933_(key, scan, mods);
    }
}
