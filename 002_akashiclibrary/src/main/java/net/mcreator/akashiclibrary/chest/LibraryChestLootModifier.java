/*
 * Global loot modifier that rewrites loot generated from any table. Blocked armor is removed
 * everywhere. Chest tables additionally get firearm rewards, the global block switches and
 * progression filtering of magic items. Then they run their per-table rules from chest_loot.json
 * in order. After the rules, at most one scroll, an upper reward and a coin reward are added, and
 * the magic and armor filters run a second time.
 */
package net.mcreator.akashiclibrary.chest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.IScroll;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.loot.LibraryNaturalLootPolicy;
import net.mcreator.akashiclibrary.loot.LibraryUpperLootRewards;
import net.mcreator.akashiclibrary.loot.LibraryVendingCoinRewards;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public final class LibraryChestLootModifier extends LootModifier {
    /**
     * The codec stores no fields, so every decoded modifier gets an empty condition array.
     */
    public static final Codec<LibraryChestLootModifier> CODEC =
            Codec.unit(() -> new LibraryChestLootModifier(new LootItemCondition[0]));

    public LibraryChestLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        loot.removeIf(LibraryBlockedArmor::blocked);

        String table = context.getQueriedLootTableId().toString();

        // This is a plain substring test: any id containing "chests/" continues, which is looser
        // than ChestFirearmRules.eligible.
        if (!table.contains("chests/")) {
            return loot;
        }
        LibraryChestFirearmRewards.append(loot, context);
        // Runs after the firearm rewards, so the switches also remove scrolls, guns or ammo that
        // the table itself generated.
        loot.removeIf(LibraryChestLootModifier::blockedByGlobalPolicy);
        RewardProgression.filterChestMagic(loot, context);

        ArrayList<ItemStack> scrollCandidates = new ArrayList<>();
        // The stage is computed once and used to filter every scroll candidate.
        int stage = RewardProgression.chestStage(context);

        // Rules run in array order, so a later REMOVE can delete an item added by an earlier rule.
        // Items added by rules are not passed through blockedByGlobalPolicy.
        for (JsonElement element : LibraryChestLootConfig.rules(table)) {
            if (!element.isJsonObject()) {
                continue;
            }

            JsonObject rule = element.getAsJsonObject();
            String key = text(rule, "item", "");
            String mode = text(rule, "mode", "ADD");
            // The chance is a percentage clamped to 0..100. With chance 25, a rule passes when the
            // random sample times 100 is below 25. Every rule draws its own sample, and any mode
            // other than "REMOVE" is handled as ADD.
            double chance = Math.max(0.0, Math.min(100.0, number(rule, "chance", 100.0)));

            // REMOVE 规则只移除物品，不受阶段限制。
            if (mode.equals("REMOVE")) {
                if (context.m_230907_().m_188500_() * 100.0 < chance) {
                    // Removes every stack whose item key matches, whatever its count.
                    loot.removeIf(s -> LibraryItemIdentity.key(s).equals(key));
                }

                continue;
            }

            // The roll comes before the item lookup, so a rule with an unknown key still uses up a
            // random sample.
            if (context.m_230907_().m_188500_() * 100.0 >= chance) {
                continue;
            }

            ItemStack base = LibraryItemIdentity.stack(key);
            // Keys that resolve to an empty stack are skipped, as is Items.f_42127_.
            if (base.m_41619_() || base.m_150930_(Items.f_42127_)) continue;
            // Scrolls are not added directly. Those allowed at the current stage are collected,
            // and one of them is chosen after the loop.
            if (base.m_41720_() instanceof IScroll) {
                if (RewardProgression.allowed(base, stage)) scrollCandidates.add(base.m_255036_(1));
                continue;
            }
            // min and max are truncated to int. min is at least 1 and max at least min, so min 3
            // with max 1 always yields 3. For min 2 and max 5 the bound passed is 4.
            int min = Math.max(1, (int) number(rule, "min", 1.0));
            int max = Math.max(min, (int) number(rule, "max", min));
            loot.add(LibraryNaturalLootPolicy.allowUi(
                    base.m_255036_(min + context.m_230907_().m_188503_(max - min + 1))));
        }

        if (!scrollCandidates.isEmpty()) {
            loot.add(LibraryNaturalLootPolicy.allowUi(scrollCandidates.get(context.m_230907_().m_188503_(scrollCandidates.size()))));
        }
        ItemStack upper = LibraryUpperLootRewards.chest(context);
        // The upper reward is checked against the global switches, while the coin reward is not.
        if (!upper.m_41619_() && !blockedByGlobalPolicy(upper)) loot.add(upper);
        ItemStack coin = LibraryVendingCoinRewards.chest(context);
        if (!coin.m_41619_()) loot.add(coin);
        // Repeated because the rule additions, the scroll and the upper reward were all added
        // after the first pass.
        RewardProgression.filterChestMagic(loot, context);
        loot.removeIf(LibraryBlockedArmor::blocked);
        return loot;
    }

    /**
     * Returns true for a scroll, gun or ammo item when its switch is on. Any Throwable from the
     * gun lookup is ignored, so the stack is not treated as a gun.
     */
    private static boolean blockedByGlobalPolicy(ItemStack stack) {
        if (LibraryChestLootConfig.blockIronScrolls() && stack.m_41720_() instanceof IScroll) return true;
        if (LibraryChestLootConfig.blockTaczGuns()) {
            try {
                if (IGun.getIGunOrNull(stack) != null) return true;
            } catch (Throwable ignored) {
            }
        }
        if (LibraryChestLootConfig.blockTaczAmmo()) {
            return stack.m_41720_() instanceof IAmmo || stack.m_41720_() instanceof IAmmoBox;
        }
        return false;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    /**
     * Returns the fallback when the key is missing or its value cannot be read as a string.
     */
    private static String text(JsonObject object, String key, String fallback) {
        try {
            return object.has(key) ? object.get(key).getAsString() : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * Returns the fallback when the key is missing or its value cannot be read as a number.
     */
    private static double number(JsonObject object, String key, double fallback) {
        try {
            return object.has(key) ? object.get(key).getAsDouble() : fallback;
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
