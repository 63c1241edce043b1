// Stand-in for Minecraft 1.20.1 in this project: a mob with goals, a target and navigation (the AI itself is not run).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's Mob, this stub runs no AI and keeps only goals, a target, navigation,
 * persistence, NoAI and drop chances.
 */
public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_ = new GoalSelector();
	public final GoalSelector f_21346_ = new GoalSelector();
	protected MoveControl f_21342_;
	protected PathNavigation f_21344_;
	private final LookControl lookControl = new LookControl(this);
	protected int f_21364_;
	private LivingEntity target;
	private boolean persistenceRequired;
	private boolean noAi;
	private final java.util.Map<EquipmentSlot, Float> dropChances = new java.util.EnumMap<>(EquipmentSlot.class);

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.f_21342_ = new MoveControl(this);
		this.f_21344_ = this.m_6037_(level);
		if (level != null && !level.f_46443_)
			this.m_8099_();
	}

	/** Called once when the mob is spawned on purpose; returns the group data for further mobs of the group. */
	public SpawnGroupData m_6518_(net.minecraft.world.level.ServerLevelAccessor level, net.minecraft.world.DifficultyInstance difficulty,
			MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
		// Only passes the group data on, while Minecraft's version also rolls a random
		// follow-range bonus and left-handedness.
		return spawnData;
	}

	public static AttributeSupplier.Builder m_21552_() {
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
	}

	protected void m_8099_() {
	}

	protected PathNavigation m_6037_(Level level) {
		return new GroundPathNavigation(this, level);
	}

	public PathNavigation m_21573_() {
		return f_21344_;
	}

	public LookControl m_21563_() {
		return lookControl;
	}

	public LivingEntity m_5448_() {
		return target;
	}

	/** Sets the target, after Forge's change-target event. */
	public void m_6710_(LivingEntity target) {
		net.minecraftforge.event.entity.living.LivingChangeTargetEvent event = net.minecraftforge.common.ForgeHooks.onLivingChangeTarget(this, target,
				net.minecraftforge.event.entity.living.LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
		if (!event.isCanceled())
			this.target = event.getNewTarget();
	}

	public void m_21409_(EquipmentSlot slot, float chance) {
		dropChances.put(slot, chance);
	}

	public void m_21530_() {
		this.persistenceRequired = true;
	}

	public boolean m_6785_(double distance) {
		return true;
	}

	public void m_21557_(boolean noAi) {
		this.noAi = noAi;
	}

	public boolean m_21525_() {
		return noAi;
	}

	public boolean m_7327_(Entity target) {
		float damage = (float) this.m_21133_(Attributes.f_22281_);
		// Deals only the attribute damage, while Minecraft's version also adds enchantment bonus
		// damage, knockback and fire aspect.
		boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), damage);
		if (hurt)
			this.m_21335_(target);
		return hurt;
	}

	@Override
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		// Skips the leash and held-item checks that Minecraft makes before calling m_6071_.
		return this.m_6084_() ? this.m_6071_(player, hand) : InteractionResult.PASS;
	}

	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Saves only these two keys, while Minecraft also writes equipment, drop chances, loot
		// pickup, leash and handedness.
		tag.m_128379_("PersistenceRequired", persistenceRequired);
		if (noAi)
			tag.m_128379_("NoAI", true);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.persistenceRequired = tag.m_128471_("PersistenceRequired");
		this.noAi = tag.m_128471_("NoAI");
	}
}
