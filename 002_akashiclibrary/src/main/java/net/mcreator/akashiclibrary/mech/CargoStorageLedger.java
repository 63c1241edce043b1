/*
 * Keeps a bulk item store inside a CompoundTag. The root holds numbered entries under "entries",
 * each a copied item tag plus a long count, along with "selected", "upgradeLevel" and "version".
 * The constructor first upgrades older layouts to version 3, then holds a live reference to the
 * entries compound, so every later write lands in the caller's root. Ids below the current
 * capacity are ordinary slots that insert caps at PER_SLOT, and ids from MAX_SLOTS up hold
 * overflow left by migration. Every change goes through set or upgrade, which bump an in-memory
 * revision counter that is never saved to the tag.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;

public final class CargoStorageLedger {
    private final CompoundTag root;
    private final CompoundTag entries;
    private long revision;

    public CargoStorageLedger(CompoundTag root) {
        this.root = root;
        migrate(root);
        // Reading a missing key yields a fresh empty compound, so it is put back to make sure the
        // held reference is the one stored in root.
        entries = root.m_128469_("entries");
        root.m_128365_("entries", entries);
    }

    /**
     * Returns the non-negative integer keys in ascending order and ignores keys that don't parse
     * or are negative; this fixes the order in which migrate and occupied walk entries.
     */
    private static List<Integer> keys(CompoundTag entries) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (String key : entries.m_128431_())
            try {
                int id = Integer.parseInt(key);
                if (id >= 0)
                    ids.add(id);
            } catch (NumberFormatException ignored) {
            }
        Collections.sort(ids);
        return ids;
    }

    private static CompoundTag entry(CompoundTag prototype, long count) {
        CompoundTag tag = new CompoundTag();
        // The prototype is copied so later edits to the caller's tag don't change the stored
        // entry.
        tag.m_128365_("stack", prototype.m_6426_());
        tag.m_128356_("count", count);
        return tag;
    }

    // Repacks older data into entries of at most PER_SLOT items; what does not fit goes to ids from MAX_SLOTS on.
    private static void migrate(CompoundTag root) {
        if (root.m_128451_("version") >= 3)
            return;
        CompoundTag old = root.m_128469_("entries");
        // Versions below 2 kept up to nine "slotN" tags holding an item id and an int count. Each
        // becomes an entry at the same index with a one-item prototype, and the old key is removed
        // whether or not it held anything.
        if (root.m_128451_("version") < 2)
            for (int i = 0; i < 9; i++) {
                CompoundTag legacy = root.m_128469_("slot" + i);
                if (legacy.m_128451_("count") > 0 && !legacy.m_128461_("item").isEmpty()) {
                    CompoundTag prototype = new CompoundTag();
                    prototype.m_128359_("id", legacy.m_128461_("item"));
                    prototype.m_128344_("Count", (byte) 1);
                    old.m_128365_(Integer.toString(i), entry(prototype, legacy.m_128451_("count")));
                }
                root.m_128473_("slot" + i);
            }
        CompoundTag fresh = new CompoundTag();
        int normal = 0;
        int overflow = CargoStorageRules.MAX_SLOTS;
        int selected = root.m_128441_("selected") ? root.m_128451_("selected") : -1;
        int newSelected = -1;
        int capacity = CargoStorageRules.capacity(root.m_128451_("upgradeLevel"));
        for (int id : keys(old)) {
            CompoundTag e = old.m_128469_(Integer.toString(id));
            long count = Math.max(0L, e.m_128454_("count"));
            CompoundTag prototype = e.m_128469_("stack");
            // Entries with no items or no prototype are dropped rather than carried over.
            if (count == 0L || prototype.m_128456_())
                continue;
            int first = -1;
            // Example at level 0 (capacity 27): a count of 10000 fills ids 0 and 1 with 4096 each
            // and id 2 with 1808. Once ids 0..26 are used, each later entry's remainder goes
            // whole, uncapped, to 108, 109 and so on.
            while (count > 0L && normal < capacity) {
                int n = (int) Math.min(count, CargoStorageRules.PER_SLOT);
                if (first < 0)
                    first = normal;
                fresh.m_128365_(Integer.toString(normal++), entry(prototype, n));
                count -= n;
            }
            if (count > 0L) {
                if (first < 0)
                    first = overflow;
                fresh.m_128365_(Integer.toString(overflow++), entry(prototype, count));
            }
            // The selection follows the old entry to its first new id, or becomes -1 if that entry
            // was dropped or nothing was selected.
            if (id == selected)
                newSelected = first;
        }
        root.m_128365_("entries", fresh);
        root.m_128405_("selected", newSelected);
        root.m_128405_("upgradeLevel", CargoStorageRules.level(root.m_128451_("upgradeLevel")));
        root.m_128405_("version", 3);
        root.m_128473_("nextId");
    }

    public CompoundTag root() {
        return root;
    }

    public long revision() {
        return revision;
    }

    /**
     * Revision starts at 0 for each ledger object; callers compare values to see whether anything
     * changed.
     */
    public void touch() {
        revision++;
    }

    public int level() {
        return CargoStorageRules.level(root.m_128451_("upgradeLevel"));
    }

    public int capacity() {
        return CargoStorageRules.capacity(level());
    }

    public long count(int id) {
        // Negative ids and missing entries read as 0, and a negative stored count is clamped to 0.
        return id < 0 ? 0L
                : Math.max(0L, entries.m_128469_(Integer.toString(id)).m_128454_("count"));
    }

    public CompoundTag prototype(int id) {
        // A missing entry gives an empty tag, and the copy keeps callers from editing stored data.
        return entries.m_128469_(Integer.toString(id)).m_128469_("stack").m_6426_();
    }

    public List<Integer> occupied() {
        ArrayList<Integer> result = new ArrayList<>();
        for (int id : keys(entries))
            if (count(id) > 0L)
                result.add(id);
        return result;
    }

    public int used() {
        int used = 0;
        // Only ids inside the current capacity count here; ids from MAX_SLOTS up are counted by
        // overflow().
        for (int i = 0; i < capacity(); i++)
            if (count(i) > 0L)
                used++;
        return used;
    }

    public int overflow() {
        int n = 0;
        for (int id : occupied())
            if (id >= CargoStorageRules.MAX_SLOTS)
                n++;
        return n;
    }

    private void set(int id, CompoundTag prototype, long count) {
        // Putting a different item into the selected id clears the selection. A count of 0 still
        // writes the entry, so a drained slot keeps its prototype.
        if (!prototype(id).equals(prototype) && root.m_128451_("selected") == id)
            root.m_128405_("selected", -1);
        entries.m_128365_(Integer.toString(id), entry(prototype, count));
        touch();
    }

    public int insert(CompoundTag prototype, int requested) {
        if (requested <= 0 || prototype.m_128456_())
            return 0;
        int left = requested;
        // The first pass tops up partly filled slots of the same item, and the second pass fills
        // empty ones. Example: requesting 5000 with slot 0 holding 4000 of the item adds 96 there,
        // then 4096 and 808 to the next two empty slots. Overflow ids are never written, and
        // whatever does not fit is left out of the return value.
        for (int i = 0; i < capacity() && left > 0; i++)
            if (count(i) > 0L && count(i) < CargoStorageRules.PER_SLOT && prototype(i).equals(prototype)) {
                int n = (int) Math.min(left, (long) CargoStorageRules.PER_SLOT - count(i));
                set(i, prototype, count(i) + n);
                left -= n;
            }
        for (int i = 0; i < capacity() && left > 0; i++)
            if (count(i) == 0L) {
                int n = Math.min(left, CargoStorageRules.PER_SLOT);
                set(i, prototype, n);
                left -= n;
            }
        return requested - left;
    }

    public int take(int id, int limit) {
        // The result is at most limit, so the cast to int can't overflow, and a non-positive limit
        // takes nothing.
        int n = (int) Math.min(count(id), Math.max(0, limit));
        if (n > 0)
            set(id, prototype(id), count(id) - n);
        return n;
    }

    public int restore(int id, CompoundTag prototype, int count) {
        // Only an id whose stored prototype matches can be refilled. A slot drained by take
        // accepts its own item back, while a never-used id rejects any non-empty prototype.
        if (id < 0 || count <= 0 || !prototype(id).equals(prototype))
            return 0;
        // No PER_SLOT cap applies here; the amount is limited only so the long count can't wrap.
        int n = (int) Math.min(count, Long.MAX_VALUE - count(id));
        if (n > 0)
            set(id, prototype, count(id) + n);
        return n;
    }

    public boolean upgrade(int expected) {
        // Acts as a compare-and-set: the caller must name the current level, so a stale or
        // repeated request is refused.
        if (expected != level() || expected >= CargoStorageRules.MAX_LEVEL)
            return false;
        root.m_128405_("upgradeLevel", expected + 1);
        touch();
        return true;
    }
}
