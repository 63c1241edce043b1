/*
 * Shared helpers. lua2obj turns a Lua table into JSON and lets Gson bind it to a class.
 * gunInfoFromBullet finds the stack a bullet came from by matching gun ids in the owner's hands.
 * getAttributeValueWithBase reruns an attribute's modifiers over a chosen base.
 */
package mod.chloeprime.gunsmithlib.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Optional;

import mod.chloeprime.gunsmithlib.api.util.GunInfo;
import mod.chloeprime.gunsmithlib.api.util.Gunsmith;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public final class GsHelper {
    private static final Gson GSON = new Gson();

    private GsHelper() {
    }

    /**
     * Reads a Lua table into an object of the given class, the way a gunpack JSON object is read:
     * the table's keys are the JSON names of the class's fields, and missing keys keep the class's
     * defaults. A table whose keys are exactly 1..n is read as a list.
     */
    public static <T> T lua2obj(LuaTable table, Class<T> type) {
        return GSON.fromJson(lua2json(table), type);
    }

    private static JsonElement lua2json(LuaValue value) {
        switch (value.type()) {
            case LuaValue.TBOOLEAN:
                return new JsonPrimitive(value.toboolean());
            case LuaValue.TNUMBER:
                // Lua integers stay integral in JSON, so 3 binds to an int field, while 2.5
                // becomes a double.
                return value.isinttype() ? new JsonPrimitive(value.toint()) : new JsonPrimitive(value.todouble());
            case LuaValue.TSTRING:
                return new JsonPrimitive(value.tojstring());
            case LuaValue.TTABLE: {
                LuaTable table = value.checktable();
                LuaValue[] keys = table.keys();
                int length = table.length();
                // A table is read as a list only if it has entries and its key count equals
                // length(). {10, 20} gives [10, 20], but {10, 20, x = 1} has three keys and length
                // 2, so it becomes an object keyed "1", "2" and "x". An empty table becomes an
                // empty object, not an empty array.
                if (length > 0 && keys.length == length) {
                    JsonArray array = new JsonArray();
                    for (int i = 1; i <= length; i++) {
                        array.add(lua2json(table.get(i)));
                    }
                    return array;
                }
                JsonObject object = new JsonObject();
                for (LuaValue key : keys) {
                    object.add(key.tojstring(), lua2json(table.get(key)));
                }
                return object;
            }
            default:
                // Nil, functions and every other type become JSON null.
                return JsonNull.INSTANCE;
        }
    }

    /**
     * The gun a bullet was fired from: the gun with the bullet's gun id in its living owner's main
     * hand, else in its off hand. Empty when the owner is gone or holds no such gun.
     */
    public static Optional<GunInfo> gunInfoFromBullet(EntityKineticBullet bullet) {
        if (!(bullet.m_19749_() instanceof LivingEntity shooter)) {
            return Optional.empty();
        }
        ResourceLocation gunId = bullet.getGunId();
        // m_21205_() is checked before m_21206_(), so when both hold a gun with this id, the first
        // one wins.
        for (ItemStack stack : new ItemStack[]{shooter.m_21205_(), shooter.m_21206_()}) {
            // A stack whose gun id differs from the bullet's is passed over, so after a weapon
            // swap the result is empty rather than the other gun.
            Optional<GunInfo> gun = Gunsmith.getGunInfo(stack).filter(info -> info.gunId().equals(gunId));
            if (gun.isPresent()) {
                return gun;
            }
        }
        return Optional.empty();
    }

    /**
     * The attribute's value for the entity as if its base value were {@code base}: the entity's
     * modifiers on that attribute apply in the usual order (additions, then multiples of the base,
     * then multiples of the total), and the attribute's range bounds the result. An entity without
     * the attribute gets {@code base}.
     */
    public static double getAttributeValueWithBase(LivingEntity entity, Attribute attribute, double base) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            return base;
        }
        double value = base;
        // Three separate passes fix the order however the modifiers are listed. With base 10, a +2
        // addition, a 0.5 multiply-base and a 0.1 multiply-total: value is 12, result is 12 + 12 *
        // 0.5 = 18, then 18 * 1.1 = 19.8 before bounding.
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                value += modifier.m_22218_();
            }
        }
        double result = value;
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) {
                // Multiply-base scales value, the base after additions, not the raw base; each
                // such modifier adds on its own rather than compounding.
                result += value * modifier.m_22218_();
            }
        }
        for (AttributeModifier modifier : instance.m_22122_()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                // Multiply-total modifiers compound: two of 0.1 give a factor of 1.21.
                result *= 1.0 + modifier.m_22218_();
            }
        }
        return attribute.m_6740_(result);
    }
}
