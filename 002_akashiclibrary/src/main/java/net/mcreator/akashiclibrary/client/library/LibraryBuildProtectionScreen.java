/*
 * Shows the player's invested stats as shares of a build total and lets them switch build
 * protection on the server. When the screen is built it asks the server for a stat sync. Each
 * frame then reads the static fields of LibraryClientStats, classifies the build with
 * LibraryBuildProtection.identify and relabels the toggle, so the view follows whichever sync
 * arrived last. The toggle sends a lock request carrying true while no build is locked and false
 * otherwise.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryBuildLockPayload;
import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LibraryBuildProtectionScreen extends Screen
{
    private final Screen parent;
    private Button toggle;

    public LibraryBuildProtectionScreen(Screen parent)
    {
        super(Component.m_237113_("계열 보호 · 투자 비율"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_()
    {
        // Until the sync reply arrives, the screen shows whatever values were already cached.
        PacketDistributor.sendToServer(new LibraryRequestStatsSyncPayload());
        // The toggle starts with an empty label because the render method sets its text and flag
        // from lockedBuild on every frame.
        this.toggle = this.m_142416_(Button.m_253074_(Component.m_237119_(), b -> PacketDistributor.sendToServer(new LibraryBuildLockPayload(LibraryClientStats.lockedBuild == 0))).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 62, 200, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("돌아가기"), b -> this.m_7379_()).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ / 2 + 88, 200, 20).m_253136_());
    }

    @Override
    public void m_7379_()
    {
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }

    @Override
    public void m_280273_(GuiGraphics g)
    {
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial)
    {
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xF0101018);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int s = LibraryClientStats.investedStrength;
        int d = LibraryClientStats.investedDexterity;
        int i = LibraryClientStats.investedIntelligence;
        int l = LibraryClientStats.investedLuck;
        int t = LibraryClientStats.investedTech;
        int spirit = LibraryClientStats.investedSpirit;
        int lock = LibraryClientStats.lockedBuild;
        int current = LibraryBuildProtection.identify(s, d, i, l, t, spirit);
        // A locked build decides the ratio basis; without a lock, the currently identified build
        // does.
        int basis = lock == 0 ? current : lock;
        // Luck counts toward the total only for basis 0 or 7 and above. Example with s=50, d=30,
        // l=20 and the rest 0: under basis 0 the total is 100 and STR shows 50.00%. Under basis 3
        // the total is 80, STR shows 62.50%, and LUK is printed raw with an exclusion note.
        boolean usesLuck = basis == 0 || basis >= 7;
        // The sum is a long so that adding six large int stats can't overflow.
        long total = (long) s + d + i + t + spirit + (usesLuck ? l : 0);

        g.m_280653_(this.f_96547_, this.f_96539_, cx, cy - 96, 0xFFDF89);
        g.m_280137_(this.f_96547_, "현재 계열: " + LibraryBuildProtection.name(current), cx, cy - 76, 0xFFFFFF);
        g.m_280137_(this.f_96547_, lock == 0 ? "보호 OFF · 자유 투자" : "보호 ON · " + LibraryBuildProtection.name(lock), cx, cy - 60, 0x80FF80);
        String[] names = {"STR", "DEX", "INT", "LUK", "TECH", "정신"};
        int[] values = {s, d, i, l, t, spirit};
        for (int n = 0; n < 6; n++)
        {
            // A zero total prints 0.00% instead of the NaN a 0/0 division would give.
            g.m_280137_(this.f_96547_, n == 3 && !usesLuck ? "LUK: " + l + "  (이 계열 비율에서 제외)" : String.format(Locale.ROOT, "%s: %d  (%.2f%%)", names[n], values[n], total == 0 ? 0.0 : 100.0 * values[n] / total), cx, cy - 46 + n * 10, 0xFFFFFF);
        }
        g.m_280137_(this.f_96547_, (usesLuck ? "STR·DEX·INT·LUK·TECH·정신" : "STR·DEX·INT·TECH·정신") + " 직접 투자 기준 · 보너스 제외", cx, cy + 16, 0xBBBBBB);
        g.m_280137_(this.f_96547_, "총 100 이상 · 순수 70% / 혼합 두 스탯 각각 35%", cx, cy + 30, 0xBBBBBB);
        g.m_280137_(this.f_96547_, "ON: 계열 이탈 투자 차단 · 초기화 주문서 사용 시 OFF", cx, cy + 44, 0xBBBBBB);
        this.toggle.m_93666_(Component.m_237113_(lock == 0 ? "계열 보호 켜기" : "계열 보호 끄기"));
        // The flag is false only when nothing is locked and identify returns 0.
        this.toggle.f_93623_ = lock != 0 || current != 0;
        // Widgets are drawn after the text and already carry the label set just above.
        super.m_88315_(g, x, y, partial);
    }
}
