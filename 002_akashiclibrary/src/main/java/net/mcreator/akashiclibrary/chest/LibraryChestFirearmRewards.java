/*
 * Appends at most one TaCZ gun and one attachment to chest loot, on top of the items the table
 * generated. Nothing is added for ineligible or boss reward ids, for non-chest tables or when the
 * firearm config is disabled. A gun is considered only when guns are not globally blocked, the
 * loot has no gun yet and the roll for this table hits. It is then drawn from the configured ids
 * that are registered and are not boss crafting materials. An attachment follows the same pattern,
 * filtered by the configured namespaces.
 */
package net.mcreator.akashiclibrary.chest;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LibraryChestFirearmRewards {
    private LibraryChestFirearmRewards() {}

    public static void append(List<ItemStack> loot, LootContext context) {
        var id = context.getQueriedLootTableId();
        if (id == null || !ChestFirearmRules.eligible(id.toString())
                || LibraryChestProgressionPolicy.isBossReward(id)) return;
        var table = context.m_278643_().m_278676_(id);
        if (!LibraryChestProgressionPolicy.isChest(table, false)) return;
        var config = LibraryChestFirearmConfig.get();
        if (!config.enabled()) return;
        var random = context.m_230907_();
        // The && chain stops before drawing a random sample when an earlier check fails. Whether
        // the gun roll runs therefore changes which sample the attachment roll receives.
        if (!LibraryChestLootConfig.blockTaczGuns() && loot.stream().noneMatch(s -> IGun.getIGunOrNull(s) != null)
                && ChestFirearmRules.hit(config.guns().chance(id.toString()), random.m_188500_())) {
            var guns = new ArrayList<ResourceLocation>();
            for (var name : config.gunIds()) {
                var gunId = ResourceLocation.m_135820_(name);
                // Ids that fail to parse, have no registered gun index or are listed by
                // BossMaterialCrafting under a "tacz_gun|" key are dropped before the draw.
                if (gunId != null && TimelessAPI.getCommonGunIndex(gunId).isPresent()
                        && !BossMaterialCrafting.contains("tacz_gun|" + gunId)) guns.add(gunId);
            }
            if (!guns.isEmpty()) {
                var gunId = guns.get(random.m_188503_(guns.size()));
                var index = TimelessAPI.getCommonGunIndex(gunId).orElseThrow();
                var modes = index.getGunData().getFireModeSet();
                // A gun with no fire modes is skipped, because modes.get(0) would throw on an
                // empty set.
                if (!modes.isEmpty()) {
                    // The gun is built with no ammo loaded and nothing chambered, in its first
                    // fire mode.
                    var gun = GunItemBuilder.create().setId(gunId).setCount(1).setAmmoCount(0)
                            .setAmmoInBarrel(false).setFireMode(modes.get(0)).build();
                    if (!gun.m_41619_() && !LibraryChestProgressionPolicy.blocked(gun, context.m_78952_()))
                        loot.add(gun);
                }
            }
        }
        if (loot.stream().noneMatch(s -> s.m_41720_() instanceof IAttachment)
                && ChestFirearmRules.hit(config.attachments().chance(id.toString()), random.m_188500_())) {
            var parts = new ArrayList<ResourceLocation>();
            for (var entry : TimelessAPI.getAllCommonAttachmentIndex()) {
                var partId = entry.getKey();
                // An empty namespace set means no filter, so every registered attachment is a
                // candidate.
                if (!config.attachmentNamespaces().isEmpty()
                        && !config.attachmentNamespaces().contains(partId.m_135827_())) continue;
                parts.add(partId);
            }
            // Sorting by id string makes the pick depend only on the random draw, not on the
            // registry's iteration order.
            parts.sort(Comparator.comparing(ResourceLocation::toString));
            if (!parts.isEmpty()) {
                var part = AttachmentItemBuilder.create().setId(parts.get(random.m_188503_(parts.size()))).build();
                // Attachments are checked against the boss material list by item key after they
                // are built, while guns were checked by id before the draw.
                if (!part.m_41619_() && !BossMaterialCrafting.contains(LibraryItemIdentity.key(part)))
                    loot.add(part);
            }
        }
    }
}
