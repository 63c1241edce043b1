/*
 * Keeps a client-side table of mobs held by a traveler collapse and uses it to freeze and animate
 * those mobs until their timing runs out. receive fills the table from a tag that carries
 * captives, keyed by entity id. entry checks a live entity against that table and removes stale
 * rows, and both skipTick and render go through it. skipTick pins each mob at a height
 * interpolated over the collapse, and render either cancels drawing or lowers the pose by the sink
 * offset. The shared table is cleared whenever the client level object changes.
 */
package net.mcreator.akashiclibrary.client.spirit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.spirit.TravelerCollapseRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side copy of the mobs held by a traveler collapse, used to freeze and animate them until their timing runs out. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class TravelerFrozenClient {
	/**
	 * received is the client level time when the tag arrived, and age is the server's Now minus
	 * CollapseStart, so progress can continue locally from where the server was.
	 */
	private record Captive(UUID owner, CompoundTag data, long received, double age) {}

	private static final Map<Integer, Captive> TARGETS = new HashMap<>();
	/**
	 * Held as Object only for an identity check against the current level; a change, including to
	 * null, empties the table.
	 */
	private static Object level;

	private static void reset() {
		ClientLevel current = Minecraft.m_91087_().f_91073_;
		if (current != level) {
			level = current;
			TARGETS.clear();
		}
	}

	public static void receive(CompoundTag data) {
		reset(); Minecraft minecraft = Minecraft.m_91087_(); if (minecraft.f_91073_ == null || !data.m_128403_("Player")) return;
		// Earlier rows for this owner are removed before the Collapse flag is checked, so a tag
		// with Collapse false just clears that player's captives.
		UUID owner = data.m_128342_("Player"); TARGETS.values().removeIf(c -> c.owner.equals(owner));
		if (!data.m_128471_("Collapse")) return; ListTag list = data.m_128437_("Captives", 10);
		// Captives without a UUID are skipped, and a repeated Id overwrites the earlier row.
		for (int i = 0; i < list.size(); i++) { CompoundTag target = list.m_128728_(i); if (target.m_128403_("UUID")) TARGETS.put(target.m_128451_("Id"), new Captive(owner, target, minecraft.f_91073_.m_46467_(), data.m_128454_("Now") - data.m_128454_("CollapseStart"))); }
	}

	// Entries are dropped once they are older than 8 ticks or the collapse animation has finished.
	private static Captive entry(Entity e) { reset(); Minecraft minecraft = Minecraft.m_91087_(); if (minecraft.f_91073_ == null || e.m_9236_() != minecraft.f_91073_ || !(e instanceof Mob mob) || !mob.m_6084_()) return null;
		// The UUID match stops a reused entity id from being frozen, and progress at partial tick
		// 0 reaching 1 evicts the row.
		Captive c = TARGETS.get(e.m_19879_()); if (c == null) return null; if (!e.m_20148_().equals(c.data.m_128342_("UUID")) || minecraft.f_91073_.m_46467_() - c.received > 8 || progress(c, 0) >= 1) { TARGETS.remove(e.m_19879_()); return null; } return c;
	}
	/**
	 * Example: age 20, 10 ticks since received, partial tick 0.5 gives (20 + 10 + 0.5) / 104 ≈
	 * 0.293.
	 */
	private static double progress(Captive c, float pt) { return (c.age + Minecraft.m_91087_().f_91073_.m_46467_() - c.received + pt) / 104.0D; }
	public static boolean frozen(Entity e) { return entry(e) != null; }

	public static boolean skipTick(Entity e) {
		// Returning true tells the caller this tick was handled here.
		Captive c = entry(e); if (c == null) return false; CompoundTag n = c.data; Mob mob = (Mob)e; e.m_146867_();
		// X and Z stay fixed while Y moves from Y toward TopY by height(progress); velocity is
		// zeroed and rotations are reset each tick, but the two counters still count down.
		e.m_6034_(n.m_128459_("X"), n.m_128459_("Y") + (n.m_128459_("TopY") - n.m_128459_("Y")) * TravelerCollapseRules.height(progress(c, 0)), n.m_128459_("Z")); e.m_20256_(Vec3.f_82478_); mob.f_20883_ = mob.f_20884_ = n.m_128457_("Body"); mob.f_20885_ = mob.f_20886_ = n.m_128457_("Head"); if (mob.f_20916_ > 0) mob.f_20916_--; if (mob.f_19802_ > 0) mob.f_19802_--; return true;
	}

	/**
	 * When hidden(t) holds, the render is cancelled; otherwise the pose is shifted vertically by
	 * sink for the entity's height.
	 */
	@SubscribeEvent public static void render(RenderLivingEvent.Pre<?, ?> e) { Captive c = entry(e.getEntity()); if (c == null) return; double t = progress(c, e.getPartialTick()); if (TravelerCollapseRules.hidden(t)) { e.setCanceled(true); return; } e.getPoseStack().m_85837_(0, TravelerCollapseRules.sink(t, e.getEntity().m_20206_()), 0); }

	private TravelerFrozenClient() {}
}
