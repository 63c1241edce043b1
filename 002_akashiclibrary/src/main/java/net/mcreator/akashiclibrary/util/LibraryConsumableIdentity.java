/*
 * Builds a canonical text key for stacks whose data tell variants apart (gun attachments,
 * enchanted books, potions, effect foods and sandwiches) and rebuilds a stack from such a key. key
 * takes the attachment id directly, or strips the tag down to the fields that matter for the kind,
 * sorts lists and compound keys through the helper methods and canonical, and stores the result as
 * unpadded URL-safe Base64. Keys have the form kind|itemId|payload. stack parses the payload back
 * and accepts the result only when key reproduces the input, so the two must change together.
 */
package net.mcreator.akashiclibrary.util;

import com.tacz.guns.api.item.IAttachment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.level.ItemLike;

public final class LibraryConsumableIdentity {
    private LibraryConsumableIdentity() {
    }

    /**
     * Every key's first segment; supported checks only the text before the first '|'.
     */
    private static final Set<String> KINDS = Set.of("tacz_part", "enchanted_book", "potion", "effect_food", "sandwich");

    public static boolean supported(String key) {
        return key != null && KINDS.contains(key.split("\\|", 2)[0]);
    }

    public static ResourceLocation baseItemId(String key) {
        // Keys longer than 24 * 1024 = 24576 characters are rejected before splitting.
        if (!supported(key) || key.length() > 24 * 1024)
            return null;
        // The limit of 3 keeps everything after the second '|' as one payload part.
        String[] p = key.split("\\|", 3);
        return p.length == 3 ? ResourceLocation.m_135820_(p[1]) : null;
    }

    public static String key(ItemStack stack) {
        if (stack.m_41619_())
            return null;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Attachments are identified by attachment id alone, ignoring any other tag data.
        IAttachment part = IAttachment.getIAttachmentOrNull(stack);
        if (part != null) {
            ResourceLocation type = part.getAttachmentId(stack);
            if (type != null)
                return "tacz_part|" + id + "|" + type;
        }
        // source is null for untagged stacks; each branch below handles that.
        CompoundTag source = stack.m_41783_(), data = new CompoundTag();
        String kind;
        if (stack.m_41720_() instanceof EnchantedBookItem) {
            kind = "enchanted_book";
            // Only StoredEnchantments are kept, so other tag data on the book does not create a
            // new variant.
            if (source != null)
                data.m_128365_("StoredEnchantments", enchantments(source.m_128437_("StoredEnchantments", 10)));
        } else if (stack.m_41720_() instanceof PotionItem) {
            kind = "potion";
            data = potion(source);
        } else if (id.toString().equals("some_assembly_required:sandwich")) {
            kind = "sandwich";
            data = sandwichData(source);
        } else if (stack.m_41614_()
                && source != null && (source.m_128441_("Potion") || source.m_128441_("CustomPotionEffects")
                || source.m_128441_("Effects"))) {
            // Food qualifies only when edible and carrying a potion-style tag; an Effects list
            // (NBT type 9) is normalised separately from the potion fields.
            kind = "effect_food";
            data = potion(source);
            if (source.m_128425_("Effects", 9))
                data.m_128365_("Effects", stew(source.m_128437_("Effects", 10)));
        } else
            return null;
        // The URL-safe Base64 alphabet has no '|', so the payload cannot break the three-part
        // split.
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(canonical(data).getBytes(StandardCharsets.UTF_8));
        // An oversized payload gives no consumable identity, so LibraryCollectionVariants.identity
        // falls back to LibraryItemIdentity.
        return payload.length() > 24000 ? null : kind + "|" + id + "|" + payload;
    }

    static CompoundTag sandwichData(CompoundTag source) {
        CompoundTag data = new CompoundTag();
        if (source != null) {
            // A missing BlockEntityTag or Sandwich entry reads as an empty list, giving an empty
            // sandwich.
            ListTag ingredients = source.m_128469_("BlockEntityTag").m_128437_("Sandwich", 10);
            ArrayList<CompoundTag> filling = new ArrayList<>(), bread = new ArrayList<>();
            // At most 128 ingredients are read.
            for (int i = 0; i < ingredients.size() && i < 128; i++) {
                // Each ingredient is rebuilt with id, a Count of 1 and only its potion and effect
                // data, so stack size and other tags do not matter.
                CompoundTag original = ingredients.m_128728_(i), clean = new CompoundTag();
                String item = original.m_128461_("id");
                if (ResourceLocation.m_135820_(item) == null)
                    continue;
                clean.m_128359_("id", item);
                clean.m_128344_("Count", (byte) 1);
                CompoundTag tag = potion(original.m_128469_("tag"));
                ListTag effects = original.m_128469_("tag").m_128437_("Effects", 10);
                if (!effects.isEmpty())
                    tag.m_128365_("Effects", stew(effects));
                if (!tag.m_128456_())
                    clean.m_128365_("tag", tag);
                // Ids containing bread_slice or burger_bun count as bread; everything else is
                // filling.
                if (item.contains("bread_slice") || item.contains("burger_bun"))
                    bread.add(clean);
                else
                    filling.add(clean);
            }
            // Sorting by canonical text makes filling order irrelevant: bread, tomato, lettuce,
            // bread and bread, lettuce, tomato, bread give the same key.
            filling.sort(Comparator.comparing(LibraryConsumableIdentity::canonical));
            bread.sort(Comparator.comparing(LibraryConsumableIdentity::canonical));
            // One bread piece first, then the sorted filling, then the remaining bread
            ListTag list = new ListTag();
            if (!bread.isEmpty())
                list.add(bread.remove(0));
            list.addAll(filling);
            list.addAll(bread);
            CompoundTag block = new CompoundTag();
            block.m_128365_("Sandwich", list);
            data.m_128365_("BlockEntityTag", block);
        }
        return data;
    }

    private static CompoundTag potion(CompoundTag source) {
        CompoundTag data = new CompoundTag();
        if (source == null)
            return data;
        // Potion is kept only when stored as a string (NBT type 8).
        if (source.m_128425_("Potion", 8))
            data.m_128359_("Potion", source.m_128461_("Potion"));
        TreeMap<String, CompoundTag> effects = new TreeMap<>();
        ListTag list = source.m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag in = list.m_128728_(i), out = new CompoundTag();
            for (String field : List.of("Id", "forge:id", "Amplifier", "Duration")) {
                if (in.m_128441_(field))
                    out.m_128365_(field, in.m_128423_(field).m_6426_());
            }
            // Keying by canonical text sorts the effects and merges exact duplicates.
            effects.put(canonical(out), out);
        }
        if (!effects.isEmpty()) {
            ListTag sorted = new ListTag();
            sorted.addAll(effects.values());
            data.m_128365_("CustomPotionEffects", sorted);
        }
        return data;
    }

    private static ListTag stew(ListTag effects) {
        TreeMap<String, CompoundTag> sorted = new TreeMap<>();
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag source = effects.m_128728_(i), out = new CompoundTag();
            // Effect entries keep only these fields; an entry with none of them is dropped.
            for (String key : List.of("EffectId", "EffectDuration", "forge:effect_id")) {
                if (source.m_128441_(key))
                    out.m_128365_(key, source.m_128423_(key).m_6426_());
            }
            if (!out.m_128456_())
                sorted.put(canonical(out), out);
        }
        ListTag list = new ListTag();
        list.addAll(sorted.values());
        return list;
    }

    private static ListTag enchantments(ListTag input) {
        Map<String, Integer> levels = new TreeMap<>();
        for (int i = 0; i < input.size(); i++) {
            CompoundTag tag = input.m_128728_(i);
            String id = tag.m_128461_("id");
            int level = tag.m_128451_("lvl");
            // Invalid ids and levels of zero or less are dropped; a repeated id keeps its highest
            // level, so levels 2 and 4 of one id give 4.
            if (ResourceLocation.m_135820_(id) != null && level > 0)
                levels.merge(id, level, Math::max);
        }
        ListTag result = new ListTag();
        levels.forEach((entryId, entryLevel) -> {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("id", entryId);
            entryTag.m_128376_("lvl", entryLevel.shortValue());
            result.add(entryTag);
        });
        return result;
    }

    /** Serializes a tag with sorted compound keys so equal data yields equal text. */
    static String canonical(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            ArrayList<String> fields = new ArrayList<>();
            // Keys are walked in sorted order so {b,a} and {a,b} give identical text; list order
            // is kept, which is why callers sort lists first.
            for (String key : new TreeSet<>(compound.m_128431_()))
                fields.add(StringTag.m_129303_(key) + ":" + canonical(compound.m_128423_(key)));
            return "{" + String.join(",", fields) + "}";
        }
        if (tag instanceof ListTag list) {
            ArrayList<String> values = new ArrayList<>();
            for (Tag entry : list)
                values.add(canonical(entry));
            return "[" + String.join(",", values) + "]";
        }
        return tag.toString();
    }

    public static ItemStack stack(String key) {
        // Same kind and length checks as baseItemId; a rejected key gives the empty stack.
        if (!supported(key) || key.length() > 24 * 1024)
            return ItemStack.f_41583_;
        try {
            String[] p = key.split("\\|", 3);
            if (p.length != 3)
                return ItemStack.f_41583_;
            ResourceLocation id = ResourceLocation.m_135820_(p[1]);
            // Unknown item ids are rejected before a stack is built.
            if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id))
                return ItemStack.f_41583_;
            ItemStack result = new ItemStack((ItemLike) BuiltInRegistries.f_257033_.m_7745_(id));
            // For attachments the third part is the attachment id, not Base64.
            if (p[0].equals("tacz_part")) {
                IAttachment part = IAttachment.getIAttachmentOrNull(result);
                ResourceLocation type = ResourceLocation.m_135820_(p[2]);
                if (part == null || type == null)
                    return ItemStack.f_41583_;
                part.setAttachmentId(result, type);
            } else {
                // Malformed Base64 or tag text throws and ends in the empty stack through the
                // catch below.
                CompoundTag tag = TagParser.m_129359_(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8));
                // An empty payload comes from an untagged stack, which stays untagged.
                if (!tag.m_128456_())
                    result.m_41751_(tag);
            }
            // Only accept stacks that map back to the same key
            return key.equals(key(result)) ? result : ItemStack.f_41583_;
        } catch (Exception ignored) {
            return ItemStack.f_41583_;
        }
    }
}
