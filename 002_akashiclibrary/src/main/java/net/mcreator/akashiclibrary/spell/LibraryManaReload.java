/*
 * Lets a player refill a gun from mana instead of ammo, charging only for rounds the reload really
 * adds. duringReload quotes the shooter and gun, stores in a thread-local scope whether mana can
 * cover the reload, runs the reload action, then compares magazine plus chamber before and after
 * to charge mana or roll the gun back. supplies answers from that scope while it is open and
 * otherwise quotes the held gun again. A nested call for the same shooter reuses the outer scope,
 * and the earlier scope is restored afterwards.
 */
package net.mcreator.akashiclibrary.spell;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.function.Supplier;

import net.mcreator.akashiclibrary.fixer.FixerGunMagazine;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;

public final class LibraryManaReload {
    /**
     * SPEC is the built config; COEFFICIENT is the mana multiplier, clamped to the range set in
     * the static block.
     */
    public static final ForgeConfigSpec SPEC; public static final ForgeConfigSpec.DoubleValue COEFFICIENT;
    /**
     * Per-thread record of the reload in progress, so supplies and supplyingInScope can answer for
     * that shooter without quoting again.
     */
    private static final ThreadLocal<Scope> SCOPE = new ThreadLocal<>();
    static { var b = new ForgeConfigSpec.Builder(); COEFFICIENT = b.comment("Mana cost = newly inserted rounds * base bullet damage * coefficient.", "No charge before ammo is inserted. Insufficient mana falls back to normal ammo.").defineInRange("infiniteAmmoManaCoefficient", 0.15D, 0.000001D, 1_000_000D); SPEC = b.build(); }
    /**
     * Quote keeps the magazine count and chamber state from before the reload, the mana cost of
     * one round, and how many rounds were missing from full.
     */
    private record Scope(LivingEntity shooter, boolean supplied) {} private record Quote(IGun gun, int magazine, boolean chamber, double unit, int needed) {}

    public static double cost(int rounds, double damage, double coefficient) { return LibraryAmmoReloadPolicy.cost(rounds, damage, coefficient); }
    /**
     * Returns null unless every gate passes: a player passing the state checks, no active full
     * burst, infinite ammo active or the magazine owned by FixerGunMagazine, a known gun using
     * neither dummy nor inventory ammo, and enough mana by canSupply. needed is capacity with
     * attachments minus the loaded count, never negative: capacity 30 with 10 loaded gives 20.
     */
    private static Quote quote(LivingEntity seat, ItemStack stack) { if (!(seat instanceof Player p) || p.m_7500_() || p.m_5833_() || LibraryFullBurstRuntime.active(seat) || (!LibraryInfiniteAmmoRuntime.active(seat) && !FixerGunMagazine.owns(seat, stack)) || !((Object) IGun.getIGunOrNull(stack) instanceof IGun g) || g.useDummyAmmo(stack) || g.useInventoryAmmo(stack)) return null; if (!((Object) TimelessAPI.getCommonGunIndex(g.getGunId(stack)).orElse(null) instanceof CommonGunIndex i)) return null; GunData data = i.getGunData(); var magazine = g.getCurrentAmmoCount(stack); var needed = Math.max(0, AttachmentDataUtils.getAmmoCountWithAttachment(stack, data) - magazine); var unit = cost(1, data.getBulletData().getDamageAmount(), COEFFICIENT.get()); var mana = MagicData.getPlayerMagicData(p).getMana(); return LibraryAmmoReloadPolicy.canSupply(needed, unit, mana) ? new Quote(g, magazine, g.hasBulletInBarrel(stack), unit, needed) : null; }
    /**
     * When the level check at the start is true it only asks LibraryInfiniteAmmoRuntime; inside a
     * scope for this shooter it reuses the stored answer.
     */
    public static boolean supplies(LivingEntity shooter) { if (shooter.m_9236_().m_5776_()) return LibraryInfiniteAmmoRuntime.active(shooter); var s = SCOPE.get(); if (s != null && s.shooter == shooter) return s.supplied; return quote(shooter, reloadStack(IGunOperator.fromLivingEntity(shooter).getDataHolder())) != null; }
    /**
     * A missing holder supplier or a null result both yield the empty stack, so quote never gets
     * null.
     */
    static ItemStack reloadStack(ShooterDataHolder d) { return d.currentGunItem == null ? ItemStack.f_41583_ : java.util.Objects.requireNonNullElse(d.currentGunItem.get(), ItemStack.f_41583_); }
    public static boolean supplyingInScope(LivingEntity shooter) { var s = SCOPE.get(); return s != null && s.shooter == shooter && s.supplied; }

    public static <T> T duringReload(LivingEntity shooter, ItemStack stack, Supplier<T> action) {
        // Shooters that are not server players reload normally with no scope; a nested call for
        // the same shooter runs under the outer scope, so settlement happens once.
        if (!(shooter instanceof ServerPlayer p)) return action.get(); var previous = SCOPE.get(); if (previous != null && previous.shooter == shooter) return action.get(); var quote = quote(shooter, stack); SCOPE.set(new Scope(shooter, quote != null));
        // With 10 loaded plus a chambered round before and 30 plus one after, added is 31 - 11 =
        // 20. If canSettle rejects that, the magazine and chamber go back to the quote; otherwise
        // added times unit comes off mana, floored at 0, and is synced. A zero unit skips the mana
        // read.
        try { return action.get(); } finally {
            // charge only for rounds actually inserted; roll the magazine back if mana can no longer cover them
            try { if (quote != null) { long before = quote.magazine + (quote.chamber ? 1L : 0L); long after = quote.gun.getCurrentAmmoCount(stack) + (quote.gun.hasBulletInBarrel(stack) ? 1L : 0L); long added = Math.max(0L, after - before); if (added > 0L) { var mana = quote.unit == 0D ? 0F : MagicData.getPlayerMagicData(p).getMana(); if (!LibraryAmmoReloadPolicy.canSettle(added, quote.needed, quote.unit, mana)) { quote.gun.setCurrentAmmoCount(stack, quote.magazine); quote.gun.setBulletInBarrel(stack, quote.chamber); } else if (quote.unit > 0) { var m = MagicData.getPlayerMagicData(p); m.setMana((float) Math.max(0, mana - added * quote.unit)); PacketDistributor.sendToPlayer(p, new SyncManaPacket(m)); } } } }
            finally { if (previous == null) SCOPE.remove(); else SCOPE.set(previous); }
        }
    }
}
