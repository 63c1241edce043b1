// Stand-in for Minecraft 1.20.1 in this project: one entity's value of an attribute, from its base and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Has no save to NBT or load from it, unlike Minecraft's AttributeInstance.
 */
public class AttributeInstance {
	private final Attribute attribute;
	private final Map<AttributeModifier.Operation, Set<AttributeModifier>> byOperation = new EnumMap<>(AttributeModifier.Operation.class);
	private final Map<UUID, AttributeModifier> byId = new LinkedHashMap<>();
	private final Set<AttributeModifier> permanent = new HashSet<>();
	private double baseValue;
	private boolean dirty = true;
	private double cachedValue;
	private final Consumer<AttributeInstance> onDirty;

	public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.onDirty = onDirty;
		this.baseValue = attribute.m_22082_();
	}

	public Attribute m_22099_() {
		return attribute;
	}

	public double m_22115_() {
		return baseValue;
	}

	public void m_22100_(double value) {
		if (value != baseValue) {
			baseValue = value;
			setDirty();
		}
	}

	public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
		return byOperation.computeIfAbsent(operation, o -> new HashSet<>());
	}

	public Set<AttributeModifier> m_22122_() {
		return Set.copyOf(byId.values());
	}

	public AttributeModifier m_22111_(UUID id) {
		return byId.get(id);
	}

	public boolean m_22109_(AttributeModifier modifier) {
		return byId.get(modifier.m_22209_()) != null;
	}

	private void addModifier(AttributeModifier modifier) {
		if (byId.putIfAbsent(modifier.m_22209_(), modifier) != null)
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		m_22104_(modifier.m_22217_()).add(modifier);
		setDirty();
	}

	public void m_22118_(AttributeModifier modifier) {
		addModifier(modifier);
	}

	public void m_22125_(AttributeModifier modifier) {
		addModifier(modifier);
		permanent.add(modifier);
	}

	protected void setDirty() {
		dirty = true;
		if (onDirty != null)
			onDirty.accept(this);
	}

	public void m_22130_(AttributeModifier modifier) {
		m_22104_(modifier.m_22217_()).remove(modifier);
		byId.remove(modifier.m_22209_());
		permanent.remove(modifier);
		setDirty();
	}

	public void m_22120_(UUID id) {
		AttributeModifier modifier = m_22111_(id);
		if (modifier != null)
			m_22130_(modifier);
	}

	public void m_22132_() {
		for (AttributeModifier modifier : m_22122_())
			m_22130_(modifier);
	}

	public double m_22135_() {
		if (dirty) {
			cachedValue = calculateValue();
			dirty = false;
		}
		return cachedValue;
	}

	private double calculateValue() {
		double base = m_22115_();
		for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION))
			base += m.m_22218_();
		double value = base;
		for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE))
			value += base * m.m_22218_();
		for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL))
			value *= 1.0D + m.m_22218_();
		return attribute.m_6740_(value);
	}

	/** Copies base value and modifiers from another instance of the same attribute. */
	public void m_22102_(AttributeInstance other) {
		this.baseValue = other.baseValue;
		this.byId.clear();
		this.byOperation.clear();
		this.permanent.clear();
		for (AttributeModifier m : other.m_22122_())
			addModifier(m);
		this.permanent.addAll(other.permanent);
		setDirty();
	}

	Collection<AttributeModifier> permanentModifiers() {
		return permanent;
	}
}
