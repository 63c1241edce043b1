/*
 * Keeps per-player surface-grip state and runs it on both sides. On the client, travel drives
 * movement along a gripped surface through AssassinSurfaceSolver and sends numbered grip requests.
 * On the server, request replays each grab or release against the server's own state, and
 * serverTick re-observes that state every tick and syncs when the gripped face changes. All three
 * maps are weak-keyed and synchronized, so a player's entries can go once the player is
 * unreferenced, and clear drops them at once.
 */
package net.mcreator.akashiclibrary.assassin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class AssassinTraversal {
	/**
	 * On the client, sent counts the requests issued and acknowledged holds the latest one the
	 * server answered. On the server, acknowledged holds the highest serial handled so far.
	 * groundY is the box bottom last seen while on the ground, and stays NaN until then.
	 */
	private static final class Control {
		final AssassinGripInput input = new AssassinGripInput();
		int sent, acknowledged;
		double groundY = Double.NaN;
	}
	private static final Map<Player, Control> CONTROLS = Collections.synchronizedMap(new WeakHashMap<>());
	private static Control control(Player p) {
		return CONTROLS.computeIfAbsent(p, k -> new Control());
	}
	private static final Map<Player, AssassinSurfaceSolver.State> STATES = Collections.synchronizedMap(new WeakHashMap<>());
	private static final Map<Player, Double> HEIGHTS = Collections.synchronizedMap(new WeakHashMap<>());
	public static AssassinSurfaceSolver.State state(Player p) { return STATES.computeIfAbsent(p, k -> new AssassinSurfaceSolver.State()); }
	public static void clear(Player p) { STATES.remove(p); CONTROLS.remove(p); HEIGHTS.remove(p); }
	public static int face(Player p) { return face(state(p)); }
	private static int face(AssassinSurfaceSolver.State s) { return AssassinSurfaceSolver.face(s); }
	public static AssassinSurfaceSolver.V center(Player p) { Vec3 b = p.m_20191_().m_82399_(); return new AssassinSurfaceSolver.V(b.f_82479_, b.f_82480_, b.f_82481_); }
	public static List<AssassinSurfaceSolver.Box> boxes(Player p) {
		List<AssassinSurfaceSolver.Box> out = new ArrayList<>();
		AABB bounds = p.m_20191_();
		// Each collision box is widened by the player's half-extents so the solver can treat the
		// player as a point at its center; with a 0.6 by 1.8 box, a full block becomes 1.6 by 2.8
		// by 1.6.
		double x = bounds.m_82362_() * 0.5, y = bounds.m_82376_() * 0.5, z = bounds.m_82385_() * 0.5;
		for (VoxelShape shape : p.m_9236_().m_186434_(p, bounds.m_82400_(1.5)))
			for (AABB b : shape.m_83299_())
				out.add(new AssassinSurfaceSolver.Box(b.f_82288_ - x, b.f_82289_ - y, b.f_82290_ - z, b.f_82291_ + x, b.f_82292_ + y, b.f_82293_ + z));
		return out;
	}
	public static boolean attached(Player p) { return state(p).attached(); }
	public static int acknowledged(Player p) { return control(p).acknowledged; }
	/**
	 * Grip is allowed only while the runtime is active, the leap's fall protection is off at the
	 * current game time, and the player is in neither water nor lava.
	 */
	private static boolean allowed(ServerPlayer p) { return AssassinRuntime.active(p) && !AssassinRuntime.state(p).leap.protectsFall(p.m_9236_().m_46467_()) && !p.m_20069_() && !p.m_20077_(); }
	public static void serverTick(ServerPlayer p) {
		AssassinSurfaceSolver.State s = state(p); int previous = face(s);
		if (s.detach > 0) s.detach--;
		// Losing permission wipes every map entry for the player, which ends any grip.
		if (!allowed(p)) clear(p);
		else {
			if (p.m_20096_()) control(p).groundY = p.m_20191_().f_82289_;
			Vec3 look = p.m_20154_(); AssassinSurfaceSolver.observe(s, boxes(p), center(p), new AssassinSurfaceSolver.V(look.f_82479_, look.f_82480_, look.f_82481_), p.m_20096_());
			if (s.attached()) p.f_19789_ = 0.0F;
		}
		// face(p) reads the state recreated after a clear, so a grip dropped here also triggers a
		// sync when the face differs.
		if (previous != face(p)) AssassinRuntime.sync(p);
	}
	public static void request(ServerPlayer p, int serial, int surface) {
		// Serials at or below the last one handled are stale or duplicated and are ignored, so a
		// reordered packet cannot undo a newer request.
		Control c = control(p); if (serial <= c.acknowledged) return; c.acknowledged = serial; AssassinSurfaceSolver.State s = state(p);
		if (surface < 0) s.release();
		else if (!allowed(p) || p.m_20096_() || p.f_36096_ != p.f_36095_) s.normal = AssassinSurfaceSolver.ZERO;
		else { Vec3 look = p.m_20154_(); s.normal = AssassinSurfaceSolver.ZERO; AssassinSurfaceSolver.grab(s, boxes(p), center(p), new AssassinSurfaceSolver.V(look.f_82479_, look.f_82480_, look.f_82481_), p.m_20191_().m_82376_() * 0.5, c.groundY, surface); }
		AssassinRuntime.sync(p);
	}
	private static void send(Player p, int surface) { LibraryNetwork.sendToServer(new AssassinGripRequest(++control(p).sent, surface)); }
	public static void acknowledge(Player p, int serial, int surface) {
		// Only the answer to the newest request counts; answers to older serials are dropped
		// because a newer request is still waiting. A release answer also clears the normal.
		Control c = CONTROLS.get(p); if (c == null || serial <= c.acknowledged) return;
		if (serial != c.sent) return; c.acknowledged = serial; if (surface < 0) state(p).normal = AssassinSurfaceSolver.ZERO;
	}
	public static boolean travel(Player p, double forward, double strafe, boolean jump, boolean paused) {
		// HEIGHTS keeps last tick's box height so that a change in height can be offset while
		// hanging from a ceiling.
		AssassinSurfaceSolver.State s = state(p); Control c = control(p); double height = p.m_20191_().m_82376_(); Double previousHeight = HEIGHTS.put(p, height);
		int command = c.input.update(p.m_20096_(), jump, paused, p.m_20191_().f_82289_, s.attached());
		if (s.normal.y() < 0 && p.m_20096_()) { s.normal = AssassinSurfaceSolver.ZERO; send(p, -1); }
		// Command 2 releases and leaps away: facing a wall head-on gives 0.18 back from the look
		// direction plus 0.32 upward.
		if (command == 2) { s.release(); send(p, -1); p.m_20256_(p.m_20154_().m_82490_(-0.18).m_82520_(0, 0.32, 0)); return false; }
		// Moving by old minus new height keeps the box top against the ceiling; a box shrinking
		// from 1.8 to 1.5 moves up 0.3.
		if (s.attached() && s.normal.y() < 0 && previousHeight != null && Math.abs(previousHeight - height) > 1.0E-3) p.m_6478_(MoverType.SELF, new Vec3(0, previousHeight - height, 0));
		// While the detach countdown runs after a release, no new grab is tried and vanilla
		// movement applies.
		if (!s.attached() && s.detach > 0) { s.detach--; return false; }
		List<AssassinSurfaceSolver.Box> boxes = boxes(p); AssassinSurfaceSolver.V center = center(p); Vec3 look = p.m_20154_();
		if (!s.attached()) {
			// Only command 1 tries a grab, measured from the takeoff height the input recorded.
			if (command != 1 || !AssassinSurfaceSolver.grab(s, boxes, center, new AssassinSurfaceSolver.V(look.f_82479_, look.f_82480_, look.f_82481_), height * 0.5, c.input.takeoffY(), -1)) return false;
			send(p, face(s));
		}
		AssassinSurfaceSolver.V next = AssassinSurfaceSolver.step(s, boxes, center, paused ? 0 : forward, paused ? 0 : strafe, false);
		if (!s.attached()) { send(p, -1); return false; }
		// step returns the next center; velocity is zeroed and the player is moved by the offset,
		// so normal collision still applies.
		p.m_20256_(Vec3.f_82478_); p.m_6478_(MoverType.SELF, new Vec3(next.x() - center.x(), next.y() - center.y(), next.z() - center.z()));
		p.f_19789_ = 0.0F;
		// An upward normal means the player is standing on a floor, so grip hands back to ground
		// movement and the server is told to release.
		if (s.normal.y() > 0) { s.normal = AssassinSurfaceSolver.ZERO; p.m_6853_(true); send(p, -1); }
		return true;
	}
	private AssassinTraversal() {}
}
