/*
 * Runs four timed chef techniques on the server, all driven by one player-tick handler: a volley
 * of vegetable slices, a delayed bread cut over an area, a cone of breath, and food carried in
 * flight to an ally. The public entry methods only record what to do in a per-player State, and
 * tick advances that state once per tick, in this order: breath, deliveries, slice firing, slice
 * movement, then the bread cut. Each visual step is sent to nearby players as a ChefSnapshot tag.
 * The state is dropped on logout, on dimension change, when ChefRuntime.active fails, or when the
 * player's level no longer matches the one stored.
 */
package net.mcreator.akashiclibrary.chef;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.food.FoodJournal;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ChefTechniques {
	/**
	 * Keyed weakly by player, so an entry can also vanish once nothing else holds the player; stop
	 * removes it explicitly.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

	/**
	 * All in-progress techniques of one chef; several can run at once because each has its own
	 * fields.
	 */
	private static final class State {
		ServerLevel level;
		final List<Slice> slices = new ArrayList<>();
		/**
		 * Entity UUID mapped to the first tick at which a slice may damage that entity again.
		 */
		final Map<UUID, Long> victims = new HashMap<>();
		Bread bread;
		Breath breath;
		final List<Delivery> deliveries = new ArrayList<>();
		/**
		 * queued is how many slices are still to fire, index picks each slice's colour and tier is
		 * the volley's tier.
		 */
		int queued, index, tier;
		long next;
		float power;
	}

	/**
	 * A moving segment that advances by velocity each tick and lives at most 12 ticks.
	 */
	private static final class Slice {
		final UUID id = UUID.randomUUID();
		Vec3 at;
		Vec3 velocity;
		int age, color;
		float power;

		Slice(Vec3 at, Vec3 velocity, float power, int color) {
			this.at = at;
			this.velocity = velocity;
			this.power = power;
			this.color = color;
		}
	}

	/**
	 * Breath is active for ticks in [start, end).
	 */
	private record Breath(long start, long end, float power, int tier) {
	}

	private final static class Delivery {
		final UUID id = UUID.randomUUID();
		UUID target;
		ItemStack food;
		Vec3 at;
		int age, tier, duration;
		boolean support;

		Delivery(ServerPlayer chef, ServerPlayer target, ItemStack food, int tier, int duration, boolean support) {
			this.target = target.m_20148_();
			this.food = food.m_41777_();
			this.food.m_41764_(1);
			this.tier = tier;
			this.duration = duration;
			this.support = support;
			at = chef.m_146892_().m_82549_(chef.m_20154_().m_82490_(0.6D));
		}
	}

	/**
	 * cut is the tick on which the area damage lands; until then the cut is only shown.
	 */
	private record Bread(UUID id, Vec3 center, Vec3 forward, long cut, float power, double radius, int tier) {
	}

	/**
	 * Creates state lazily and records the player's current level, which tick later compares
	 * against.
	 */
	private static State state(ServerPlayer player) {
		return STATES.computeIfAbsent(player, key -> {
			State state = new State();
			state.level = player.m_284548_();
			return state;
		});
	}

	/**
	 * Queues 4 slices, or 6 at tier 3 and above, and splits the power across them: power 8
	 * enhanced gives 8 * 1.5 / 4 = 3 per slice. Setting next to now lets the first slice fire on
	 * the next tick, and clearing victims lets a new volley hit targets at once.
	 */
	public static void vegetables(ServerPlayer player, float power, int tier, boolean enhanced) {
		State state = state(player);
		state.level = player.m_284548_();
		state.queued = 4 + (tier >= 3 ? 2 : 0);
		state.index = 0;
		state.tier = tier;
		state.power = power * (enhanced ? 1.5F : 1F) / 4F;
		state.next = player.m_9236_().m_46467_();
		state.victims.clear();
	}

	public static void bread(ServerPlayer player, Vec3 target, float power, int tier, boolean enhanced) {
		State state = state(player);
		state.level = player.m_284548_();
		// Looks for a floor from 1 block above to 5 below the target; on a miss the raw target is
		// used as the centre.
		BlockHitResult floor = player.m_9236_().m_45547_(new ClipContext(target.m_82520_(0D, 1D, 0D), target.m_82520_(0D, -5D, 0D),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		Vec3 center = floor.m_6662_() == HitResult.Type.MISS ? target : floor.m_82450_().m_82520_(0D, 0.1D, 0D);
		UUID id = UUID.randomUUID();
		// Keeps only the horizontal part of the look direction.
		Vec3 forward = new Vec3(player.m_20154_().f_82479_, 0D, player.m_20154_().f_82481_).m_82541_();
		// Lands 16 ticks later with radius 4.5 when enhanced, otherwise 3.5; fx type 8 shows the
		// pending cut.
		state.bread = new Bread(id, center, forward, player.m_9236_().m_46467_() + 16L, power * (enhanced ? 1.5F : 1F), enhanced ? 4.5D : 3.5D, tier);
		fx(player, state, 8, id, center, forward, tier);
	}

	/**
	 * Breath starts 12 ticks after the call and lasts 40 ticks. Each pulse deals a quarter of
	 * power, and pulses fall on offsets 0, 10, 20 and 30, so power 20 gives four hits of 5. A new
	 * call replaces any breath already running.
	 */
	public static void breath(ServerPlayer player, float power, int tier, ItemStack food) {
		State state = state(player);
		long now = player.m_9236_().m_46467_();
		state.breath = new Breath(now + 12L, now + 52L, power * 0.25F, tier);
		foodFx(player, state, 10, UUID.randomUUID(), player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.6D)).m_82520_(0D, -0.25D, 0D),
				player.m_20154_(), food);
		state.level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11912_, SoundSource.PLAYERS, 0.8F, 0.85F);
	}

	/**
	 * Casts up to 24 blocks along the look, shortened at the first block hit, and returns the
	 * nearest friendly, living, non-spectator player whose box (inflated 0.4) the ray crosses. If
	 * none qualifies, the chef is the target.
	 */
	public static ServerPlayer deliveryTarget(ServerPlayer chef) {
		Vec3 start = chef.m_146892_();
		Vec3 end = start.m_82549_(chef.m_20154_().m_82490_(24D));
		BlockHitResult wall = chef.m_9236_().m_45547_(
				new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, chef));
		if (wall.m_6662_() != HitResult.Type.MISS)
			end = wall.m_82450_();
		ServerPlayer best = chef;
		// Squared distance, compared against squared hit distances below.
		double distance = start.m_82557_(end);
		for (ServerPlayer player : chef.m_9236_().m_6443_(ServerPlayer.class, new AABB(start, end).m_82400_(0.5D),
				candidate -> candidate != chef && candidate.m_6084_() && !candidate.m_5833_() && ChefRuntime.friend(chef, candidate))) {
			Optional<Vec3> hit = player.m_20191_().m_82400_(0.4D).m_82371_(start, end);
			if (hit.isPresent() && start.m_82557_(hit.get()) < distance) {
				best = player;
				distance = start.m_82557_(hit.get());
			}
		}
		return best;
	}

	/**
	 * At most 4 deliveries fly at once; extra calls are ignored.
	 */
	public static void deliver(ServerPlayer chef, ItemStack food, int tier, int duration, boolean support) {
		State state = state(chef);
		if (state.deliveries.size() >= 4)
			return;
		state.deliveries.add(new Delivery(chef, deliveryTarget(chef), food, tier, duration, support));
	}

	/**
	 * Feeds the ally on arrival. Hunger is clamped to 2..8, and food without properties gives 2 +
	 * tier (tier 3 gives 5). Saturation is 0.3 only for meals. Mana rises by min(dishMana / 2, 2 +
	 * tier), capped at the maximum, and is skipped when either value is not finite or mana is
	 * already full.
	 */
	private static void fed(ServerPlayer player, Delivery delivery) {
		ItemStack food = FoodJournal.canonical(delivery.food);
		FoodProperties properties = food.m_41720_().getFoodProperties(food, player);
		int hunger = Math.max(2, Math.min(8, properties == null ? 2 + delivery.tier : properties.m_38744_()));
		float saturation = FoodJournal.meal(delivery.food) ? 0.3F : 0F;
		player.m_36324_().m_38707_(hunger, saturation);
		player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, delivery.duration, delivery.support ? 1 : 0));
		player.m_7292_(new MobEffectInstance(ChefBuffs.ENERGIZED.get(), delivery.duration, delivery.tier >= 3 ? 1 : 0));
		MagicData magic = MagicData.getPlayerMagicData(player);
		float mana = magic.getMana();
		double max = player.m_21133_(AttributeRegistry.MAX_MANA.get());
		if (Float.isFinite(mana) && Double.isFinite(max) && max > mana) {
			magic.setMana((float) Math.min(max, mana + Math.min(ChefConfig.get().dishMana / 2, 2 + delivery.tier)));
			// The sync packet is sent only when f_8906_ is set.
			if (player.f_8906_ != null)
				PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
		}
		player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11912_,
				SoundSource.PLAYERS, 0.65F, 1.2F);
	}

	/**
	 * Same tag layout as fx, with variant 0 and the item stack added; sent only to players within
	 * 64 blocks (4096 is 64 squared).
	 */
	private static void foodFx(ServerPlayer source, State state, int type, UUID id, Vec3 at, Vec3 direction, ItemStack food) {
		CompoundTag tag = new CompoundTag();
		tag.m_128405_("Fx", type);
		tag.m_128362_("Owner", source.m_20148_());
		tag.m_128362_("Id", id);
		tag.m_128405_("Variant", 0);
		tag.m_128347_("X", at.f_82479_);
		tag.m_128347_("Y", at.f_82480_);
		tag.m_128347_("Z", at.f_82481_);
		tag.m_128347_("DX", direction.f_82479_);
		tag.m_128347_("DY", direction.f_82480_);
		tag.m_128347_("DZ", direction.f_82481_);
		tag.m_128356_("Time", state.level.m_46467_());
		tag.m_128359_("Dimension", state.level.m_46472_().m_135782_().toString());
		tag.m_128365_("Item", food.m_41739_(new CompoundTag()));
		for (ServerPlayer player : state.level.m_6907_())
			if (player.m_20238_(at) < 4096D)
				LibraryNetwork.sendToPlayer(player, new ChefSnapshot(tag));
	}

	/**
	 * Sends fx type 9 with an all-zero id to every player in the stored level. After a dimension
	 * change that is the old level.
	 */
	public static void stop(ServerPlayer player) {
		State state = STATES.remove(player);
		if (state != null)
			fx(player, state, 9, new UUID(0L, 0L), player.m_20182_(), Vec3.f_82478_, 0);
	}

	/**
	 * type selects the client effect: 6 slice launch, 7 slice segment, 8 bread, 9 stop, 11 breath.
	 */
	private static void fx(ServerPlayer source, State state, int type, UUID id, Vec3 at, Vec3 direction, int variant) {
		CompoundTag tag = new CompoundTag();
		tag.m_128405_("Fx", type);
		tag.m_128362_("Owner", source.m_20148_());
		tag.m_128362_("Id", id);
		tag.m_128405_("Variant", variant);
		tag.m_128347_("X", at.f_82479_);
		tag.m_128347_("Y", at.f_82480_);
		tag.m_128347_("Z", at.f_82481_);
		tag.m_128347_("DX", direction.f_82479_);
		tag.m_128347_("DY", direction.f_82480_);
		tag.m_128347_("DZ", direction.f_82481_);
		tag.m_128356_("Time", state.level.m_46467_());
		tag.m_128359_("Dimension", state.level.m_46472_().m_135782_().toString());
		// Type 9 ignores distance so every player in the level receives it.
		for (ServerPlayer player : state.level.m_6907_())
			if (type == 9 || player.m_20238_(at) < 4096D)
				LibraryNetwork.sendToPlayer(player, new ChefSnapshot(tag));
	}

	/**
	 * True when no block collider lies between the points; fluids are ignored.
	 */
	private static boolean visible(ServerPlayer source, Vec3 from, Vec3 to) {
		return source.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, source))
				.m_6662_() == HitResult.Type.MISS;
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Runs once per tick at END and only for server players.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer)) {
			return;
		}
		ServerPlayer player = (ServerPlayer) event.player;
		State state = STATES.get(player);
		if (state == null)
			return;
		if (!ChefRuntime.active(player) || state.level != player.m_284548_()) {
			stop(player);
			return;
		}
		long time = player.m_9236_().m_46467_();
		if (state.breath != null) {
			Breath breath = state.breath;
			// Expiry is checked first, so the last pulse can happen no later than end - 1.
			if (time >= breath.end) {
				state.breath = null;
			} else if (time >= breath.start) {
				Vec3 mouth = player.m_146892_().m_82520_(0D, -0.12D, 0D);
				Vec3 forward = player.m_20154_().m_82541_();
				// Visuals go out every other tick, with the direction scaled to the 7-block reach.
				if (time % 2L == 0L)
					fx(player, state, 11, player.m_20148_(), mouth, forward.m_82490_(7D), breath.tier);
				if ((time - breath.start) % 10L == 0L) {
					int victims = 0;
					for (LivingEntity target : state.level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(7D),
							entity -> ChefRuntime.enemy(player, entity))) {
						// 49 is the 7-block reach squared, and a dot product of 0.82 keeps targets
						// within about 35 degrees of the look.
						Vec3 delta = target.m_20191_().m_82399_().m_82546_(mouth);
						// only targets within the cone in front of the mouth and in line of sight
						if (delta.m_82556_() > 49D || forward.m_82526_(delta.m_82541_()) < 0.82D
								|| !visible(player, mouth, target.m_20191_().m_82399_()))
							continue;
						// Seared lasts 120 + 20 * tier ticks (tier 2 gives 160), with amplifier 1
						// from tier 3.
						target.m_7292_(new MobEffectInstance(ChefBuffs.SEARED.get(), 120 + breath.tier * 20, breath.tier >= 3 ? 1 : 0));
						DamageSource source = new DamageSource(state.level.m_9598_().m_175515_(Registries.f_268580_)
								.m_246971_(DamageTypes.f_268631_), player);
						target.m_6469_(source, breath.power);
						// At most 32 targets per pulse.
						if (++victims >= 32)
							break;
					}
					state.level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
							SoundEvents.f_11705_, SoundSource.PLAYERS, 0.45F, 0.7F);
				}
			}
		}
		Iterator<Delivery> iterator = state.deliveries.iterator();
		while (iterator.hasNext()) {
			Delivery delivery = iterator.next();
			Player targetEntity = state.level.m_46003_(delivery.target);
			// Drops the delivery without feeding when the target is gone, dead, a spectator or no
			// longer a friend, after 60 ticks, or beyond 40 blocks (1600 is 40 squared). Age only
			// increments when the earlier checks pass.
			if (!(targetEntity instanceof ServerPlayer) || !((ServerPlayer) targetEntity).m_6084_() || ((ServerPlayer) targetEntity).m_5833_()
					|| !ChefRuntime.friend(player, (ServerPlayer) targetEntity) || ++delivery.age > 60
					|| ((ServerPlayer) targetEntity).m_20280_(player) > 1600D) {
				iterator.remove();
				continue;
			}
			ServerPlayer ally = (ServerPlayer) targetEntity;
			Vec3 goal = ally.m_146892_().m_82520_(0D, -0.2D, 0D);
			Vec3 movement = goal.m_82546_(delivery.at);
			// For the first 5 ticks the food rises 0.12 per tick, then homes toward a point just
			// below the ally's eyes at up to 1.25 blocks per tick.
			Vec3 stride = delivery.age <= 5 ? new Vec3(0D, 0.12D, 0D) : movement.m_82541_().m_82490_(Math.min(1.25D, movement.m_82553_()));
			Vec3 next = delivery.at.m_82549_(stride);
			// A block in the step's path removes the food and nobody is fed.
			if (!visible(player, delivery.at, next)) {
				iterator.remove();
				continue;
			}
			// The snapshot carries the position before this step plus the step itself.
			foodFx(player, state, 12, delivery.id, delivery.at, stride, delivery.food);
			delivery.at = next;
			// Feeding needs age over 7 and arrival within 0.8 blocks (0.64 is 0.8 squared).
			if (delivery.age > 7 && next.m_82557_(goal) < 0.64D) {
				fed(ally, delivery);
				iterator.remove();
			}
		}
		// One slice every 4 ticks: 6 queued slices fire at t, t+4 and so on up to t+20.
		if (state.queued > 0 && time >= state.next) {
			state.queued--;
			state.next = time + 4L;
			Vec3 look = player.m_20154_().m_82541_();
			// A horizontal vector perpendicular to the look, used to offset the launch point
			// sideways.
			Vec3 side = look.m_82537_(new Vec3(0D, 1D, 0D)).m_82541_();
			Vec3 origin = player.m_146892_().m_82549_(look.m_82490_(0.6D)).m_82549_(side.m_82490_(0.12D)).m_82520_(0D, -0.12D, 0D);
			// Colour cycles 0, 1, 2; speed is 2 blocks per tick.
			Slice slice = new Slice(origin, look.m_82490_(2D), state.power, state.index++ % 3);
			// With 12 slices already live the new one is dropped, but it still counts against the
			// queue and still shows its effect and sound.
			if (state.slices.size() < 12)
				state.slices.add(slice);
			fx(player, state, 6, UUID.randomUUID(), player.m_146892_().m_82549_(look.m_82490_(0.85D)).m_82549_(side.m_82490_(0.3D)).m_82520_(0D, -0.4D, 0D), look, slice.color);
			state.level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_,
					SoundSource.PLAYERS, 0.55F, 1.6F);
		}
		Iterator<Slice> sliceIterator = state.slices.iterator();
		while (sliceIterator.hasNext()) {
			Slice slice = sliceIterator.next();
			Vec3 end = slice.at.m_82549_(slice.velocity);
			// Removed after 12 ticks or when the level's m_46805_ check on the end block fails.
			if (++slice.age > 12 || !state.level.m_46805_(BlockPos.m_274446_(end))) {
				sliceIterator.remove();
				continue;
			}
			BlockHitResult wall = state.level.m_45547_(new ClipContext(slice.at, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
			if (wall.m_6662_() != HitResult.Type.MISS)
				end = wall.m_82450_();
			LivingEntity hit = null;
			double distance = slice.at.m_82557_(end);
			// Keeps the nearest enemy along the segment and moves end to the impact point. With
			// <=, an equal-distance later candidate wins.
			for (LivingEntity candidate : state.level.m_6443_(LivingEntity.class, new AABB(slice.at, end).m_82400_(0.22D), entity -> ChefRuntime.enemy(player, entity))) {
				Optional<Vec3> where = candidate.m_20191_().m_82400_(0.18D).m_82371_(slice.at, end);
				if (where.isPresent() && slice.at.m_82557_(where.get()) <= distance) {
					hit = candidate;
					distance = slice.at.m_82557_(where.get());
					end = where.get();
				}
			}
			fx(player, state, 7, slice.id, slice.at, end.m_82546_(slice.at), slice.color);
			if (hit != null) {
				// Each entity can take slice damage at most once per 4 ticks.
				if (time >= state.victims.getOrDefault(hit.m_20148_(), 0L)) {
					state.victims.put(hit.m_20148_(), time + 4L);
					// clear invulnerability frames so rapid slices can land, then restore them
					int immunity = hit.f_19802_;
					hit.f_19802_ = 0;
					try {
						DamageSource source = new DamageSource(state.level.m_9598_()
								.m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268425_), player, player);
						hit.m_6469_(source, slice.power);
					} finally {
						// Keeps whichever immunity is larger, the old value or the one the hit
						// set.
						hit.f_19802_ = Math.max(immunity, hit.f_19802_);
					}
				}
				// A slice that reaches an enemy is used up even while that enemy is on cooldown.
				sliceIterator.remove();
			} else if (wall.m_6662_() != HitResult.Type.MISS) {
				sliceIterator.remove();
			} else {
				slice.at = end;
			}
		}
		// Hits enemies whose box centre lies within the radius sphere and is visible from half a
		// block above the centre, at most 32 of them. The bread is cleared first so it lands only
		// once.
		if (state.bread != null && time >= state.bread.cut) {
			Bread bread = state.bread;
			state.bread = null;
			int victims = 0;
			for (LivingEntity hit : state.level.m_6443_(LivingEntity.class, new AABB(bread.center, bread.center)
					.m_82400_(bread.radius), entity -> ChefRuntime.enemy(player, entity))) {
				if (hit.m_20191_().m_82399_().m_82557_(bread.center) <= bread.radius * bread.radius
						&& visible(player, bread.center.m_82520_(0D, 0.5D, 0D), hit.m_20191_().m_82399_())) {
					hit.m_6469_(player.m_269291_().m_269075_(player), bread.power);
					if (++victims >= 32)
						break;
				}
			}
			state.level.m_6263_(null, bread.center.f_82479_, bread.center.f_82480_, bread.center.f_82481_,
					SoundEvents.f_12313_, SoundSource.PLAYERS, 0.85F, 0.75F);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer) {
			stop((ServerPlayer) event.getEntity());
		}
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer) {
			stop((ServerPlayer) event.getEntity());
		}
	}

	/**
	 * Only static members, so no instances.
	 */
	private ChefTechniques() {
	}
}
