// Stand-in for Minecraft 1.20.1 in this project: an enchantment (its levels, costs and hit hooks).
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    private final Enchantment.Rarity rarity;
    private final EnchantmentCategory category;
    private final EquipmentSlot[] slots;

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    /** The stacks in this enchantment's slots that are not empty. */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> out = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : slots) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) out.put(slot, stack);
        }
        return out;
    }

    public int m_6586_() {
        return 1;
    }

    public int m_6183_(int level) {
        return 1 + level * 10;
    }

    public int m_6175_(int level) {
        return m_6183_(level) + 5;
    }

    public boolean m_6081_(ItemStack stack) {
        return category.canEnchant(stack.m_41720_());
    }

    /** Forge: whether the enchanting table may put this on the stack. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Forge instead asks the stack, whose item by default checks this enchantment's category,
        // so an override of m_6081_ changes the result here but not there.
        return m_6081_(stack);
    }

    /** The extra damage against a creature group. */
    public float m_7335_(int level, MobType type) {
        return 0.0F;
    }

    /** Runs after the wearer hit a target. */
    public void m_7677_(LivingEntity user, Entity target, int level) {
    }

    /** Runs after the wearer was hurt. */
    public void m_7675_(LivingEntity user, Entity attacker, int level) {
    }

    /** The translated name with its level in roman numerals. */
    public Component m_44700_(int level) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        String key = id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
        var name = Component.m_237115_(key);
        // Unlike vanilla, the name is not coloured (red for curses, grey otherwise).
        if (level != 1 || m_6586_() != 1) {
            name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    public enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE
    }
}
