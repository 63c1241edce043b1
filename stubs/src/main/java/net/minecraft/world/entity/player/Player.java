// Stand-in for Minecraft 1.20.1 in this project: a player (inventory, abilities, food, menus, messages).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final GameProfile gameProfile;
	public final InventoryMenu f_36095_;
	public AbstractContainerMenu f_36096_;
	public int f_36101_;
	public net.minecraft.world.entity.projectile.FishingHook f_36083_;
	public int f_36078_;
	public int f_36079_;
	public float f_36080_;
	private Component displayname;

	public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
		super(EntityType.f_20532_, level);
		this.m_20084_(profile.getId());
		this.gameProfile = profile;
		this.f_36095_ = new InventoryMenu(this.inventory, level == null || !level.f_46443_, this);
		this.f_36096_ = this.f_36095_;
		this.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1, pos.m_123343_() + 0.5D, yaw, 0.0F);
	}

	public static AttributeSupplier.Builder m_36340_() {
		AttributeSupplier.Builder builder = LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F)
				.m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
		// Forge's reach attributes, once Forge's registry has made them.
		if (net.minecraftforge.common.ForgeMod.BLOCK_REACH.isPresent())
			builder.m_22266_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get());
		if (net.minecraftforge.common.ForgeMod.ENTITY_REACH.isPresent())
			builder.m_22266_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
		return builder;
	}

	public Inventory m_150109_() {
		return inventory;
	}

	public Abilities m_150110_() {
		return abilities;
	}

	public FoodData m_36324_() {
		return foodData;
	}

	public ItemCooldowns m_36335_() {
		return cooldowns;
	}

	public GameProfile m_36316_() {
		return gameProfile;
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_(gameProfile.getName());
	}

	@Override
	public String m_6302_() {
		return gameProfile.getName();
	}

	/** The name after Forge's name-format event, decorated by the team. */
	@Override
	public Component m_5446_() {
		if (displayname == null)
			displayname = this.formatName();
		// Forge also adds prefixes, suffixes and click and hover events to this name, which this
		// method does not.
		return net.minecraft.world.scores.PlayerTeam.m_83348_(this.m_5647_(), displayname);
	}

	/** Posts Forge's name-format event for this player's name. */
	private Component formatName() {
		net.minecraftforge.event.entity.player.PlayerEvent.NameFormat event = new net.minecraftforge.event.entity.player.PlayerEvent.NameFormat(this, this.m_7755_());
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
		return event.getDisplayname();
	}

	/** Forge: asks the name-format event again for the display name. */
	public void refreshDisplayName() {
		this.displayname = this.formatName();
	}

	/** Tells the client about changed abilities (the server player sends them). */
	public void m_6885_() {
	}

	/** Closes the open menu, back to the inventory menu (the server player also tells the client). */
	public void m_6915_() {
		this.f_36096_ = this.f_36095_;
	}

	public boolean m_36326_() {
		return abilities.f_35938_;
	}

	/**
	 * Abstract in Minecraft, where subclasses ask the game mode, while here the instabuild ability
	 * answers.
	 */
	public boolean m_7500_() {
		return abilities.f_35937_;
	}

	@Override
	public boolean m_5833_() {
		return false;
	}

	/** Shows a message in chat or above the hotbar (the server player sends it; the client player shows it). */
	public void m_5661_(Component message, boolean actionBar) {
	}

	/** Whether this player may hurt the other: not when both are on the same team. */
	public boolean m_7099_(Player other) {
		net.minecraft.world.scores.Team team = this.m_5647_();
		// Friendly fire is ignored here, while Minecraft lets teammates hit each other when their
		// team allows it.
		return team == null || !team.m_83536_(other.m_5647_());
	}

	/** Whether the game mode keeps this player from breaking or placing the block. */
	public boolean m_36187_(Level level, BlockPos pos, net.minecraft.world.level.GameType gameType) {
		// The held item's CanDestroy list is not checked here, while in Minecraft it lets an
		// adventure player break the blocks it names.
		return gameType == net.minecraft.world.level.GameType.SPECTATOR
				|| gameType == net.minecraft.world.level.GameType.ADVENTURE && !this.m_36326_();
	}

	public boolean m_36341_() {
		return this.m_6144_();
	}

	public double getBlockReach() {
		AttributeInstance reach = net.minecraftforge.common.ForgeMod.BLOCK_REACH.isPresent() ? this.m_21051_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get()) : null;
		double range = reach == null ? 4.5D : reach.m_22135_();
		return this.m_7500_() && range != 0.0D ? range + 0.5D : range;
	}

	/** Forge's entity reach (attacks and entity clicks): 3 more in creative unless it is 0. */
	public double getEntityReach() {
		AttributeInstance reach = net.minecraftforge.common.ForgeMod.ENTITY_REACH.isPresent() ? this.m_21051_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get()) : null;
		double range = reach == null ? 3.0D : reach.m_22135_();
		return this.m_7500_() && range != 0.0D ? range + 3.0D : range;
	}

	/** Whether the held item may harvest the state's drops (any item when it needs no tool), after Forge's HarvestCheck. */
	public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) {
		return net.minecraftforge.event.ForgeEventFactory.doPlayerHarvestCheck(this, state, !state.m_60834_() || this.m_21205_().m_41735_(state));
	}

	/** Adds experience points, raising the level as each level's bar fills. */
	public void m_6756_(int points) {
		// Levels change in place here, with none of the Forge XP events or the level-up sound that
		// Minecraft gives.
		this.f_36080_ += (float) points / (float) this.m_36323_();
		this.f_36079_ = Math.max(0, Math.min(this.f_36079_ + points, Integer.MAX_VALUE));
		while (this.f_36080_ < 0.0F) {
			float lost = this.f_36080_ * (float) this.m_36323_();
			if (this.f_36078_ > 0) {
				this.f_36078_--;
				this.f_36080_ = 1.0F + lost / (float) this.m_36323_();
			} else {
				this.f_36078_ = 0;
				this.f_36080_ = 0.0F;
			}
		}
		while (this.f_36080_ >= 1.0F) {
			this.f_36080_ = (this.f_36080_ - 1.0F) * (float) this.m_36323_();
			this.f_36078_++;
			this.f_36080_ /= (float) this.m_36323_();
		}
	}

	public int m_36323_() {
		if (this.f_36078_ >= 30)
			return 112 + (this.f_36078_ - 30) * 9;
		return this.f_36078_ >= 15 ? 37 + (this.f_36078_ - 15) * 5 : 7 + this.f_36078_ * 2;
	}

	/**
	 * A melee attack on the target: attack damage scaled by the attack strength, Forge's attack and critical hit
	 * events, the player attack damage source, knockback from sprinting.
	 */
	public void m_5706_(net.minecraft.world.entity.Entity target) {
		// Unlike Minecraft, there is no enchantment damage, sweep, fire aspect, knockback
		// attribute, sound, stat, exhaustion or tool wear, and critical hits ignore climbing and
		// blindness.
		if (!net.minecraftforge.common.ForgeHooks.onPlayerAttackTarget(this, target))
			return;
		float damage = (float) this.m_21133_(Attributes.f_22281_);
		float delay = this.m_36333_();
		float scale = Math.max(0.0F, Math.min(1.0F, ((float) this.f_20922_ + 0.5F) / delay));
		damage *= 0.2F + scale * scale * 0.8F;
		boolean strong = scale > 0.9F;
		boolean crit = strong && this.f_19789_ > 0.0F && !this.m_20096_() && !this.m_20069_() && !this.m_20159_()
				&& target instanceof LivingEntity && !this.m_20142_();
		net.minecraftforge.event.entity.player.CriticalHitEvent hit = net.minecraftforge.common.ForgeHooks.getCriticalHit(this, target, crit, crit ? 1.5F : 1.0F);
		crit = hit != null;
		if (crit)
			damage *= hit.getDamageModifier();
		this.m_36334_();
		if (damage <= 0.0F)
			return;
		Vec3 motion = target.m_20184_();
		if (target.m_6469_(this.m_269291_().m_269075_(this), damage)) {
			if (strong && this.m_20142_() && target instanceof LivingEntity living) {
				living.m_147240_(0.5D, Math.sin(this.m_146908_() * ((float) Math.PI / 180F)), -Math.cos(this.m_146908_() * ((float) Math.PI / 180F)));
				this.m_6858_(false);
			}
			if (target instanceof net.minecraft.server.level.ServerPlayer && target.f_19864_) {
				target.f_19864_ = false;
				target.m_20256_(motion);
			}
			this.m_21335_(target);
		}
	}

	/** Ticks between full-strength attacks: 20 over the attack speed. */
	public float m_36333_() {
		return (float) (1.0D / this.m_21133_(Attributes.f_22283_) * 20.0D);
	}

	public void m_36334_() {
		this.f_20922_ = 0;
	}

	/** Throws the stack in front of the player; the item entity is added to the level. */
	public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
		if (stack.m_41619_())
			return null;
		ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_(), stack);
		item.m_32010_(40);
		if (traceItem)
			item.m_266426_(this.m_20148_());
		// The item flies along the look at 0.3, without Minecraft's upward 0.1 and random spread,
		// and with no Forge toss event.
		item.m_20256_(this.m_20154_().m_82490_(0.3D));
		if (!this.m_9236_().f_46443_)
			this.m_9236_().m_7967_(item);
		return item;
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) {
		return switch (slot) {
		case MAINHAND -> inventory.m_36056_();
		case OFFHAND -> inventory.f_35976_.get(0);
		default -> inventory.f_35975_.get(slot.m_20749_());
		};
	}

	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
		case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
		case OFFHAND -> inventory.f_35976_.set(0, stack);
		default -> inventory.f_35975_.set(slot.m_20749_(), stack);
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_))
			return false;
		// There is no difficulty scaling here, while Minecraft scales such damage, zeroes it on
		// peaceful and refuses a hit of 0.
		return super.m_6469_(source, amount);
	}

	@Override
	public void m_8119_() {
		// Food data and play stats are not ticked here, unlike Minecraft on the server.
		super.m_8119_();
		this.f_20922_++;
		this.m_36335_().m_41518_();
		if (f_36101_ > 0)
			f_36101_--;
		if (!this.m_9236_().f_46443_ && this.f_36096_ != null && !this.f_36096_.m_6875_(this))
			this.m_6915_();
	}

}
