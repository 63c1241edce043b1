// Stand-in for Minecraft 1.20.1 in this project: one instance of damage (its type, the direct and the causing entity, a position).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causingEntity;
	private final Entity directEntity;
	private final Vec3 damageSourcePosition;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
		this.type = type;
		this.causingEntity = causingEntity;
		this.directEntity = directEntity;
		this.damageSourcePosition = position;
	}

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this(type, directEntity, causingEntity, null);
	}

	public DamageSource(Holder<DamageType> type, Vec3 position) {
		this(type, null, null, position);
	}

	public DamageSource(Holder<DamageType> type, Entity entity) {
		this(type, entity, entity);
	}

	public DamageSource(Holder<DamageType> type) {
		this(type, null, null, null);
	}

	public Entity m_7640_() {
		return directEntity;
	}

	public Entity m_7639_() {
		return causingEntity;
	}

	public Vec3 m_7270_() {
		if (damageSourcePosition != null)
			return damageSourcePosition;
		return directEntity != null ? directEntity.m_20182_() : null;
	}

	public boolean m_269533_(TagKey<DamageType> tag) {
		return type.m_203656_(tag);
	}

	public boolean m_276093_(ResourceKey<DamageType> key) {
		return type.m_203565_(key);
	}

	/** "death.attack.<id>" with the victim's name, or ".player" with the killer's name too. */
	public net.minecraft.network.chat.Component m_6157_(net.minecraft.world.entity.LivingEntity victim) {
		String key = "death.attack." + this.m_269415_().f_268677_();
		if (causingEntity == null && directEntity == null) {
			net.minecraft.world.entity.LivingEntity credit = victim.m_21232_();
			return credit != null ? net.minecraft.network.chat.Component.m_237110_(key + ".player", victim.m_5446_(), credit.m_5446_())
					: net.minecraft.network.chat.Component.m_237110_(key, victim.m_5446_());
		}
		// Vanilla uses a ".item" key naming the killer's custom-named main-hand item when there is
		// one; here the plain key with the killer's name is always used.
		Entity killer = causingEntity == null ? directEntity : causingEntity;
		return net.minecraft.network.chat.Component.m_237110_(key, victim.m_5446_(), killer.m_5446_());
	}

	public DamageType m_269415_() {
		return type.m_203334_();
	}

	public Holder<DamageType> m_269150_() {
		return type;
	}

	@Override
	public String toString() {
		return "DamageSource (" + this.m_269415_().f_268677_() + ")";
	}
}
