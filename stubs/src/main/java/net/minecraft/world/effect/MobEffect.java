// Stand-in for Minecraft 1.20.1 in this project: a status effect with its attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
	private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
	private final MobEffectCategory category;
	private final int color;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public MobEffectCategory m_19483_() {
		return category;
	}

	public int m_19484_() {
		return color;
	}

	public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
		// The modifier is named by toString here; vanilla names it by the effect's description id.
		attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::toString, amount, operation));
		return this;
	}

	public Map<Attribute, AttributeModifier> m_19485_() {
		return attributeModifiers;
	}

	/** Takes this effect's modifiers off the entity's attributes. */
	public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
		for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
			AttributeInstance instance = attributes.m_22146_(entry.getKey());
			if (instance != null)
				instance.m_22130_(entry.getValue());
		}
	}

	/** Puts this effect's modifiers, scaled by the amplifier, on the entity's attributes. */
	public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
		for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
			AttributeInstance instance = attributes.m_22146_(entry.getKey());
			if (instance != null) {
				AttributeModifier modifier = entry.getValue();
				instance.m_22130_(modifier);
				// Here too the name uses toString, not the description id as in vanilla.
				instance.m_22125_(new AttributeModifier(modifier.m_22209_(), this + " " + amplifier, m_7048_(amplifier, modifier), modifier.m_22217_()));
			}
		}
	}

	public double m_7048_(int amplifier, AttributeModifier modifier) {
		return modifier.m_22218_() * (amplifier + 1);
	}

	/** Runs the effect's work on the entity once (vanilla effects with a per-tick action are not rebuilt). */
	public void m_6742_(LivingEntity entity, int amplifier) {
	}

	public boolean m_6584_(int duration, int amplifier) {
		return false;
	}

	public boolean m_8093_() {
		return false;
	}
}
