/*
 * Keeps a bard's instrument stack and edit window in the player's spirit state. request opens,
 * extends or ends the window. While the window is open, editHands offers the stored instrument in
 * place of the hand slots, and changed saves and syncs any edits. tick pauses play and editing
 * once allowed fails, and snapshot copies both into an outgoing tag.
 */
package net.mcreator.akashiclibrary.spirit;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/** 음유시인 악기 편집/재생 상태 관리. */
public final class BardMusic {
    public static final String KEY = "BardMusic";
    private static final ResourceLocation LUTE = new ResourceLocation("immersive_melodies:lute");
    public static boolean available() { return ModList.get().isLoaded("immersive_melodies"); }
    /**
     * Every request except ending an edit needs all of these: the mod is loaded, the spirit kind
     * is BARD, and the player is alive and not spectating.
     */
    private static boolean allowed(ServerPlayer p) { return available() && SpiritRuntime.kind(p) == SpiritRules.BARD && p.m_6084_() && !p.m_5833_(); }
    /**
     * The window is open only while its end tick is ahead of now, so an end tick of 0 always reads
     * as closed.
     */
    public static boolean editing(Player p) { return p instanceof ServerPlayer sp && allowed(sp) && SpiritRuntime.state(sp).musicEditingUntil > SpiritRuntime.now(sp); }
    public static Iterable<ItemStack> editHands(Player p) { return editing(p) ? List.of(SpiritRuntime.state((ServerPlayer) p).music) : p.m_6167_(); }
    /** 5: 편집 시작(카탈로그 전송), 6: 편집 시간 연장, 7: 편집 종료. */
    public static void request(ServerPlayer p, int action) {
        SpiritRuntime.State s = SpiritRuntime.state(p);
        if (action == 7) { // 편집 종료는 권한과 무관하게 처리한다.
            s.musicEditingUntil = 0L;
            SpiritRuntime.sync(p);
            return;
        }
        if (!allowed(p)) { if (action == 5) p.m_5661_(Component.m_237113_("음유시인 음악 재생에는 Immersive Melodies가 필요합니다."), false); return; }
        // Extending pushes an open window to 100 ticks from now; an expired window stays closed.
        if (action == 6) { if (editing(p)) s.musicEditingUntil = SpiritRuntime.now(p) + 100L; return; }
        // Starting is refused while any container other than the inventory menu is open.
        if (action != 5 || p.f_36096_ != p.f_36095_) return;
        // An empty instrument becomes a fresh lute; if the registry lacks that item, the start is
        // dropped.
        if (s.music.m_41619_()) { Item item = ForgeRegistries.ITEMS.getValue(LUTE); if (item == null || item == Items.f_41852_) return; s.music = new ItemStack(item); }
        s.musicEditingUntil = SpiritRuntime.now(p) + 100L;
        SpiritRuntime.suspend(p);
        BardMusicNative.sendCatalog(p);
        SpiritRuntime.syncMusicOpen(p);
    }
    public static void changed(Player p) { if (editing(p)) { ServerPlayer sp = (ServerPlayer) p; SpiritRuntime.save(sp); SpiritRuntime.sync(sp); } }
    /** 악기 NBT의 playing 플래그로 재생 여부를 판단한다. */
    public static boolean playing(ServerPlayer p) { ItemStack stack = SpiritRuntime.state(p).music; return available() && !stack.m_41619_() && stack.m_41784_().m_128471_("playing"); }
    /** 편집을 끝내고, 재생 중이었다면 일시정지 시각을 기록한 뒤 재생을 멈춘다. */
    public static void pause(ServerPlayer p) {
        SpiritRuntime.State s = SpiritRuntime.state(p);
        s.musicEditingUntil = 0L;
        if (!s.music.m_41619_()) {
            CompoundTag n = s.music.m_41784_();
            // paused_time is written only if the instrument was playing, so pausing an idle one
            // keeps any older value.
            if (n.m_128471_("playing")) n.m_128356_("paused_time", p.m_9236_().m_46467_());
            n.m_128379_("playing", false);
        }
    }
    /** 사망/관전/직업 불일치/모드 부재 시 재생과 편집을 멈춘다. */
    public static void tick(ServerPlayer p) {
        // pause itself does not persist anything, so the stop is saved and synced here.
        if ((playing(p) || SpiritRuntime.state(p).musicEditingUntil > 0L) && !allowed(p)) { pause(p); SpiritRuntime.save(p); SpiritRuntime.sync(p); }
    }
    public static void snapshot(ServerPlayer p, CompoundTag n) {
        SpiritRuntime.State s = SpiritRuntime.state(p);
        if (!s.music.m_41619_()) n.m_128365_(KEY, s.music.m_41739_(new CompoundTag()));
        n.m_128379_("MusicEditing", editing(p));
    }
    private BardMusic() {}
}
