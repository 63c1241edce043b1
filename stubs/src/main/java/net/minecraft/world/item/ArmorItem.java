// Stand-in for Minecraft 1.20.1 in this project: a piece of armour worn in one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    private final ArmorItem.Type type;

    /**
     * The game's constructor also takes an armour material; this one has none.
     */
    public ArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public EquipmentSlot m_40402_() {
        return type.slot;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }
}
