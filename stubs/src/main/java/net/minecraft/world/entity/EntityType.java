// Stand-in for Minecraft 1.20.1 in this project: an entity type (factory, size, category) with its builder.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	/**
	 * The wither and wither skeleton keep the default tracking range 5 here. Minecraft gives them
	 * 10 and 8 and makes both immune to wither roses.
	 */
	public static final EntityType<WitherBoss> f_20496_ = register("wither", Builder.m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F).m_20712_("wither"));
	public static final EntityType<WitherSkeleton> f_20497_ = register("wither_skeleton", Builder.m_20704_(WitherSkeleton::new, MobCategory.MONSTER).m_20719_().m_20699_(0.7F, 2.4F).m_20712_("wither_skeleton"));
	/**
	 * Here the player type gets the default tracking range 5 and update interval 3, and it is
	 * still saved. Minecraft's player type has range 32, interval 2 and saving turned off.
	 */
	public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC).m_20716_().m_20699_(0.6F, 1.8F).m_20712_("player"));
	public static final EntityType<net.minecraft.world.entity.projectile.WitherSkull> f_20498_ = register("wither_skull", Builder.<net.minecraft.world.entity.projectile.WitherSkull>m_20704_(net.minecraft.world.entity.projectile.WitherSkull::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F).m_20702_(4).m_20717_(10).m_20712_("wither_skull"));
	public static final EntityType<net.minecraft.world.entity.item.ItemEntity> f_20461_ = register("item", Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20).m_20712_("item"));
	public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(6).m_20717_(20).m_20712_("experience_orb"));
	/**
	 * The ender dragon keeps the default tracking range 5 here, where Minecraft gives it 10.
	 */
	public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", Builder.m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20719_().m_20699_(16.0F, 8.0F).m_20712_("ender_dragon"));
	public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = register("arrow", Builder.<net.minecraft.world.entity.projectile.Arrow>m_20704_(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20).m_20712_("arrow"));
	public static final EntityType<net.minecraft.world.entity.animal.horse.Horse> f_20457_ = register("horse", Builder.m_20704_(net.minecraft.world.entity.animal.horse.Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F).m_20702_(10).m_20712_("horse"));
	public static final EntityType<net.minecraft.world.entity.npc.Villager> f_20492_ = register("villager", Builder.<net.minecraft.world.entity.npc.Villager>m_20704_(net.minecraft.world.entity.npc.Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20702_(10).m_20712_("villager"));

	private final net.minecraft.core.Holder.Reference<EntityType<?>> builtInRegistryHolder = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_203693_(this);
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private final boolean summonable;
	private final boolean serialize;
	private final int clientTrackingRange;
	private final int updateInterval;
	private final String name;

	public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, boolean summonable,
			boolean serialize, int clientTrackingRange, int updateInterval, String name) {
		this.factory = factory;
		this.category = category;
		this.dimensions = dimensions;
		this.fireImmune = fireImmune;
		this.summonable = summonable;
		this.serialize = serialize;
		this.clientTrackingRange = clientTrackingRange;
		this.updateInterval = updateInterval;
		this.name = name;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
		return net.minecraft.core.Registry.m_122965_(net.minecraft.core.registries.BuiltInRegistries.f_256780_, new net.minecraft.resources.ResourceLocation(name), type);
	}

	/** Makes a new entity of this type in the level (not yet added to it). */
	public T m_20615_(Level level) {
		return factory.m_20721_(this, level);
	}

	public EntityDimensions m_20680_() {
		return dimensions;
	}

	public MobCategory m_20674_() {
		return category;
	}

	public boolean m_20672_() {
		return fireImmune;
	}

	public Component m_20676_() {
		// The key is built from the bare name, so the wither gives entity.wither here. Minecraft
		// builds it from the registry key and gives entity.minecraft.wither.
		return Component.m_237115_("entity." + name.replace(':', '.'));
	}

	public boolean m_204039_(net.minecraft.tags.TagKey<EntityType<?>> tag) {
		return builtInRegistryHolder.m_203656_(tag);
	}

	@Override
	public String toString() {
		return name;
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T m_20721_(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
	private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
		private boolean fireImmune;
		private boolean summonable = true;
		private boolean serialize = true;
		private int clientTrackingRange = 5;
		private int updateInterval = 3;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public Builder<T> m_20699_(float width, float height) {
			this.dimensions = EntityDimensions.m_20395_(width, height);
			return this;
		}

		public Builder<T> m_20702_(int range) {
			this.clientTrackingRange = range;
			return this;
		}

		public Builder<T> m_20717_(int interval) {
			this.updateInterval = interval;
			return this;
		}

		public Builder<T> m_20716_() {
			this.summonable = false;
			return this;
		}

		public Builder<T> m_20698_() {
			this.serialize = false;
			return this;
		}

		public Builder<T> m_20719_() {
			this.fireImmune = true;
			return this;
		}

		public EntityType<T> m_20712_(String name) {
			return new EntityType<>(factory, category, dimensions, fireImmune, summonable, serialize, clientTrackingRange, updateInterval, name);
		}
	}
}
