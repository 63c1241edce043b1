// Stand-in for Minecraft 1.20.1 in this project: the base entity (position, motion, box, rotation, riding, saved data).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	protected static final AtomicInteger f_19843_ = new AtomicInteger();

	private final EntityType<?> type;
	private Level level;
	private int id = f_19843_.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.f_82478_;
	private BlockPos blockPosition = BlockPos.f_121853_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private AABB bb;
	private EntityDimensions dimensions;
	private float eyeHeight;
	private float yRot;
	private float xRot;
	private boolean onGround;
	private RemovalReason removalReason;
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;
	private CompoundTag persistentData;
	private Component customName;
	private boolean customNameVisible;
	private boolean noGravity;
	private boolean glowing;
	private boolean invisible;
	private boolean shiftKeyDown;
	private boolean sprinting;
	private boolean swimming;
	private int remainingFireTicks;
	private Pose pose = Pose.STANDING;
	private float maxUpStep;
	private java.util.Collection<net.minecraft.world.entity.item.ItemEntity> capturedDrops;

	public double f_19854_;
	public double f_19855_;
	public double f_19856_;
	public double f_19790_;
	public double f_19791_;
	public double f_19792_;
	public float f_19859_;
	public float f_19860_;
	public int f_19797_;
	public int f_19802_;
	public float f_19789_;
	public boolean f_19864_;
	public boolean f_19794_;
	public boolean f_19862_;
	public boolean f_19812_;
	protected final RandomSource f_19796_ = RandomSource.m_216327_();
	protected final SynchedEntityData f_19804_;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
		this.eyeHeight = this.dimensions.f_20378_ * 0.85F;
		this.f_19804_ = new SynchedEntityData(this);
		this.m_8097_();
		this.dimensions = this.sizeEvent(Pose.STANDING, this.dimensions, this.dimensions);
		this.m_6034_(0.0D, 0.0D, 0.0D);
	}

	/** Forge's EntityEvent.Size: listeners may give the entity another size (its eye height stays). */
	private EntityDimensions sizeEvent(Pose pose, EntityDimensions oldSize, EntityDimensions newSize) {
		net.minecraftforge.event.entity.EntityEvent.Size event = new net.minecraftforge.event.entity.EntityEvent.Size(this, pose, oldSize, newSize, eyeHeight, newSize.f_20378_ * 0.85F);
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
		return event.getNewSize();
	}

	protected abstract void m_8097_();

	protected abstract void m_7378_(CompoundTag tag);

	protected abstract void m_7380_(CompoundTag tag);

	public abstract Packet<ClientGamePacketListener> m_5654_();

	/** Called by the synched data when a value changes. */
	public void m_7350_(EntityDataAccessor<?> key) {
	}

	// --- identity -------------------------------------------------------------------------------

	public EntityType<?> m_6095_() {
		return type;
	}

	public Level m_9236_() {
		return level;
	}

	/** Moves this entity into another level (the level's own lists are the level's business). */
	public void setLevel(Level level) {
		this.level = level;
	}

	public int m_19879_() {
		return id;
	}

	public void m_20234_(int id) {
		this.id = id;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public void m_20084_(UUID uuid) {
		this.uuid = uuid;
	}

	public String m_20149_() {
		return uuid.toString();
	}

	public RandomSource m_217043_() {
		return f_19796_;
	}

	public SynchedEntityData m_20088_() {
		return f_19804_;
	}

	public DamageSources m_269291_() {
		return level.m_269111_();
	}

	// --- position and motion --------------------------------------------------------------------

	public double m_20185_() {
		return position.f_82479_;
	}

	public double m_20186_() {
		return position.f_82480_;
	}

	public double m_20189_() {
		return position.f_82481_;
	}

	public Vec3 m_20182_() {
		return position;
	}

	public BlockPos m_20183_() {
		return blockPosition;
	}

	public void m_6034_(double x, double y, double z) {
		this.m_20343_(x, y, z);
		this.bb = this.dimensions.m_20384_(x, y, z);
	}

	public void m_146884_(Vec3 pos) {
		this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	/** Sets the raw position without recomputing the box. */
	public void m_20343_(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.blockPosition = BlockPos.m_274561_(x, y, z);
	}

	public void m_6021_(double x, double y, double z) {
		this.m_7678_(x, y, z, yRot, xRot);
	}

	public void m_7678_(double x, double y, double z, float yaw, float pitch) {
		this.m_6034_(x, y, z);
		this.f_19854_ = this.f_19790_ = x;
		this.f_19855_ = this.f_19791_ = y;
		this.f_19856_ = this.f_19792_ = z;
		this.m_146922_(yaw);
		this.m_146926_(pitch);
		this.f_19859_ = yaw;
		this.f_19860_ = pitch;
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void m_20334_(double x, double y, double z) {
		this.deltaMovement = new Vec3(x, y, z);
	}

	/** Moves by the given amount (no collision: the stand-in does no physics). */
	public void m_6478_(MoverType type, Vec3 movement) {
		this.m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
	}

	public AABB m_20191_() {
		return bb;
	}

	public void m_20011_(AABB box) {
		this.bb = box;
	}

	public float m_20205_() {
		return dimensions.f_20377_;
	}

	public float m_20206_() {
		return dimensions.f_20378_;
	}

	public EntityDimensions m_6972_(Pose pose) {
		return type == null ? dimensions : type.m_20680_();
	}

	public void m_6210_() {
		EntityDimensions size = this.m_6972_(pose);
		this.eyeHeight = size.f_20378_ * 0.85F;
		this.dimensions = this.sizeEvent(pose, this.dimensions, size);
		this.bb = this.dimensions.m_20384_(m_20185_(), m_20186_(), m_20189_());
	}

	public Pose m_20089_() {
		return pose;
	}

	public float m_20192_() {
		return eyeHeight;
	}

	public double m_20188_() {
		return m_20186_() + eyeHeight;
	}

	public Vec3 m_146892_() {
		return new Vec3(m_20185_(), m_20188_(), m_20189_());
	}

	public Vec3 m_20299_(float partialTick) {
		double x = Mth.m_14139_(partialTick, f_19854_, m_20185_());
		double y = Mth.m_14139_(partialTick, f_19855_, m_20186_()) + eyeHeight;
		double z = Mth.m_14139_(partialTick, f_19856_, m_20189_());
		return new Vec3(x, y, z);
	}

	public Vec3 m_20318_(float partialTick) {
		return new Vec3(Mth.m_14139_(partialTick, f_19854_, m_20185_()), Mth.m_14139_(partialTick, f_19855_, m_20186_()),
				Mth.m_14139_(partialTick, f_19856_, m_20189_()));
	}

	public double m_20280_(Entity other) {
		return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
	}

	public double m_20238_(Vec3 pos) {
		return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
	}

	public double m_20275_(double x, double y, double z) {
		double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public float m_20270_(Entity other) {
		return (float) Math.sqrt(m_20280_(other));
	}

	// --- rotation -------------------------------------------------------------------------------

	public float m_146908_() {
		return yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_146922_(float yaw) {
		if (Float.isFinite(yaw))
			this.yRot = yaw;
	}

	public void m_146926_(float pitch) {
		if (Float.isFinite(pitch))
			this.xRot = pitch;
	}

	public float m_6080_() {
		return 0.0F;
	}

	public void m_5616_(float headYaw) {
	}

	public Vec3 m_20154_() {
		return this.m_20171_(xRot, yRot);
	}

	public Vec3 m_20252_(float partialTick) {
		return this.m_20171_(Mth.m_14179_(partialTick, f_19860_, xRot), Mth.m_14179_(partialTick, f_19859_, yRot));
	}

	protected final Vec3 m_20171_(float pitch, float yaw) {
		float p = pitch * ((float) Math.PI / 180F);
		float y = -yaw * ((float) Math.PI / 180F);
		float cy = (float) Math.cos(y), sy = (float) Math.sin(y);
		float cp = (float) Math.cos(p), sp = (float) Math.sin(p);
		return new Vec3(sy * cp, -sp, cy * cp);
	}

	public int m_146903_() {
		return blockPosition.m_123341_();
	}

	public int m_146904_() {
		return blockPosition.m_123342_();
	}

	public int m_146907_() {
		return blockPosition.m_123343_();
	}

	public float m_5686_(float partialTick) {
		return partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, f_19860_, xRot);
	}

	public float m_5675_(float partialTick) {
		return partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, f_19859_, yRot);
	}

	public void m_5618_(float bodyYaw) {
	}

	/** Whether a viewer at (x, y, z) is close enough to draw this entity. */
	public boolean m_6000_(double x, double y, double z) {
		double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
		// Vanilla sizes this by the box's average edge times the view scale, not the larger of
		// width and height: a 0.6 by 1.8 entity draws within 1.8 * 64 = 115.2 blocks here but (0.6
		// + 1.8 + 0.6) / 3 * 64 = 64 at scale 1 in vanilla.
		double size = Math.max(m_20205_(), m_20206_());
		if (Double.isNaN(size))
			size = 1.0D;
		size *= 64.0D;
		return dx * dx + dy * dy + dz * dz < size * size;
	}

	public float m_6143_() {
		return 0.0F;
	}

	/**
	 * The movement left after colliding the box with the given shapes; the stand-in does no physics, so it is the
	 * movement itself.
	 */
	public static Vec3 m_198894_(Entity entity, Vec3 movement, AABB box, Level level, List<net.minecraft.world.phys.shapes.VoxelShape> collisions) {
		return movement;
	}

	public net.minecraft.server.MinecraftServer m_20194_() {
		return level == null ? null : level.m_7654_();
	}

	/** A message to this entity as a command source (players show it; other entities drop it). */
	public void m_213846_(Component message) {
	}

	/**
	 * Does nothing here; vanilla plays the sound at the entity unless it is silent.
	 */
	public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
	}

	public boolean m_20177_(net.minecraft.world.entity.player.Player viewer) {
		// Vanilla also lets a teammate see this entity when the team can see friendly invisibles;
		// here teams are ignored.
		return this.m_20145_() && !viewer.m_5833_();
	}

	/** Whether this entity, as a command source, has the permission level (only server players do). */
	public boolean m_20310_(int level) {
		// Vanilla compares the level against a base permission level of 0, so asking for level 0
		// gives true there; here it is always false.
		return false;
	}

	public net.minecraft.core.Direction m_6350_() {
		return net.minecraft.core.Direction.m_122364_((double) this.m_146908_());
	}

	public net.minecraft.world.level.ChunkPos m_146902_() {
		return new net.minecraft.world.level.ChunkPos(blockPosition);
	}

	/** The block (and, when asked, fluid) this entity looks at within the distance. */
	public net.minecraft.world.phys.HitResult m_19907_(double distance, float partialTick, boolean fluids) {
		Vec3 eye = this.m_20299_(partialTick);
		Vec3 end = eye.m_82549_(this.m_20252_(partialTick).m_82490_(distance));
		return level.m_45547_(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE,
				fluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
	}

	/**
	 * Teleports within this entity's level (server players override this to change levels); false for another level,
	 * since moving a plain entity between levels is not done here.
	 */
	public boolean m_264318_(net.minecraft.server.level.ServerLevel target, double x, double y, double z, Set<net.minecraft.world.entity.RelativeMovement> relative,
			float yaw, float pitch) {
		if (target != level)
			return false;
		// Pitch is not clamped (120 stays 120) and passengers stay behind, where vanilla clamps to
		// -90..90 and teleports passengers too.
		this.m_7678_(x, y, z, yaw, pitch);
		this.m_5616_(yaw);
		return true;
	}

	/** A player's right click on this entity. */
	public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	/** Called when a player touches this entity. */
	public void m_6123_(net.minecraft.world.entity.player.Player player) {
	}

	public Iterable<net.minecraft.world.item.ItemStack> m_6167_() {
		return List.of();
	}

	public Iterable<net.minecraft.world.item.ItemStack> m_20158_() {
		return m_6167_();
	}

	public SlotAccess m_141942_(int slot) {
		return SlotAccess.f_147290_;
	}

	/** Drops the stack as an item entity at this entity's feet (into the captured drops while they are captured). */
	public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) {
		if (stack.m_41619_() || level.f_46443_)
			return null;
		net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
		item.m_32010_(10);
		if (capturedDrops != null)
			capturedDrops.add(item);
		else
			level.m_7967_(item);
		return item;
	}

	/** Forge: starts capturing dropped items into the given list (null stops); returns the list captured so far. */
	public java.util.Collection<net.minecraft.world.entity.item.ItemEntity> captureDrops(java.util.Collection<net.minecraft.world.entity.item.ItemEntity> drops) {
		java.util.Collection<net.minecraft.world.entity.item.ItemEntity> old = capturedDrops;
		capturedDrops = drops;
		return old;
	}

	// --- ticking --------------------------------------------------------------------------------

	/** The level calls this once a tick. */
	public void m_8119_() {
		this.m_6075_();
	}

	/** The tick of a passenger: its own tick, then its vehicle places it. */
	public void m_6083_() {
		this.m_20256_(Vec3.f_82478_);
		this.m_8119_();
		if (this.m_20159_())
			this.m_20202_().m_7332_(this);
	}

	public void m_6075_() {
		this.f_19854_ = m_20185_();
		this.f_19855_ = m_20186_();
		this.f_19856_ = m_20189_();
		this.f_19859_ = yRot;
		this.f_19860_ = xRot;
		// Fire only counts down here and never burns; vanilla also hurts every 20 ticks and
		// handles water, lava and portals in this tick.
		if (remainingFireTicks > 0)
			remainingFireTicks--;
		if (f_19802_ > 0)
			f_19802_--;
	}

	/** Called by the level before each tick: remembers the old position and counts the tick. */
	public void m_146867_() {
		this.f_19790_ = m_20185_();
		this.f_19791_ = m_20186_();
		this.f_19792_ = m_20189_();
		this.f_19797_++;
	}

	public boolean m_20096_() {
		return onGround;
	}

	public void m_6853_(boolean onGround) {
		this.onGround = onGround;
	}

	// --- removal --------------------------------------------------------------------------------

	public void m_146870_() {
		this.m_142687_(RemovalReason.DISCARDED);
	}

	public void m_142687_(RemovalReason reason) {
		if (removalReason == null)
			removalReason = reason;
		// Vanilla dismounts this entity only for a destroying reason and then tells the level's
		// callback; here it always dismounts and the level is not told.
		this.m_20153_();
		this.m_8127_();
	}

	/** Marks the entity removed without remove()'s own work (a client's copy the server removed). */
	public void m_142467_(RemovalReason reason) {
		if (removalReason == null)
			removalReason = reason;
		this.m_20153_();
		this.m_8127_();
	}

	/** Clears the removal (an entity moved to another level goes on living there). */
	public void m_146912_() {
		this.removalReason = null;
	}

	public boolean m_213877_() {
		return removalReason != null;
	}

	public RemovalReason m_146911_() {
		return removalReason;
	}

	public boolean m_6084_() {
		return !m_213877_();
	}

	public boolean m_142391_() {
		// Vanilla also refuses to save a passenger, or a vehicle carrying exactly one player; here
		// only the removal reason counts.
		return removalReason == null || removalReason.m_146966_();
	}

	// --- riding ---------------------------------------------------------------------------------

	public boolean m_20329_(Entity vehicle) {
		return this.m_7998_(vehicle, false);
	}

	public boolean m_7998_(Entity vehicle, boolean force) {
		// Unlike vanilla, nothing stops riding a vehicle that itself rides this entity, and no
		// mount event is posted.
		if (vehicle == this || this.vehicle == vehicle)
			return false;
		if (!force && !vehicle.m_7310_(this))
			return false;
		if (this.vehicle != null)
			this.m_8127_();
		this.vehicle = vehicle;
		vehicle.m_20348_(this);
		return true;
	}

	public void m_8127_() {
		if (vehicle != null) {
			Entity old = vehicle;
			vehicle = null;
			old.m_20351_(this);
		}
	}

	public void m_20153_() {
		for (Entity passenger : new ArrayList<>(passengers))
			passenger.m_8127_();
	}

	protected boolean m_7310_(Entity passenger) {
		return passengers.isEmpty();
	}

	protected void m_20348_(Entity passenger) {
		passengers.add(passenger);
	}

	protected void m_20351_(Entity passenger) {
		passengers.remove(passenger);
	}

	public List<Entity> m_20197_() {
		return List.copyOf(passengers);
	}

	public Entity m_146895_() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean m_20363_(Entity passenger) {
		return passengers.contains(passenger);
	}

	public boolean m_20160_() {
		return !passengers.isEmpty();
	}

	public boolean m_20159_() {
		return vehicle != null;
	}

	public Entity m_20202_() {
		return vehicle;
	}

	public LivingEntity m_6688_() {
		return null;
	}

	public double m_6048_() {
		return this.m_20206_() * 0.75D;
	}

	public double m_6049_() {
		return 0.0D;
	}

	public void m_7332_(Entity passenger) {
		this.m_19956_(passenger, Entity::m_6034_);
	}

	protected void m_19956_(Entity passenger, MoveFunction move) {
		if (this.m_20363_(passenger))
			move.m_20372_(passenger, m_20185_(), m_20186_() + this.m_6048_() + passenger.m_6049_(), m_20189_());
	}

	public Vec3 m_7688_(LivingEntity passenger) {
		return new Vec3(m_20185_(), m_20191_().f_82292_, m_20189_());
	}

	// --- flags and small state ------------------------------------------------------------------

	public boolean m_20068_() {
		return noGravity;
	}

	public void m_20242_(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public void m_146915_(boolean glowing) {
		this.glowing = glowing;
	}

	/**
	 * Nothing in this stub sets the field, so this is always false; vanilla reads a synched shared
	 * flag that setInvisible changes.
	 */
	public boolean m_20145_() {
		return invisible;
	}

	public boolean m_6144_() {
		return shiftKeyDown;
	}

	public void m_20260_(boolean down) {
		this.shiftKeyDown = down;
	}

	public boolean m_6047_() {
		return shiftKeyDown;
	}

	public boolean m_20142_() {
		return sprinting;
	}

	public void m_6858_(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public void m_274367_(float height) {
		this.maxUpStep = height;
	}

	public boolean m_5830_() {
		return false;
	}

	public boolean m_6072_() {
		return true;
	}

	public boolean m_271807_() {
		return this.m_6087_();
	}

	public AABB m_6921_() {
		return this.m_20191_();
	}

	/**
	 * Forge: moves this entity to another level as a copy made from its saved data (the same UUID); this one is removed.
	 * Server players override it.
	 */
	public Entity changeDimension(net.minecraft.server.level.ServerLevel target, net.minecraftforge.common.util.ITeleporter teleporter) {
		if (!(level instanceof net.minecraft.server.level.ServerLevel) || this.m_213877_() || !this.m_6072_())
			return null;
		Entity copy = type.m_20615_(target);
		if (copy == null)
			return null;
		// The teleporter is never used: the copy keeps the saved coordinates, while Forge places
		// it by the teleporter's portal info after a travel event.
		copy.m_20258_(this.m_20240_(new CompoundTag()));
		this.m_142687_(RemovalReason.CHANGED_DIMENSION);
		target.m_7967_(copy);
		return copy;
	}

	/** Called while the entity stands in a portal (portals are not run here). */
	public void m_20221_(BlockPos pos) {
	}

	public void m_6457_(net.minecraft.server.level.ServerPlayer player) {
	}

	public void m_6452_(net.minecraft.server.level.ServerPlayer player) {
	}

	public boolean m_6069_() {
		return swimming;
	}

	public void m_20282_(boolean swimming) {
		this.swimming = swimming;
	}

	public boolean m_5833_() {
		return false;
	}

	public boolean m_5825_() {
		return type != null && type.m_20672_();
	}

	public boolean m_6087_() {
		return false;
	}

	public boolean m_6094_() {
		return false;
	}

	public boolean m_5829_() {
		return false;
	}

	public void m_5997_(double x, double y, double z) {
		this.m_20256_(m_20184_().m_82520_(x, y, z));
	}

	public boolean m_6060_() {
		return remainingFireTicks > 0;
	}

	public void m_20254_(int seconds) {
		// No fire-protection reduction for living entities as in vanilla: 8 seconds always gives
		// 160 ticks, kept only if above the current count.
		int ticks = seconds * 20;
		if (ticks > remainingFireTicks)
			remainingFireTicks = ticks;
	}

	public void m_20095_() {
		this.remainingFireTicks = 0;
	}

	public boolean m_20069_() {
		return false;
	}

	public boolean m_20077_() {
		return false;
	}

	public boolean m_20072_() {
		return false;
	}

	public boolean m_6469_(DamageSource source, float amount) {
		return !this.m_6673_(source) && false;
	}

	public boolean m_6673_(DamageSource source) {
		// Vanilla also counts the invulnerable flag and fire immunity against fire damage; here
		// only removal does.
		return m_213877_();
	}

	public boolean m_7306_(Entity other) {
		return this == other;
	}

	public boolean m_7307_(Entity other) {
		net.minecraft.world.scores.Team team = this.m_5647_();
		return team != null && team.m_83536_(other.m_5647_());
	}

	public net.minecraft.world.scores.Team m_5647_() {
		return level == null ? null : level.m_6188_().m_83500_(this.m_6302_());
	}

	/** The name the scoreboard knows this entity by. */
	public String m_6302_() {
		return this.m_20149_();
	}

	// --- names and tags -------------------------------------------------------------------------

	public Component m_7755_() {
		return customName != null ? customName : this.m_5677_();
	}

	protected Component m_5677_() {
		return type == null ? Component.m_237113_(getClass().getSimpleName()) : type.m_20676_();
	}

	/** The name decorated by this entity's team. */
	public Component m_5446_() {
		// Vanilla also adds a hover event and the UUID as insertion text.
		return net.minecraft.world.scores.PlayerTeam.m_83348_(this.m_5647_(), this.m_7755_());
	}

	public void m_6593_(Component name) {
		this.customName = name;
	}

	public void m_20340_(boolean visible) {
		this.customNameVisible = visible;
	}

	/** Forge: data kept with the entity across saves. */
	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	// --- Forge multipart -------------------------------------------------------------------------

	public boolean isMultipartEntity() {
		return false;
	}

	public net.minecraftforge.entity.PartEntity<?>[] getParts() {
		return null;
	}

	// --- saving ---------------------------------------------------------------------------------

	public CompoundTag m_20240_(CompoundTag tag) {
		// Pos and Motion are compounds keyed X, Y, Z and pitch its own float, where vanilla writes
		// lists and a two-float Rotation list and saves air, custom name and tags too.
		CompoundTag pos = new CompoundTag();
		pos.m_128347_("X", m_20185_());
		pos.m_128347_("Y", m_20186_());
		pos.m_128347_("Z", m_20189_());
		tag.m_128365_("Pos", pos);
		CompoundTag motion = new CompoundTag();
		motion.m_128347_("X", deltaMovement.f_82479_);
		motion.m_128347_("Y", deltaMovement.f_82480_);
		motion.m_128347_("Z", deltaMovement.f_82481_);
		tag.m_128365_("Motion", motion);
		tag.m_128350_("Rotation", yRot);
		tag.m_128350_("Pitch", xRot);
		tag.m_128350_("FallDistance", f_19789_);
		tag.m_128376_("Fire", (short) remainingFireTicks);
		tag.m_128379_("OnGround", onGround);
		tag.m_128362_("UUID", uuid);
		if (noGravity)
			tag.m_128379_("NoGravity", true);
		if (glowing)
			tag.m_128379_("Glowing", true);
		if (persistentData != null)
			tag.m_128365_("ForgeData", persistentData.m_6426_());
		this.m_7380_(tag);
		return tag;
	}

	public void m_20258_(CompoundTag tag) {
		CompoundTag pos = tag.m_128469_("Pos");
		this.m_6034_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"));
		CompoundTag motion = tag.m_128469_("Motion");
		// Motion is kept as saved, where vanilla zeroes any component larger than 10 in size;
		// vanilla also copies the loaded position into the old-position fields.
		this.m_20334_(motion.m_128459_("X"), motion.m_128459_("Y"), motion.m_128459_("Z"));
		this.m_146922_(tag.m_128457_("Rotation"));
		this.m_146926_(tag.m_128457_("Pitch"));
		this.f_19789_ = tag.m_128457_("FallDistance");
		this.remainingFireTicks = tag.m_128448_("Fire");
		this.onGround = tag.m_128471_("OnGround");
		if (tag.m_128403_("UUID"))
			this.uuid = tag.m_128342_("UUID");
		this.noGravity = tag.m_128471_("NoGravity");
		this.glowing = tag.m_128471_("Glowing");
		if (tag.m_128425_("ForgeData", 10))
			this.persistentData = tag.m_128469_("ForgeData");
		this.m_7378_(tag);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + " @ " + m_20185_() + ", " + m_20186_() + ", " + m_20189_() + "]";
	}

	public enum RemovalReason {
		KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

		private final boolean destroy;
		private final boolean save;

		RemovalReason(boolean destroy, boolean save) {
			this.destroy = destroy;
			this.save = save;
		}

		public boolean m_146965_() {
			return destroy;
		}

		public boolean m_146966_() {
			return save;
		}
	}

	@FunctionalInterface
	public interface MoveFunction {
		void m_20372_(Entity entity, double x, double y, double z);
	}
}
