// Stand-in for Minecraft 1.20.1 in this project: a change to an attribute's value by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
	private final double amount;
	private final Operation operation;
	private final Supplier<String> nameGetter;
	private final UUID id;

	public AttributeModifier(String name, double amount, Operation operation) {
		this(UUID.randomUUID(), () -> name, amount, operation);
	}

	public AttributeModifier(UUID id, String name, double amount, Operation operation) {
		this(id, () -> name, amount, operation);
	}

	public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
		this.id = id;
		this.nameGetter = nameGetter;
		this.amount = amount;
		this.operation = operation;
	}

	public UUID m_22209_() {
		return id;
	}

	public String m_22214_() {
		return nameGetter.get();
	}

	public Operation m_22217_() {
		return operation;
	}

	public double m_22218_() {
		return amount;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof AttributeModifier other && Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + nameGetter.get() + "', id=" + id + "}";
	}

	public enum Operation {
		ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);

		/**
		 * There is no getter or fromValue here, unlike Minecraft's Operation.
		 */
		private final int value;

		Operation(int value) {
			this.value = value;
		}
	}
}
