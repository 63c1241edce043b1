// Stand-in for Minecraft 1.20.1 in this project: a stack of items with its count, NBT tag and damage.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack {
    /** The shared empty stack. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    /** How attribute amounts are printed in tooltips. */
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        // A new stack of a damageable item keeps a null tag here, unlike Minecraft, which writes
        // Damage 0 into it at once, so tag comparisons can differ.
        this.count = count;
    }

    private ItemStack(Item item, int count, CompoundTag tag) {
        this.item = item;
        this.count = count;
        this.tag = tag;
    }

    /** Reads a stack saved by {@link #m_41739_}; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag saved) {
        Items.bootstrap();
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", 10)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    // --- item and count ---

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int by) {
        m_41764_(count + by);
    }

    public void m_41774_(int by) {
        m_41769_(-by);
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public int m_41741_() {
        return m_41720_().maxStackSize();
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(item, count, tag == null ? null : tag.m_6426_());
    }

    /** Takes up to the amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(taken);
        m_41774_(taken);
        return out;
    }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack out = m_41777_();
        out.m_41764_(count);
        return out;
    }

    public boolean m_204117_(TagKey<Item> tag) {
        return m_41720_().m_204114_().m_203656_(tag);
    }

    public Stream<TagKey<Item>> m_204131_() {
        return m_41720_().m_204114_().m_203616_();
    }

    /** Same item and same tag. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tag, b.tag);
    }

    /** Both empty, or the same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    // --- tag ---

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        // Sets the tag as given; Minecraft also writes the Damage key back for a damageable item.
        this.tag = tag;
    }

    /** The compound under the key inside the tag, made when missing. */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    /** The compound under the key inside the tag, or null. */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    // --- damage ---

    public boolean m_41763_() {
        return !m_41619_() && m_41720_().maxDamage() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().maxDamage();
    }

    /** Wears the stack down; when it breaks it shrinks by one and {@code onBroken} runs. Creative players take no wear. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || amount <= 0) return;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unbreaking is never rolled and the client side wears the stack too; Minecraft damages
        // only on the server, may skip wear for Unbreaking and counts a break stat.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // --- enchantments ---

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        ListTag list = root.m_128437_("Enchantments", 10);
        root.m_128365_("Enchantments", list);
        list.add(EnchantmentHelper.entry(enchantment, level));
    }

    public boolean m_41793_() {
        return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    public boolean m_41790_() {
        // Asks only whether the stack is enchanted; Minecraft asks the item, which may glint
        // regardless.
        return m_41793_();
    }

    // --- what the item says about the stack ---

    public Component m_41786_() {
        // A custom name in the stack's display tag is ignored here; Minecraft shows it ahead of
        // the item's own name.
        return m_41720_().name(this);
    }

    public Rarity m_41791_() {
        Rarity base = m_41720_().rarity();
        if (!m_41793_()) return base;
        return switch (base) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> base;
        };
    }

    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public void m_41674_(Level level, LivingEntity user, int remaining) {
        m_41720_().m_5551_(this, level, user, remaining);
    }

    /** Whether the item's features are on in the world (every item here needs only vanilla). */
    public boolean m_246617_(FeatureFlagSet enabled) {
        return FeatureFlagSet.VANILLA.m_247715_(enabled);
    }

    public boolean m_41614_() {
        return m_41720_().getFoodProperties(this, null) != null;
    }

    /** Uses the stack on a block; on the server the level captures block snapshots meanwhile (as Forge does). */
    public InteractionResult m_41661_(UseOnContext context) {
        Level level = context.m_43725_();
        boolean capturing = level.captureBlockSnapshots;
        if (!level.f_46443_) level.captureBlockSnapshots = true;
        try {
            // Captured snapshots are never handled here, so no place events fire and nothing is
            // rolled back, and the adventure-mode CanPlaceOn check is missing; Forge does all of
            // these.
            return m_41720_().m_6225_(context);
        } finally {
            level.captureBlockSnapshots = capturing;
        }
    }

    /** The stack hit a target in the player's hand. */
    public void m_41640_(LivingEntity target, Player attacker) {
        // The item's answer is dropped here; Minecraft counts a use stat when it is true.
        m_41720_().m_7579_(this, target, attacker);
    }

    /** Forge: the enchantments with their levels. */
    public Map<Enchantment, Integer> getAllEnchantments() {
        return EnchantmentHelper.m_44831_(this);
    }

    /** Forge: the level of one enchantment (0 when absent). */
    public int getEnchantmentLevel(Enchantment enchantment) {
        return EnchantmentHelper.m_44843_(enchantment, this);
    }

    /** Forge: what stays in the crafting grid after this stack was used. */
    public ItemStack getCraftingRemainingItem() {
        return m_41720_().getCraftingRemainingItem(this);
    }

    /** Forge: whether the stack can do the tool action. */
    public boolean canPerformAction(ToolAction action) {
        return !m_41619_() && m_41720_().canPerformAction(this, action);
    }

    /** Forge: a capability the stack offers; no item of this stand-in offers any. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.empty();
    }

    /** The item's modifiers in the slot, after Forge's ItemAttributeModifierEvent. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // AttributeModifiers stored in the tag are ignored here; Minecraft uses them in place of
        // the item's own.
        return net.minecraftforge.common.ForgeHooks.getAttributeModifiers(this, slot, m_41720_().m_7167_(slot));
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    public float m_41691_(BlockState state) {
        return m_41720_().destroySpeed(this, state);
    }

    public boolean m_41735_(BlockState state) {
        return m_41720_().isCorrectToolForDrops(this, state);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
