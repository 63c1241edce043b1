/*
 * Thrown projectile entity for the alchemist's bombs, registered in its own deferred entity
 * registry. The server-side constructor takes the thrower, a weapon stack, a damage value and a
 * power value, and launches the bomb from just below the player's eyes. Each server tick it
 * discards itself once its owner or weapon no longer match, or once it is too old, too far away or
 * in an unloaded position. On its first impact it passes the hit point to one handler: the chain
 * zone, a potion impact or the plain runtime impact, then discards itself.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class AlchemistBomb extends ThrowableItemProjectile {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_, "akashic_library");
	public static final RegistryObject<EntityType<AlchemistBomb>> TYPE = REGISTRY.register("alchemist_bomb", () -> EntityType.Builder.<AlchemistBomb>m_20704_(AlchemistBomb::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(64).m_20717_(1).m_20698_().m_20712_("akashic_library:alchemist_bomb"));
	/**
	 * Synced catalyst slot; -1 means none has been set, and the setter folds any int into 0..5
	 * with floorMod, so -1 becomes 5 and 7 becomes 1.
	 */
	private static final EntityDataAccessor<Integer> CATALYST = SynchedEntityData.m_135353_(AlchemistBomb.class, EntityDataSerializers.f_135028_);
	/**
	 * Compared by reference in the tick check, so it must stay the very stack object held in
	 * equipment slot 0.
	 */
	private ItemStack weapon = ItemStack.f_41583_;
	/**
	 * Empty means no potion; a non-empty stack routes the impact to the potion handler.
	 */
	private ItemStack potion = ItemStack.f_41583_;
	private float damage;
	private float power;
	/**
	 * Set before any impact handler runs, so a second hit reported for the same bomb is ignored.
	 */
	private boolean detonated;
	/**
	 * When true, the impact starts a chain zone and the potion and plain handlers are skipped.
	 */
	private boolean chain;

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Default value, so catalyst() returns -1 until catalyst(int) is called.
		this.f_19804_.m_135372_(CATALYST, -1);
	}

	public void catalyst(int slot) {
		this.f_19804_.m_135381_(CATALYST, Math.floorMod(slot, 6));
	}

	public int catalyst() {
		return this.f_19804_.m_135370_(CATALYST);
	}

	public AlchemistBomb(EntityType<? extends AlchemistBomb> type, Level level) {
		super(type, level);
	}

	public AlchemistBomb(ServerPlayer p, ItemStack weapon, float damage, float power) {
		this(TYPE.get(), p.m_9236_());
		// The owner set here is what the tick and impact checks read back as the ServerPlayer.
		this.m_5602_(p);
		this.weapon = weapon;
		this.damage = damage;
		this.power = power;
		// Displays the tinted bottle until potion(...) replaces the shown item.
		this.m_37446_(bottle());
		// Starts 0.15 below eye height and is then shot along the player's view rotation with
		// offset -5, speed 1.3 and spread 0.35.
		this.m_146884_(p.m_146892_().m_82520_(0.0D, -0.15D, 0.0D));
		this.m_37251_(p, p.m_146909_(), p.m_146908_(), -5.0F, 1.3F, 0.35F);
	}

	public void chain(boolean value) {
		this.chain = value;
	}

	public boolean chain() {
		return this.chain;
	}

	public void potion(ItemStack source) {
		// Two separate copies, so the stored potion and the displayed item never share a stack
		// with the caller or with each other.
		this.potion = source.m_41777_();
		this.m_37446_(source.m_41777_());
	}

	public static ItemStack bottle() {
		ItemStack stack = new ItemStack(Items.f_42736_);
		// The custom color tag is what sets the bomb bottle apart from a plain stack of the same
		// item.
		stack.m_41784_().m_128405_("CustomPotionColor", 0xB484E6);
		return stack;
	}

	@Override
	protected Item m_7881_() {
		return Items.f_42736_;
	}

	@Override
	protected float m_7139_() {
		// Per-tick gravity used by the projectile physics.
		return 0.04F;
	}

	@Override
	public void m_8119_() {
		// Server only: the bomb vanishes without moving if the owner is not a ServerPlayer, is in
		// another level, is inactive, or has swapped equipment slot 0. It also vanishes at 80
		// ticks of age, beyond 64 blocks (compared as squared distance, 4096), or in an unloaded
		// position.
		if (!this.m_9236_().m_5776_() && (!(this.m_19749_() instanceof ServerPlayer p) || p.m_9236_() != this.m_9236_() || !AlchemistRuntime.active(p) || AlchemistRuntime.state(p).equipment.m_8020_(0) != this.weapon || this.f_19797_ >= 80 || this.m_20280_(p) > 64.0D * 64.0D || !this.m_9236_().m_46805_(this.m_20183_()))) {
			this.m_146870_();
			return;
		}
		super.m_8119_();
	}

	@Override
	protected void m_6532_(HitResult hit) {
		// Client-side calls and repeat calls after the first detonation do nothing.
		if (this.m_9236_().m_5776_() || this.detonated) return;
		this.detonated = true;
		if (this.m_19749_() instanceof ServerPlayer p && p.m_9236_() == this.m_9236_() && AlchemistRuntime.active(p)) {
			Vec3 center = hit.m_82450_();
			// On a block hit the center is pushed 0.05 outward along the hit face, so a hit on a
			// top face at y=64 gives y=64.05.
			if (hit instanceof BlockHitResult block) center = center.m_82549_(Vec3.m_82528_(block.m_82434_().m_122436_()).m_82490_(0.05D));
			// Priority is chain first, then a non-empty potion, then the plain impact.
			if (chain) AlchemistChain.start(p, center, weapon, damage, power);
			else if (!potion.m_41619_()) AlchemistPotions.impact(p, this, center, potion);
			else AlchemistRuntime.impact(p, this, center, weapon, damage, power);
		}
		// Discarded even when the owner check fails, so a bomb never outlives its first impact.
		this.m_146870_();
	}

	@Override
	public boolean m_271807_() {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Uses the Forge spawn packet so this custom entity type is created on clients.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
