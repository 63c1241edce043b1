// Stand-in for Minecraft 1.20.1 in this project: SynchedEntityData (an entity's synced values; client and server share one process).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** A new id for the class: one past the last id of the class or its nearest superclass that has any. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int last = -1;
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Integer id = LAST_ID.get(c);
            if (id != null) {
                last = id;
                break;
            }
        }
        int id = last + 1;
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /**
     * Here only a duplicate id is refused; Minecraft also throws for an id over 254 or for a
     * serializer that is not registered.
     */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (items.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        items.put(id, new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) items.get(accessor.m_135015_());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data item " + accessor + " for " + entity);
        }
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    /** Stores a changed value, marks it to be sent and tells the entity. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!Objects.equals(item.value, value)) {
            // Here a serializer copy is stored, so later changes to a mutable value such as an
            // item stack do not reach the synced one; Minecraft stores the given value itself.
            item.value = accessor.m_135016_().m_7020_(value);
            item.dirty = true;
            entity.m_7350_(accessor);
        }
    }

    /** The values changed since the last call, copied (null when none); they count as sent. */
    public List<DataValue<?>> m_135378_() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : items.values()) {
            if (!item.dirty) continue;
            item.dirty = false;
            if (out == null) out = new ArrayList<>();
            out.add(item.value());
        }
        return out;
    }

    /** The values that differ from the ones first defined, copied (null when none). */
    public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : items.values()) {
            if (Objects.equals(item.initial, item.value)) continue;
            if (out == null) out = new ArrayList<>();
            out.add(item.value());
        }
        return out;
    }

    /** Takes the values received from the other side, telling the entity of each. */
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            DataItem<?> item = items.get(value.f_252469_());
            // Minecraft throws when a received value's serializer differs from the item's, and
            // after the loop also tells the entity of the whole list; neither happens here.
            if (item != null) assign(item, value);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataItem<T> item, DataValue<?> value) {
        item.value = (T) value.f_252525_();
        entity.m_7350_(item.accessor);
    }

    /** One synced value as it is sent: its id, serializer and value. */
    public record DataValue<T>(int f_252469_, EntityDataSerializer<T> f_252511_, T f_252525_) {
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initial;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initial = value;
            this.value = value;
        }

        DataValue<T> value() {
            return new DataValue<>(accessor.m_135015_(), accessor.m_135016_(), accessor.m_135016_().m_7020_(value));
        }
    }
}
