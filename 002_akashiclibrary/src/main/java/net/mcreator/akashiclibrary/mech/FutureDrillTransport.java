/*
 * Keeps the drill form's hull box, seated passengers and camera aligned with the mech yaw and the
 * owner's pitch, and gets riders off at a clear standing spot. update resizes the box and seats up
 * to four passengers. Each tenth tick it saves a rider's safe spot under RECOVERY in persistent
 * data. Dismounts try a ring around the mech, then the saved spot and its surroundings, then the
 * area around home. Player dismounts are cancelled when no ring spot exists, but removals made by
 * detach are marked in FORCED and always pass. Dimension travel forces a detach, and the tick and
 * login handlers clear or use the saved spot.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Positioning, seating and safe dismount rules for the drill transport form.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FutureDrillTransport {
	/**
	 * PIVOT (1.375) is the height of the pitch axis and SEAT_EYE (2.6875) the seat eye height,
	 * both given in sixteenths of a block.
	 */
	public static final double PIVOT = 22.0D/16.0D;
	public static final double SEAT_EYE = 43.0D/16.0D;
	private static final String RECOVERY = "akashic_future_drill_recovery";
	/** Passengers currently being removed by the transport itself; their dismount is never cancelled. */
	private static final ThreadLocal<Set<Entity>> FORCED =
		ThreadLocal.withInitial(()->Collections.newSetFromMap(new IdentityHashMap<>()));
	private FutureDrillTransport() {}
	/**
	 * isForm has no liveness check, so detach and the mount handlers still apply to a dying mech.
	 * active adds that check for seating and boarding.
	 */
	public static boolean isForm(SteamMechEntity m) {
		return m != null && m.isTransformation() && m.futureTier() && m.tunnelMode();
	}
	public static boolean active(SteamMechEntity m) {
		return isForm(m) && m.m_6084_();
	}
	public static SteamMechEntity riding(Entity e) {
		return e != null && e.m_20202_() instanceof SteamMechEntity m && active(m) ? m : null;
	}
	public static float pitch(SteamMechEntity m, float pt) {
		LivingEntity owner = m.m_269323_();
		return owner == null ? 0.0F : owner.m_5686_(pt);
	}
	/**
	 * A local offset (x sideways, y up, z forward) is pitched about the axis at height PIVOT, then
	 * yawed and added to body. At pitch 90, point (0, PIVOT, 1) maps to height PIVOT - 1 with
	 * local z 0, so it swings straight down.
	 */
	public static Vec3 transform(Vec3 body, double x, double y, double z, float yawDegrees, float pitchDegrees) {
		double r = Math.toRadians(yawDegrees), p = Math.toRadians(pitchDegrees);
		double ny = y-PIVOT;
		double py = PIVOT+ny*Math.cos(p)-z*Math.sin(p);
		double pz = ny*Math.sin(p)+z*Math.cos(p);
		return body.m_82520_(x*Math.cos(r)-pz*Math.sin(r), py, x*Math.sin(r)+pz*Math.cos(r));
	}
	public static Vec3 seat(SteamMechEntity m, Entity passenger) {
		int i = m.m_20197_().indexOf(passenger);
		// Only the first four passengers get seats; any others are placed at the mech position.
		if (i < 0 || i >= 4) return m.m_20182_();
		// Even indices sit at -x and odd ones at +x. Indices 0 and 1 are at the front (z 6/16) and
		// 2 and 3 at the rear (z -19/16). Subtracting the passenger's eye height puts its eyes at
		// SEAT_EYE.
		double x = (i % 2 == 0 ? -11.5D : 11.5D)/16.0D;
		double z = (i < 2 ? 6.0D : -19.0D)/16.0D;
		return transform(m.m_20182_(), x, SEAT_EYE, z, m.m_146908_(), pitch(m, 1.0F)).m_82520_(0.0D, -passenger.m_20192_(), 0.0D);
	}
	public static Vec3 camera(SteamMechEntity m, float pt) {
		return transform(m.m_20318_(pt), 0.0D, 46.0D/16.0D, 14.0D/16.0D,
			Mth.m_14189_(pt, m.f_20884_, m.f_20883_), pitch(m, pt));
	}
	public static AABB bounds(SteamMechEntity m, Vec3 body) {
		return bounds(body, m.m_146908_(), pitch(m, 1.0F));
	}
	/**
	 * The eight corners of the local hull (x ±2.4, y 0..3.6, z -3.2..4.7) are transformed and
	 * enclosed, so the box grows as the hull yaws or pitches.
	 */
	public static AABB bounds(Vec3 body, float yaw, float pitch) {
		AABB out = null;
		for (double x: new double[]{-2.4D, 2.4D})
			for (double y: new double[]{0.0D, 3.6D})
				for (double z: new double[]{-3.2D, 4.7D}) {
					Vec3 corner = transform(body, x, y, z, yaw, pitch);
					AABB one = new AABB(corner, corner);
					out = out == null ? one : out.m_82367_(one);
				}
		return out;
	}
	public static void update(SteamMechEntity m) {
		m.m_20011_(bounds(m, m.m_20182_()));
		for (Entity passenger: m.m_20197_()) {
			passenger.m_146884_(seat(m, passenger));
			passenger.f_19789_ = 0.0F;
			// A spot is recorded once every ten ticks, and remember keeps the previous spot when
			// the current one fails safe.
			if (passenger instanceof ServerPlayer player && player.f_19797_%10 == 0) remember(player);
		}
	}
	public static boolean safe(LivingEntity entity, Vec3 at) {
		// The standing-pose box at `at` is rejected if the point is not finite or the box comes
		// within one block of either vertical level limit. It is also rejected if it fails the
		// border check, if any of its four corner columns fails the m_46805_ check, or if the
		// final collision test fails.
		AABB box = entity.m_6972_(Pose.STANDING).m_20393_(at).m_82406_(1.0E-3D);
		Level level = entity.m_9236_();
		if (!Double.isFinite(at.m_82556_()) || box.f_82289_ < level.m_141937_()+1
			|| box.f_82292_ > level.m_151558_()-1 || !level.m_6857_().m_61935_(box)) return false;
		for (double x: new double[]{box.f_82288_, box.f_82291_})
			for (double z: new double[]{box.f_82290_, box.f_82293_})
				if (!level.m_46805_(BlockPos.m_274561_(x, at.f_82480_, z))) return false;
		return level.m_45756_(entity, box);
	}
	public static Vec3 nearby(SteamMechEntity m, LivingEntity entity) {
		// The entity's own position wins if safe. Otherwise 12 points are tried on a 3.1-block
		// ring at 30° steps starting from the mech yaw, at heights 0 to 3 above the mech, lowest
		// layer first.
		if (safe(entity, entity.m_20182_())) return entity.m_20182_();
		for (int y = 0; y <= 3; y++)
			for (int i = 0; i < 12; i++) {
				double radians = Math.toRadians(m.m_146908_()+30*i);
				Vec3 at = m.m_20182_().m_82520_(Math.cos(radians)*3.1D, y, Math.sin(radians)*3.1D);
				if (safe(entity, at)) return at;
			}
		return null;
	}
	public static void remember(ServerPlayer player) {
		if (!safe(player, player.m_20182_())) return;
		CompoundTag tag = new CompoundTag();
		tag.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
		tag.m_128347_("x", player.m_20185_());
		tag.m_128347_("y", player.m_20186_());
		tag.m_128347_("z", player.m_20189_());
		player.getPersistentData().m_128365_(RECOVERY, tag);
	}
	private static Vec3 fallback(LivingEntity entity) {
		CompoundTag tag = entity.getPersistentData().m_128469_(RECOVERY);
		// A saved spot is used only in the same dimension. The exact point is tried first, then
		// cube shells around it at Chebyshev radius 1, 2 and 3, nearest shell first.
		if (tag.m_128461_("dimension").equals(entity.m_9236_().m_46472_().m_135782_().toString())) {
			Vec3 saved = new Vec3(tag.m_128459_("x"), tag.m_128459_("y"), tag.m_128459_("z"));
			if (entity instanceof ServerPlayer recovered) recovered.m_284548_().m_46745_(BlockPos.m_274446_(saved));
			if (safe(entity, saved)) return saved;
			for (int r = 1; r <= 3; r++)
				for (int y = -r; y <= r; y++)
					for (int x = -r; x <= r; x++)
						for (int z = -r; z <= r; z++)
							if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) == r && safe(entity, saved.m_82520_(x, y, z)))
								return saved.m_82520_(x, y, z);
		}
		if (entity instanceof ServerPlayer player) {
			BlockPos home = player.m_284548_().m_220360_();
			player.m_284548_().m_46745_(home);
			// Scans a 9 by 9 grid of columns around home, skipping columns that fail m_46805_.
			// Each remaining column is tested at block centre on the MOTION_BLOCKING_NO_LEAVES
			// heightmap surface.
			for (int x = -4; x <= 4; x++)
				for (int z = -4; z <= 4; z++) {
					int tx = home.m_123341_()+x, tz = home.m_123343_()+z;
					if (!player.m_9236_().m_46805_(new BlockPos(tx, home.m_123342_(), tz))) continue;
					int y = player.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);
					Vec3 at = new Vec3(tx+0.5D, y, tz+0.5D);
					if (safe(entity, at)) return at;
				}
		}
		// If every search fails, the entity's current position is returned unchanged.
		return entity.m_20182_();
	}
	public static Vec3 dismount(SteamMechEntity m, LivingEntity entity) {
		Vec3 safe = nearby(m, entity);
		return safe != null ? safe : fallback(entity);
	}
	public static void detach(Entity entity) {
		if (!(entity.m_20202_() instanceof SteamMechEntity m) || !isForm(m)) return;
		Vec3 safe = entity instanceof LivingEntity living ? dismount(m, living) : entity.m_20182_();
		// The entity is added to FORCED before the ride ends and removed in finally, so mounting
		// never cancels this dismount and the set is cleared even if something throws.
		FORCED.get().add(entity);
		try {
			entity.m_8127_();
			if (entity instanceof ServerPlayer player && player.m_6084_()) {
				player.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
				player.f_19789_ = 0.0F;
				// RECOVERY is dropped only once the player actually stands somewhere safe;
				// otherwise it stays for login.
				if (safe(player, player.m_20182_())) player.getPersistentData().m_128473_(RECOVERY);
			}
		} finally { FORCED.get().remove(entity); }
	}
	public static void detachAll(SteamMechEntity m) {
		// The passenger list is copied because detach removes passengers during the loop.
		for (Entity passenger: List.copyOf(m.m_20197_())) detach(passenger);
	}
	@SubscribeEvent
	public static void mounting(EntityMountEvent event) {
		if (!(event.getEntityBeingMounted() instanceof SteamMechEntity m) || !isForm(m)) return;
		if (!(event.getEntityMounting() instanceof Player player)) return;
		if (event.isMounting()) {
			if (player instanceof ServerPlayer server) remember(server);
			return;
		}
		// Dismounts in FORCED, or where the player or mech fails m_6084_, are left as they are.
		if (FORCED.get().contains(player) || !player.m_6084_() || !m.m_6084_()) return;
		if (nearby(m, player) == null) {
			event.setCanceled(true);
			// While the block holds, the message is sent from the server at most once every 20
			// player ticks.
			if (!player.m_9236_().f_46443_ && player.f_19797_ % 20 == 0)
				player.m_5661_(Component.m_237113_("벽 밖의 안전한 공간에서 내릴 수 있어요."), true);
		}
	}
	@SubscribeEvent
	public static void travel(EntityTravelToDimensionEvent event) {
		// Riders are detached before travelling so they never reach another dimension while
		// seated.
		if (event.getEntity() instanceof ServerPlayer player) detach(player);
	}
	@SubscribeEvent
	public static void cleanup(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_20159_()) return;
		// Once a player who is not riding stands on a safe spot, the saved recovery point is
		// discarded.
		if (player.getPersistentData().m_128441_(RECOVERY) && safe(player, player.m_20182_()))
			player.getPersistentData().m_128473_(RECOVERY);
	}
	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player && player.getPersistentData().m_128441_(RECOVERY)) {
			// A player who logs in at an unsafe spot is moved to the fallback position. The saved
			// point is removed only if the result is safe.
			if (!safe(player, player.m_20182_())) {
				Vec3 safe = fallback(player);
				player.m_6021_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
			}
			if (safe(player, player.m_20182_())) player.getPersistentData().m_128473_(RECOVERY);
		}
	}
}
