/*
 * Decides whether a held stack may fire a sword wave. Checks run in a fixed order with early
 * returns, so a rejecting rule placed before an accepting one wins: guns, ranged weapons, shields,
 * blocks and spellbooks are refused first, then explicit melee types and tags are accepted, and
 * other digging tools are refused. What remains is accepted by a class-name match, the sword-sweep
 * tool action, two item tags or a reflective lookup.
 */
package net.mcreator.akashiclibrary.spell;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.ISpellbook;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.ModList;

public final class LibrarySwordWaveWeapons {
    public static boolean accepts(ItemStack stack) {
        if (stack.m_41619_() || IGun.getIGunOrNull(stack) != null) return false;
        Item item = stack.m_41720_();
        // These item kinds never qualify, even if a later tag would match.
        if (item instanceof ProjectileWeaponItem || item instanceof ShieldItem || item instanceof BlockItem || item instanceof ISpellbook) return false;
        if (item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem
            || stack.m_204117_(ItemTags.f_271388_) || stack.m_204117_(ItemTags.f_271207_)) return true;
        // Digging tools that are not axes or tagged are refused here, before the sweep-action
        // check below.
        if (item instanceof DiggerItem) return false;
        // Walks up the class hierarchy comparing names, so subclasses match without a compile-time
        // dependency.
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass())
            if (type.getName().equals("com.github.L_Ender.cataclysm.items.Cataclysm_Weapon")) return true;
        return stack.canPerformAction(ToolActions.SWORD_SWEEP)
            || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("c:tools/melee_weapons")))
            || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library:sword_wave_weapons")))
            || betterCombatWeapon(stack);
    }

    /**
     * Works by reflection, only when the mod with id bettercombat is loaded; a null attribute set,
     * an empty attack list or any reflection or linkage error gives false.
     */
    private static boolean betterCombatWeapon(ItemStack stack) {
        if (!ModList.get().isLoaded("bettercombat")) return false;
        try {
            Object attributes = Class.forName("net.bettercombat.logic.WeaponRegistry")
                .getMethod("getAttributes", ItemStack.class).invoke(null, stack);
            if (attributes == null) return false;
            Object[] attacks = (Object[]) attributes.getClass().getMethod("attacks").invoke(attributes);
            return attacks != null && attacks.length > 0;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

}
