// Stand-in for Iron's Spells 'n Spellbooks in this project: the spells an item holds, kept in the stack's NBT under "ISB_Spells".
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_SLOT_CONTAINER = "ISB_Spells";

    int getMaxSpellCount();

    /** The entry at the slot; SpellData.EMPTY where the slot is empty. */
    SpellData getSpellAtIndex(int index);

    boolean isEmpty();

    boolean spellWheel();

    boolean mustEquip();

    ISpellContainerMutable mutableCopy();

    static boolean isSpellContainer(ItemStack stack) {
        return stack != null && stack.m_41782_() && stack.m_41783_().m_128441_(SPELL_SLOT_CONTAINER);
    }

    /** The stack's container, or null when it holds none. */
    static ISpellContainer get(ItemStack stack) {
        return isSpellContainer(stack) ? SpellContainer.load(stack.m_41783_().m_128469_(SPELL_SLOT_CONTAINER)) : null;
    }

    static void set(ItemStack stack, ISpellContainer container) {
        stack.m_41784_().m_128365_(SPELL_SLOT_CONTAINER, ((SpellContainer) container).save());
    }

    /** Makes the stack a one-spell scroll holding the spell at the level. */
    static ISpellContainer createScrollContainer(AbstractSpell spell, int level, ItemStack stack) {
        SpellContainer container = new SpellContainer(1, false, false);
        container.addSpellAtIndex(spell, level, 0, true);
        set(stack, container);
        return container;
    }

    /** The plain container: a fixed number of slots, each empty or holding a spell at a level. */
    final class SpellContainer implements ISpellContainerMutable {
        private SpellData[] slots;
        private final boolean spellWheel;
        private final boolean mustEquip;

        public SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
            this.slots = new SpellData[Math.max(0, maxSpells)];
            this.spellWheel = spellWheel;
            this.mustEquip = mustEquip;
        }

        @Override
        public int getMaxSpellCount() {
            return slots.length;
        }

        @Override
        public SpellData getSpellAtIndex(int index) {
            return index >= 0 && index < slots.length && slots[index] != null ? slots[index] : SpellData.EMPTY;
        }

        @Override
        public boolean isEmpty() {
            for (SpellData slot : slots) if (slot != null && !slot.equals(SpellData.EMPTY)) return false;
            return true;
        }

        @Override
        public boolean spellWheel() {
            return spellWheel;
        }

        @Override
        public boolean mustEquip() {
            return mustEquip;
        }

        @Override
        public ISpellContainerMutable mutableCopy() {
            SpellContainer copy = new SpellContainer(slots.length, spellWheel, mustEquip);
            System.arraycopy(slots, 0, copy.slots, 0, slots.length);
            return copy;
        }

        @Override
        public void setMaxSpellCount(int maxSpells) {
            SpellData[] resized = new SpellData[Math.max(0, maxSpells)];
            System.arraycopy(slots, 0, resized, 0, Math.min(slots.length, resized.length));
            slots = resized;
        }

        @Override
        public boolean addSpellAtIndex(AbstractSpell spell, int level, int index, boolean locked) {
            if (index < 0 || index >= slots.length) return false;
            slots[index] = new SpellData(spell, level, locked);
            return true;
        }

        @Override
        public boolean removeSpellAtIndex(int index) {
            if (index < 0 || index >= slots.length || slots[index] == null) return false;
            slots[index] = null;
            return true;
        }

        @Override
        public ISpellContainer toImmutable() {
            return mutableCopy();
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("maxSpells", slots.length);
            tag.m_128379_("spellWheel", spellWheel);
            tag.m_128379_("mustEquip", mustEquip);
            ListTag data = new ListTag();
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null || slots[i].equals(SpellData.EMPTY)) continue;
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("id", slots[i].getSpell().getSpellId());
                entry.m_128405_("level", slots[i].getLevel());
                entry.m_128379_("locked", slots[i].isLocked());
                entry.m_128405_("index", i);
                data.add(entry);
            }
            tag.m_128365_("data", data);
            return tag;
        }

        static SpellContainer load(CompoundTag tag) {
            SpellContainer container = new SpellContainer(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
            ListTag data = tag.m_128437_("data", 10);
            for (int i = 0; i < data.size(); i++) {
                CompoundTag entry = data.m_128728_(i);
                container.addSpellAtIndex(SpellRegistry.getSpell(entry.m_128461_("id")), entry.m_128451_("level"), entry.m_128451_("index"), entry.m_128471_("locked"));
            }
            return container;
        }
    }
}
