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

/**
 * Thrown bomb fired by a ServerPlayer. On impact it does exactly one thing, in this priority:
 * start a chain zone, apply the stored potion, or do the plain runtime impact.
 */
public final class AlchemistBomb extends ThrowableItemProjectile {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "akashic_library");
	public static final RegistryObject<EntityType<AlchemistBomb>> TYPE = REGISTRY.register("alchemist_bomb", () -> EntityType.Builder.<AlchemistBomb>of(AlchemistBomb::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(64).updateInterval(1).noSummon().build("akashic_library:alchemist_bomb"));
	private static final EntityDataAccessor<Integer> CATALYST = SynchedEntityData.defineId(AlchemistBomb.class, EntityDataSerializers.INT);
	private ItemStack weapon = ItemStack.EMPTY;
	private ItemStack potion = ItemStack.EMPTY;
	private float damage;
	private float power;
	private boolean detonated;
	private boolean chain;

	@Override
	protected void defineSynchedData() {
		super.defineSynchedData();
		// -1 means no catalyst has been chosen; the setter never stores -1 again.
		this.entityData.define(CATALYST, -1);
	}

	public void catalyst(int slot) {
		// floorMod keeps the stored slot in 0..5 even for negative input, e.g. -1 becomes 5 and 7
		// becomes 1.
		this.entityData.set(CATALYST, Math.floorMod(slot, 6));
	}

	public int catalyst() {
		return this.entityData.get(CATALYST);
	}

	public AlchemistBomb(EntityType<? extends AlchemistBomb> type, Level level) {
		super(type, level);
	}

	public AlchemistBomb(ServerPlayer p, ItemStack weapon, float damage, float power) {
		this(TYPE.get(), p.level());
		this.setOwner(p);
		this.weapon = weapon;
		this.damage = damage;
		this.power = power;
		this.setItem(bottle());
		this.setPos(p.getEyePosition().add(0.0D, -0.15D, 0.0D));
		this.shootFromRotation(p, p.getXRot(), p.getYRot(), -5.0F, 1.3F, 0.35F);
	}

	public void chain(boolean value) {
		this.chain = value;
	}

	public boolean chain() {
		return this.chain;
	}

	public void potion(ItemStack source) {
		// Both fields get their own copies, so later edits to the caller's stack do not reach the
		// bomb.
		this.potion = source.copy();
		this.setItem(source.copy());
	}

	public static ItemStack bottle() {
		ItemStack stack = new ItemStack(Items.SPLASH_POTION);
		stack.getOrCreateTag().putInt("CustomPotionColor", 0xB484E6);
		return stack;
	}

	@Override
	protected Item getDefaultItem() {
		return Items.SPLASH_POTION;
	}

	@Override
	protected float getGravity() {
		return 0.04F;
	}

	@Override
	public void tick() {
		// Runs before super.tick, so a bomb that fails a check neither moves nor hits that tick.
		// The weapon test uses identity, so putting a different stack in slot 0 kills the bomb
		// even if it is the same item. 80 ticks is the maximum lifetime.
		if (!this.level().isClientSide() && (!(this.getOwner() instanceof ServerPlayer p) || p.level() != this.level() || !AlchemistRuntime.active(p) || AlchemistRuntime.state(p).equipment.getItem(0) != this.weapon || this.tickCount >= 80 || this.distanceToSqr(p) > 64.0D * 64.0D || !this.level().hasChunkAt(this.blockPosition()))) {
			this.discard();
			return;
		}
		super.tick();
	}

	@Override
	protected void onHit(HitResult hit) {
		// detonated blocks a second onHit (block and entity in one tick) from running the effect
		// twice before discard takes effect.
		if (this.level().isClientSide() || this.detonated) return;
		this.detonated = true;
		// If the owner no longer qualifies, the bomb is still discarded below, without any effect.
		if (this.getOwner() instanceof ServerPlayer p && p.level() == this.level() && AlchemistRuntime.active(p)) {
			Vec3 center = hit.getLocation();
			// Moves the center 0.05 off the struck face so it sits outside the block, e.g. a hit
			// on a top face is lifted by 0.05.
			if (hit instanceof BlockHitResult block) center = center.add(Vec3.atLowerCornerOf(block.getDirection().getNormal()).scale(0.05D));
			if (chain) AlchemistChain.start(p, center, weapon, damage, power);
			else if (!potion.isEmpty()) AlchemistPotions.impact(p, this, center, potion);
			else AlchemistRuntime.impact(p, this, center, weapon, damage, power);
		}
		this.discard();
	}

	@Override
	public boolean canBeHitByProjectile() {
		// Other projectiles pass straight through the bomb.
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> getAddEntityPacket() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
