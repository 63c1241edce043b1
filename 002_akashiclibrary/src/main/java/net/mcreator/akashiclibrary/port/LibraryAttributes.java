/*
 * Lets callers manage attribute modifiers by ResourceLocation on top of the UUID-keyed
 * AttributeInstance API. Every helper routes the id through uuid, so modifier, get and remove
 * always agree on the key.
 */
package net.mcreator.akashiclibrary.port;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Attribute modifiers named by ResourceLocation. 1.20.1 keys modifiers by UUID, so each id maps
 * to a fixed name-based UUID: the same id always finds, replaces and removes the same modifier.
 */
public final class LibraryAttributes {
	/**
	 * Private constructor: only the static helpers are used.
	 */
	private LibraryAttributes() {
	}

	public static UUID uuid(ResourceLocation id) {
		// UUID.nameUUIDFromBytes hashes the UTF-8 bytes of the id string into a type 3 UUID, so
		// akashic_library:example gives the same UUID in every run and on both sides.
		return UUID.nameUUIDFromBytes(id.toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The modifier carries the id as its name.
	 */
	public static AttributeModifier modifier(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
		return new AttributeModifier(uuid(id), id.toString(), amount, operation);
	}

	/**
	 * Null when the instance holds no modifier for this id.
	 */
	public static AttributeModifier get(AttributeInstance instance, ResourceLocation id) {
		return instance.m_22111_(uuid(id));
	}

	/**
	 * Removes a transient or permanent modifier with this id; nothing happens when there is none.
	 */
	public static void remove(AttributeInstance instance, ResourceLocation id) {
		instance.m_22120_(uuid(id));
	}

	/**
	 * Empty when no attribute is registered under the id.
	 */
	public static Optional<Attribute> find(ResourceLocation id) {
		return Optional.ofNullable(BuiltInRegistries.f_256951_.m_7745_(id));
	}
}
