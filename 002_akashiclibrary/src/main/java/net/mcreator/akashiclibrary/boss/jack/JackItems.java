/*
 * Registers six items under the akashic_library namespace through one deferred register: four come
 * from HalloweenWeapons and two from the nested classes. The Lantern is a Curios accessory that
 * adds a fixed attribute bonus while worn and adds a tooltip line. The Mask is a head-slot
 * equipable that can be put on straight from the hand. The static RegistryObject handles resolve
 * only after the register has been attached and has fired.
 */
package net.mcreator.akashiclibrary.boss.jack;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class JackItems {

    /**
     * Every entry below is added to this register, and its supplier runs only when the item
     * registry fires, so no item constructor runs while this class loads.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, "akashic_library");

    public static final RegistryObject<Item> PUMPKIN_CLAYMORE = ITEMS.register("pumpkin_claymore",
            HalloweenWeapons.Claymore::new);
    public static final RegistryObject<Item> PUMPKIN_BOW = ITEMS.register("pumpkin_bow",
            HalloweenWeapons.PumpkinBow::new);
    public static final RegistryObject<Item> PUMPKIN_SPELLBOOK = ITEMS.register("pumpkin_spellbook",
            HalloweenWeapons.PumpkinBook::new);

    /**
     * Unlike the entries around it, the scythe is built by a static factory method rather than a
     * constructor reference.
     */
    public static final RegistryObject<Item> SCYTHE = ITEMS.register("harvest_scythe",
            HalloweenWeapons::harvestScythe);
    public static final RegistryObject<Item> LANTERN = ITEMS.register("harvest_lantern",
            Lantern::new);
    public static final RegistryObject<Item> MASK = ITEMS.register("harvest_mask",
            Mask::new);

    private JackItems() {
    }

    /**
     * Curios accessory whose bonus comes from the modifier map below, built with UNCOMMON rarity
     * like the mask.
     */
    public static final class Lantern extends Item implements ICurioItem {
        Lantern() {
            super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
        }

        @Override
        public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext ctx, UUID uuid, ItemStack stack) {
            // The modifier id is a name-based UUID hashed from a fixed string, so it is identical
            // on every call and every run and ignores the uuid argument; ADDITION adds the flat 2
            // to the attribute.
            return ImmutableMultimap.of(Attributes.f_22276_,
                    new AttributeModifier(UUID.nameUUIDFromBytes(
                            "akashic_harvest_lantern".getBytes(StandardCharsets.UTF_8)),
                            "Harvest lantern", 2, AttributeModifier.Operation.ADDITION));
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237115_("item.akashic_library.harvest_lantern.desc"));
        }
    }

    public static final class Mask extends Item implements Equipable {
        Mask() {
            super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
        }

        /**
         * Both slot hooks return HEAD, so the equipable hook and the stack-aware hook agree on
         * where the mask goes.
         */
        @Override
        public EquipmentSlot m_40402_() {
            return EquipmentSlot.HEAD;
        }

        @Override
        public EquipmentSlot getEquipmentSlot(ItemStack stack) {
            return EquipmentSlot.HEAD;
        }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            // Use passes this item with the same level, player and hand to the inherited helper,
            // and returns its result unchanged.
            return m_269277_(this, level, player, hand);
        }
    }
}
