/*
 * Computes the item-kind bitmask used by the profession and pool filters for one draw key, from
 * its LibraryVending stack. Bits are ORed independently, so one item can carry several kinds, e.g.
 * GUN plus MELEE gives 5.
 */
package net.mcreator.akashiclibrary.shop;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.ISpellbook;

import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

final class VendingProfessionItems {
    static int kinds(String key) {
        ItemStack stack = LibraryVending.stack(key);
        // Keys whose stack reports m_41619_() get mask 0, which matches no kind pool and which
        // only profession 0 accepts.
        if (stack.m_41619_()) return 0;
        int mask = 0;
        // Either the tacz_gun| key prefix or a gun found by IGun sets the GUN bit.
        if (key.startsWith("tacz_gun|") || IGun.getIGunOrNull(stack) != null)
            mask |= VendingProfessionRules.GUN;
        if (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem)
            mask |= VendingProfessionRules.BOW;
        if (LibraryVending.INKS.contains(key) || stack.m_41720_() instanceof ISpellbook)
            mask |= VendingProfessionRules.MAGIC;
        if (stack.m_41720_() instanceof ShieldItem)
            mask |= VendingProfessionRules.SHIELD;
        if (FixerLoadout.melee(stack)) mask |= VendingProfessionRules.MELEE;
        return mask;
    }

    private VendingProfessionItems() {}
}
