// Stand-in for Minecraft 1.20.1 in this project: an item (its properties and the hooks its subclasses override).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    private final FoodProperties food;
    private final Item craftingRemainingItem;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.food = properties.food;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    /** The item's entry in the item registry (its id and tags). */
    public Holder.Reference<Item> m_204114_() {
        return BuiltInRegistries.f_257033_.m_203693_(this);
    }

    /** The item's numeric id in the item registry. */
    public static int m_41393_(Item item) {
        int i = 0;
        for (Item each : BuiltInRegistries.f_257033_) {
            if (each == item) return i;
            i++;
        }
        return -1;
    }

    // --- hooks that subclasses override ---

    /** Food starts being eaten; other items do nothing. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.m_19098_(stack);
        // Starts eating even when the player is not hungry; Minecraft fails the use unless the
        // player can eat or the food may always be eaten.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** Eating ends: a player is fed, and one item is used up unless the player is in creative. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food == null) return stack;
        if (entity instanceof Player player) {
            // Only hunger and saturation are given here; Minecraft also applies the food's effects
            // and plays the eating sounds.
            player.m_36324_().m_38707_(food.m_38744_(), food.m_38745_());
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        } else {
            stack.m_41774_(1);
        }
        return stack;
    }

    /** The user lets go before the use is done (remaining ticks left); most items do nothing. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
    }

    public UseAnim m_6164_(ItemStack stack) {
        return food != null ? UseAnim.EAT : UseAnim.NONE;
    }

    public int m_8105_(ItemStack stack) {
        // Always 32 ticks for food here; Minecraft gives fast food 16.
        return food != null ? 32 : 0;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public boolean m_8096_(BlockState state) {
        return false;
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Runs after the stack hit a target; true when the hit counts as a use. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** Runs when a player crafts the stack. */
    public void m_7836_(ItemStack stack, Level level, Player player) {
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** Forge: whether the stack harvests the block's drops; by default the item's own answer. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return m_8096_(state);
    }

    /** Forge: the slot the stack is worn in, or null for the vanilla rule. */
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return null;
    }

    /** Forge: the food the stack is, or null when it is not food. */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return food;
    }

    /** Forge: what stays in the crafting grid after the stack was used. */
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    /** Forge: whether the stack can do the tool action (sweep, dig, ...). */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    /** Forge: hands the item's client-side extensions (renderer and so on) to the consumer. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    // --- what the stack asks of its item ---

    int maxStackSize() {
        return maxStackSize;
    }

    int maxDamage() {
        return maxDamage;
    }

    /** How fast the item breaks the block (1 for most items). */
    float destroySpeed(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    Rarity rarity() {
        return rarity;
    }

    /** The translation key, from the registry name ("item.namespace.path"). */
    String descriptionId() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        // Slashes in the path are kept here and an unregistered item gives item.unregistered;
        // Minecraft turns slashes into dots and uses item.unregistered_sadface.
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    Component name(ItemStack stack) {
        return Component.m_237115_(descriptionId());
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** The registry path, as the game prints items. */
    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "unregistered_item" : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;
        Item craftingRemainingItem;

        public Item.Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        public Item.Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        public Item.Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Item.Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }

        public Item.Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
