// Stand-in for Minecraft 1.20.1 in this project: a loot pool (rolls, conditions and weighted entries).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootItemCondition> conditions;
    private final List<LootPoolEntryContainer> entries;

    LootPool(String name, NumberProvider rolls, List<LootItemCondition> conditions, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.conditions = List.copyOf(conditions);
        this.entries = List.copyOf(entries);
    }

    public static LootPool.Builder m_79043_() {
        return new LootPool.Builder();
    }

    /** Forge: the pool's name. */
    public String getName() {
        return name;
    }

    /** Rolls the pool when its conditions hold: each roll gives one entry chosen by weight. */
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return;
        }
        int total = 0;
        for (LootPoolEntryContainer entry : entries) total += entry.weight();
        if (total <= 0) return;
        // The count comes from the pool's rolls alone; the game also adds bonus rolls scaled by
        // the roll's luck, which this stub ignores.
        int count = rolls.m_142683_(context);
        for (int roll = 0; roll < count; roll++) {
            int pick = context.m_230907_().m_188503_(total);
            for (LootPoolEntryContainer entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    // The stack goes straight to the output here; in the game the pool's functions
                    // change it first.
                    entry.createItemStack(output, context);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        /** Forge: names the pool. */
        public LootPool.Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool.Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public LootPool.Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.m_6409_());
            return this;
        }

        public LootPool.Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(name, rolls, conditions, entries);
        }
    }
}
