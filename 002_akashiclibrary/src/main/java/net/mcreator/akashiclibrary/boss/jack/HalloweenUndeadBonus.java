/*
 * Raises damage that the Halloween weapons deal to undead targets, and adds the undead line to the
 * Halloween gun's tooltip. Both damage listeners run at lowest priority, so they see the amount
 * after other listeners have changed it, and both pass it through HalloweenWeaponRules.bonus. The
 * hurt path accepts three sources: candy arrows, spells from a player with the pumpkin spellbook
 * in the spellbook curio slot, and direct player hits while holding the pumpkin claymore. The gun
 * path accepts only shots whose gun id matches GUN_ID.
 */
package net.mcreator.akashiclibrary.boss.jack;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class HalloweenUndeadBonus {
    /**
     * Entity types in the akashic_library:undead_targets tag count as undead even when neither
     * built-in check matches.
     */
    private static final TagKey<EntityType<?>> EXTRA_UNDEAD = TagKey.m_203882_(Registries.f_256939_,
            new ResourceLocation("akashic_library:undead_targets"));

    public static boolean undead(LivingEntity target) {
        return target.m_6336_() == MobType.f_21641_
                || target.m_21222_()
                || target.m_6095_().m_204039_(EXTRA_UNDEAD);
    }

    /**
     * A pumpkin spellbook counts only in the slot whose identifier is spellbook, and a player with
     * no curios inventory gives false.
     */
    public static boolean equippedBook(Player player) {
        return CuriosApi.getCuriosInventory(player).resolve()
                .map(handler -> handler.findCurios(stack -> stack.m_150930_(JackItems.PUMPKIN_SPELLBOOK.get())).stream()
                .anyMatch(slot -> slot.slotContext().identifier().equals("spellbook")))
                .orElse(false);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_ || event.getAmount() <= 0 || !undead(event.getEntity())) return;
        DamageSource source = event.getSource();
        // A candy arrow qualifies on its own. If a player fired it, the hit is neither spell
        // damage nor direct, so the value survives the branch below.
        boolean eligible = source.m_7640_() instanceof CandyArrow;
        if (source.m_7639_() instanceof Player player) {
            if (source instanceof SpellDamageSource) eligible = equippedBook(player);
            else if (source.m_7640_() == player) eligible = player.m_21205_().m_150930_(JackItems.PUMPKIN_CLAYMORE.get());
        }
        // Example: 10 damage on an undead target from an eligible source becomes 13.
        if (eligible) event.setAmount(HalloweenWeaponRules.bonus(event.getAmount(), true));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void gun(EntityHurtByGunEvent.Pre event) {
        // Events without a gun id, or for any other gun, are skipped; the id is matched by its
        // string form.
        if (!event.getLogicalSide().isServer() || event.getGunId() == null
                || !HalloweenWeaponRules.GUN_ID.equals(event.getGunId().toString())) return;
        if (event.getHurtEntity() instanceof LivingEntity target && undead(target))
            event.setBaseAmount(HalloweenWeaponRules.bonus(event.getBaseAmount(), true));
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        var gun = IGun.getIGunOrNull(event.getItemStack());
        if (gun != null && gun.getGunId(event.getItemStack()) != null
                && HalloweenWeaponRules.GUN_ID.equals(gun.getGunId(event.getItemStack()).toString()))
            HalloweenWeapons.tooltip(event.getToolTip());
    }

    private HalloweenUndeadBonus() {}
}
