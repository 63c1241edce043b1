// Stand-in for Minecraft 1.20.1 in this project: a living entity (health through attributes, effects, equipment, hurt and death).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bettercombat.mixin.LivingEntityAccessor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity implements LivingEntityAccessor {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private boolean dead;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private LivingEntity lastHurtMob;
	private int lastHurtMobTimestamp;
	private ItemStack useItem = ItemStack.f_41583_;
	protected int f_20936_;
	/** Ticks since the last attack (players count them up and reset them on an attack). */
	protected int f_20922_;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	private boolean fallFlying;
	private float absorptionAmount;
	private net.minecraft.world.entity.player.Player lastHurtByPlayer;
	public final WalkAnimationState f_267362_ = new WalkAnimationState();

	public float f_20883_;
	public float f_20884_;
	public float f_20885_;
	public float f_20886_;
	public int f_20916_;
	public int f_20917_;
	public int f_20919_;
	public boolean f_20911_;
	public InteractionHand f_20912_;
	public float f_20900_;
	public float f_20902_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_(type);
		this.attributes = new AttributeMap(supplier != null ? supplier : m_21183_().m_22265_());
		this.health = this.m_21233_();
		this.f_20885_ = this.m_146908_();
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
				.m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}

	// --- health ---------------------------------------------------------------------------------

	public float m_21223_() {
		return health;
	}

	public void m_21153_(float health) {
		this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
	}

	public final float m_21233_() {
		return (float) this.m_21133_(Attributes.f_22276_);
	}

	/** Heals by the amount after Forge's heal event. */
	public void m_5634_(float amount) {
		amount = net.minecraftforge.event.ForgeEventFactory.onLivingHeal(this, amount);
		if (amount <= 0.0F)
			return;
		float current = this.m_21223_();
		if (current > 0.0F)
			this.m_21153_(current + amount);
	}

	public float m_6103_() {
		return absorptionAmount;
	}

	public void m_7911_(float amount) {
		this.absorptionAmount = Math.max(0.0F, amount);
	}

	/** Undead take harm from healing and heal from harming. */
	public boolean m_21222_() {
		return this.m_6336_() == MobType.f_21641_;
	}

	public boolean m_5803_() {
		return this.m_20089_() == Pose.SLEEPING;
	}

	public HumanoidArm m_5737_() {
		return HumanoidArm.RIGHT;
	}

	@Override
	public void m_5618_(float bodyYaw) {
		this.f_20883_ = bodyYaw;
	}

	public boolean m_21224_() {
		return this.m_21223_() <= 0.0F;
	}

	@Override
	public boolean m_6084_() {
		return !this.m_213877_() && this.m_21223_() > 0.0F;
	}

	/** A living entity can be picked (aimed at, hit) while it is in the level. */
	@Override
	public boolean m_6087_() {
		return !this.m_213877_();
	}

	// --- attributes -----------------------------------------------------------------------------

	public AttributeMap m_21204_() {
		return attributes;
	}

	public AttributeInstance m_21051_(Attribute attribute) {
		return attributes.m_22146_(attribute);
	}

	public double m_21133_(Attribute attribute) {
		return attributes.m_22181_(attribute);
	}

	public int m_21230_() {
		return (int) Math.floor(this.m_21133_(Attributes.f_22284_));
	}

	// --- effects --------------------------------------------------------------------------------

	public boolean m_7292_(MobEffectInstance effect) {
		return this.m_147207_(effect, null);
	}

	public boolean m_147207_(MobEffectInstance effect, Entity source) {
		// Nothing here refuses an effect. Minecraft keeps regeneration and poison off undead and
		// lets Forge's applicable event refuse one.
		MobEffectInstance old = activeEffects.get(effect.m_19544_());
		if (old == null) {
			activeEffects.put(effect.m_19544_(), effect);
			effect.m_19544_().m_6386_(this, this.m_21204_(), effect.m_19564_());
			return true;
		}
		int oldAmplifier = old.m_19564_();
		if (old.m_19558_(effect)) {
			if (old.m_19564_() != oldAmplifier) {
				effect.m_19544_().m_6385_(this, this.m_21204_(), oldAmplifier);
				effect.m_19544_().m_6386_(this, this.m_21204_(), old.m_19564_());
			}
			return true;
		}
		return false;
	}

	public boolean m_21023_(MobEffect effect) {
		return activeEffects.containsKey(effect);
	}

	public MobEffectInstance m_21124_(MobEffect effect) {
		return activeEffects.get(effect);
	}

	public boolean m_21195_(MobEffect effect) {
		MobEffectInstance removed = activeEffects.remove(effect);
		if (removed != null) {
			effect.m_6385_(this, this.m_21204_(), removed.m_19564_());
			return true;
		}
		return false;
	}

	protected void m_21217_() {
		for (MobEffect effect : List.copyOf(activeEffects.keySet())) {
			MobEffectInstance instance = activeEffects.get(effect);
			if (!instance.m_19552_(this, () -> {
			}))
				this.m_21195_(effect);
		}
	}

	// --- equipment ------------------------------------------------------------------------------

	public ItemStack m_6844_(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.f_41583_);
	}

	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack m_21120_(InteractionHand hand) {
		return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void m_21008_(InteractionHand hand, ItemStack stack) {
		this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public ItemStack m_21205_() {
		return this.m_6844_(EquipmentSlot.MAINHAND);
	}

	public ItemStack m_21206_() {
		return this.m_6844_(EquipmentSlot.OFFHAND);
	}

	@Override
	public Iterable<ItemStack> m_6167_() {
		return List.of(m_21205_(), m_21206_());
	}

	@Override
	public Iterable<ItemStack> m_20158_() {
		return List.of(m_21205_(), m_21206_(), m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
	}

	// --- using items ----------------------------------------------------------------------------

	public boolean m_6117_() {
		return !useItem.m_41619_();
	}

	public ItemStack m_21211_() {
		return useItem;
	}

	public int m_21212_() {
		return f_20936_;
	}

	public void m_6672_(InteractionHand hand) {
		ItemStack stack = this.m_21120_(hand);
		if (!stack.m_41619_() && !this.m_6117_()) {
			this.useItem = stack;
			this.f_20936_ = stack.m_41779_();
			this.usedHand = hand;
		}
	}

	/** Letting go of the item in use: the item's release (a bow shoots) with the ticks left, then the use stops. */
	public void m_21253_() {
		if (!useItem.m_41619_())
			useItem.m_41674_(this.m_9236_(), this, this.m_21212_());
		this.m_5810_();
	}

	public void m_5810_() {
		this.useItem = ItemStack.f_41583_;
		this.f_20936_ = 0;
	}

	public void m_6674_(InteractionHand hand) {
		this.m_21011_(hand, false);
	}

	public void m_21011_(InteractionHand hand, boolean updateSelf) {
		// Unlike Minecraft, this marks the swing on every call, with no half-swing check and no
		// swing time reset. updateSelf is ignored because no packet is sent.
		this.f_20911_ = true;
		this.f_20912_ = hand;
	}

	/** Tells watchers the item in the hand broke (particles and sound: nothing here). */
	public void m_21190_(InteractionHand hand) {
	}

	public float m_21324_(float partialTick) {
		return this.m_6069_() ? 1.0F : 0.0F;
	}

	public boolean m_21255_() {
		return fallFlying;
	}

	// --- combat ---------------------------------------------------------------------------------

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_())
			return false;
		if (!net.minecraftforge.common.ForgeHooks.onLivingAttack(this, source, amount))
			return false;
		// Here every hit in the first half of the cooldown is refused. Minecraft still deals the
		// excess of a stronger hit, so 8 after 5 deals 3.
		if (this.f_19802_ > 10)
			return false;
		this.f_19802_ = 20;
		this.f_20916_ = this.f_20917_ = 10;
		this.actuallyHurt(source, amount);
		Entity attacker = source.m_7639_();
		if (attacker instanceof LivingEntity living)
			this.m_6703_(living);
		if (attacker instanceof net.minecraft.world.entity.player.Player player)
			this.lastHurtByPlayer = player;
		if (attacker != null) {
			double dx = attacker.m_20185_() - this.m_20185_(), dz = attacker.m_20189_() - this.m_20189_();
			this.m_147240_(0.4D, dx, dz);
			this.f_19864_ = true;
		}
		if (this.m_21224_())
			this.m_6667_(source);
		return true;
	}

	/** Armor, Forge's hurt and damage events, then the loss of health. */
	private void actuallyHurt(DamageSource source, float amount) {
		amount = net.minecraftforge.common.ForgeHooks.onLivingHurt(this, source, amount);
		if (amount <= 0.0F)
			return;
		// Worn armor loses no durability here, and the Resistance effect and protection
		// enchantments reduce nothing, unlike Minecraft.
		if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_))
			amount = CombatRules.m_19272_(amount, (float) this.m_21230_(), (float) this.m_21133_(Attributes.f_22285_));
		float absorbed = Math.min(amount, this.m_6103_());
		this.m_7911_(this.m_6103_() - absorbed);
		amount = net.minecraftforge.common.ForgeHooks.onLivingDamage(this, source, amount - absorbed);
		if (amount != 0.0F)
			this.m_21153_(this.m_21223_() - amount);
	}

	public void m_6667_(DamageSource source) {
		if (dead || this.m_213877_())
			return;
		if (net.minecraftforge.common.ForgeHooks.onLivingDeath(this, source))
			return;
		this.dead = true;
		if (!this.m_9236_().f_46443_) {
			if (this.m_6125_())
				this.m_6668_(source);
			// Removal comes at once here. Minecraft removes a killed entity only once its death
			// time reaches 20 ticks.
			this.m_142687_(RemovalReason.KILLED);
		}
	}

	/** The death drops (this entity's own extra loot), offered to Forge's drops event, then added to the level. */
	protected void m_6668_(DamageSource source) {
		Entity killer = source.m_7639_();
		int looting = net.minecraftforge.common.ForgeHooks.getLootingLevel(this, killer, source);
		boolean byPlayer = lastHurtByPlayer != null;
		this.captureDrops(new java.util.ArrayList<>());
		// There are no loot table, equipment or experience drops here, and no mob-loot game rule
		// check. byPlayer holds after any player hit, not only after a recent one as in Minecraft.
		this.m_7472_(source, looting, byPlayer);
		Collection<net.minecraft.world.entity.item.ItemEntity> drops = this.captureDrops(null);
		if (!net.minecraftforge.common.ForgeHooks.onLivingDrops(this, source, drops, looting, byPlayer))
			drops.forEach(item -> this.m_9236_().m_7967_(item));
	}

	protected boolean m_6125_() {
		return true;
	}

	protected void m_7472_(DamageSource source, int looting, boolean byPlayer) {
	}

	/** Who gets the credit for killing this entity: the last player to hurt it, else the last mob. */
	public LivingEntity m_21232_() {
		// Neither attacker is ever cleared here, while Minecraft forgets them about 100 ticks
		// after the hit.
		if (lastHurtByPlayer != null)
			return lastHurtByPlayer;
		return lastHurtByMob;
	}

	public LivingEntity m_21188_() {
		return lastHurtByMob;
	}

	public void m_6703_(LivingEntity attacker) {
		this.lastHurtByMob = attacker;
		this.lastHurtByMobTimestamp = this.f_19797_;
	}

	public void m_21335_(Entity target) {
		if (target instanceof LivingEntity living) {
			this.lastHurtMob = living;
			this.lastHurtMobTimestamp = this.f_19797_;
		}
	}

	/** Knockback away from (x, z), after Forge's knockback event, lessened by knockback resistance. */
	public void m_147240_(double strength, double x, double z) {
		net.minecraftforge.event.entity.living.LivingKnockBackEvent event = net.minecraftforge.common.ForgeHooks.onLivingKnockBack(this, (float) strength, x, z);
		if (event.isCanceled())
			return;
		strength = event.getStrength();
		x = event.getRatioX();
		z = event.getRatioZ();
		strength *= 1.0D - this.m_21133_(Attributes.f_22278_);
		if (strength > 0.0D) {
			Vec3 motion = this.m_20184_();
			double length = Math.sqrt(x * x + z * z);
			// A direction this short leaves the motion untouched here. Minecraft's normalize gives
			// zero below 1.0E-4, and Minecraft still halves the horizontal motion.
			if (length < 1.0E-7D)
				return;
			Vec3 push = new Vec3(x / length * strength, 0.0D, z / length * strength);
			this.m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, this.m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
					motion.f_82481_ / 2.0D - push.f_82481_);
		}
	}

	public boolean m_142535_(float distance, float multiplier, DamageSource source) {
		float[] fall = net.minecraftforge.common.ForgeHooks.onLivingFall(this, distance, multiplier);
		if (fall == null)
			return false;
		distance = fall[0];
		multiplier = fall[1];
		int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
		if (damage > 0) {
			this.m_6469_(source, (float) damage);
			return true;
		}
		return false;
	}

	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	public boolean m_6040_() {
		return false;
	}

	public boolean m_142582_(Entity other) {
		// Blocks between the eyes never hide the other entity here, unlike Minecraft's ray trace.
		return other.m_9236_() == this.m_9236_() && other.m_146892_().m_82557_(this.m_146892_()) <= 128.0D * 128.0D;
	}

	// --- movement -------------------------------------------------------------------------------

	/**
	 * The plain step: moved across by the motion, which air drag or, on the ground (or a block with a
	 * collision shape right under the feet), friction then slows. With no gravity or collision here, the
	 * height and the vertical motion are left to the code that sets them.
	 */
	public void m_7023_(Vec3 input) {
		Vec3 motion = this.m_20184_();
		this.m_6478_(MoverType.SELF, new Vec3(motion.f_82479_, 0.0D, motion.f_82481_));
		net.minecraft.core.BlockPos below = net.minecraft.core.BlockPos.m_274561_(this.m_20185_(), this.m_20186_() - 0.5000001D, this.m_20189_());
		boolean ground = this.m_20096_() || !this.m_9236_().m_8055_(below).m_60812_(this.m_9236_(), below).m_83281_();
		double friction = ground ? 0.6D * 0.91D : 0.91D;
		motion = this.m_20184_();
		this.m_20334_(motion.f_82479_ * friction, motion.f_82480_, motion.f_82481_ * friction);
	}

	/** The speed a player rider moves this entity at. */
	protected float m_245547_(net.minecraft.world.entity.player.Player rider) {
		return (float) this.m_21133_(Attributes.f_22279_);
	}

	/** The movement a player rider asks for. */
	protected Vec3 m_274312_(net.minecraft.world.entity.player.Player rider, Vec3 input) {
		return input;
	}

	/** A tick while ridden by a player. */
	protected void m_274498_(net.minecraft.world.entity.player.Player rider, Vec3 input) {
	}

	/** The living entity's per-tick movement and AI step: motion too small to matter stops, then the entity travels. */
	public void m_8107_() {
		Vec3 motion = this.m_20184_();
		this.m_20334_(Math.abs(motion.f_82479_) < 0.003D ? 0.0D : motion.f_82479_, motion.f_82480_, Math.abs(motion.f_82481_) < 0.003D ? 0.0D : motion.f_82481_);
		this.m_7023_(Vec3.f_82478_);
	}

	protected float m_6118_() {
		// The value is fixed here. Minecraft scales 0.42 by the block's jump factor and adds jump
		// boost.
		return 0.42F;
	}

	protected void m_6135_() {
		Vec3 motion = this.m_20184_();
		this.m_20334_(motion.f_82479_, this.m_6118_(), motion.f_82481_);
	}

	@Override
	public float m_6080_() {
		return f_20885_;
	}

	@Override
	public void m_5616_(float headYaw) {
		this.f_20885_ = headYaw;
	}

	// --- Better Combat's accessor, which its mixin puts on living entities -----------------------

	@Override
	public int getLastAttackedTicks() {
		return f_20922_;
	}

	@Override
	public void setLastAttackedTicks(int ticks) {
		this.f_20922_ = ticks;
	}

	// --- ticking --------------------------------------------------------------------------------

	@Override
	public void m_8119_() {
		if (net.minecraftforge.common.ForgeHooks.onLivingTick(this))
			return;
		super.m_8119_();
		this.m_8107_();
		this.f_20884_ = this.f_20883_;
		this.f_20886_ = this.f_20885_;
		if (this.f_20916_ > 0)
			this.f_20916_--;
		this.m_21217_();
		if (!this.m_9236_().f_46443_)
			this.detectEquipmentUpdates();
		// There is no per-tick use call and no Forge use-tick event here, and the use also ends on
		// the client.
		if (this.m_6117_() && --this.f_20936_ <= 0) {
			if (!this.m_9236_().f_46443_)
				this.completeUsingItem();
			this.m_5810_();
		}
		if (this.m_21224_())
			this.f_20919_++;
	}

	/** The use ends: the item finishes (eaten, read), Forge's finish event is posted and the hand holds what is left. */
	private void completeUsingItem() {
		if (this.m_21120_(usedHand) != useItem)
			return;
		ItemStack copy = useItem.m_41777_();
		ItemStack result = useItem.m_41720_().m_5922_(useItem, this.m_9236_(), this);
		// The event's result stack is ignored here, while with Forge a handler can change what the
		// hand gets.
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, copy, 0, result));
		if (result != useItem)
			this.m_21008_(usedHand, result);
	}

	/** A slot whose stack changed takes the old stack's attribute modifiers off and puts the new one's on. */
	private void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
			ItemStack current = this.m_6844_(slot);
			if (ItemStack.m_41728_(last, current))
				continue;
			if (!last.m_41619_())
				last.m_41638_(slot).forEach((attribute, modifier) -> {
					AttributeInstance instance = attributes.m_22146_(attribute);
					if (instance != null)
						instance.m_22120_(modifier.m_22209_());
				});
			if (!current.m_41619_())
				current.m_41638_(slot).forEach((attribute, modifier) -> {
					AttributeInstance instance = attributes.m_22146_(attribute);
					if (instance != null) {
						instance.m_22120_(modifier.m_22209_());
						instance.m_22118_(modifier);
					}
				});
			lastEquipment.put(slot, current.m_41777_());
		}
	}

	// --- saving ---------------------------------------------------------------------------------

	@Override
	public void m_7380_(CompoundTag tag) {
		// Only health and hurt time are saved here. Minecraft also saves absorption, attributes,
		// effects and death time.
		tag.m_128350_("Health", this.m_21223_());
		tag.m_128376_("HurtTime", (short) this.f_20916_);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		if (tag.m_128425_("Health", 99))
			this.m_21153_(tag.m_128457_("Health"));
		this.f_20916_ = tag.m_128448_("HurtTime");
	}
}
