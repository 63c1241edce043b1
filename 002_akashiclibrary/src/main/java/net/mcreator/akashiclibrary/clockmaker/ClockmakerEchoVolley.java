/*
 * Fires banked echo stacks as homing shots at one aimed enemy. release picks a target with aim and
 * starts a salvo in the player's ClockmakerEchoBank. Each tick then polls the bank for the next
 * volley index, spawns a Shot for it, and moves every live shot toward its victim, dealing damage
 * on contact. The shot list and target are held here, while stack counts live in the bank, and
 * snapshot exports the live shots as a tag list.
 */
package net.mcreator.akashiclibrary.clockmaker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class ClockmakerEchoVolley {
  static final double SPEED = 1.25;
  private static final class Shot {
    /**
     * previous keeps the position from the start of the current update, so snapshot records both
     * ends of the last move.
     */
    long id; UUID target; Vec3 position, previous, direction; int age;
    Shot(long id, UUID target, Vec3 p, Vec3 d) { this.id = id; this.target = target; previous = position = p; direction = d; }
  }
  /**
   * sequence is never reset, not even by clear, and it is pre-incremented, so shot ids start at 1
   * and do not repeat.
   */
  private UUID target; private long sequence; private final List<Shot> shots = new ArrayList<>();

  void clear() { shots.clear(); target = null; }
  static LivingEntity aim(ServerPlayer p) {
    Vec3 from = p.m_146892_(), to = from.m_82549_(p.m_20154_().m_82490_(32));
    BlockHitResult block = p.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
    // A block hit shortens the search segment, so enemies past the wall are left out.
    if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
    LivingEntity nearest = null; double distance = Double.POSITIVE_INFINITY;
    for (LivingEntity t : p.m_9236_().m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1), e -> ClockmakerRuntime.enemy(p, e))) {
      // Each candidate's box is grown by 0.45. A start inside the box counts as contact at
      // distance 0; otherwise the segment must cross the box.
      AABB box = t.m_20191_().m_82400_(0.45); Optional<Vec3> contact = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
      if (contact.isEmpty()) continue; double d = from.m_82557_(contact.get());
      if (d < distance && p.m_142582_(t)) { distance = d; nearest = t; }
    }
    return nearest;
  }

  void release(ServerPlayer p, ClockmakerRuntime.State s) {
    // Nothing starts while there are no stacks, while a salvo is still being polled, or while
    // earlier shots are in flight.
    if (s.echoes.stacks() == 0 || s.echoes.pending() > 0 || !shots.isEmpty()) return;
    LivingEntity t = aim(p);
    // Without a target the method returns before the bank is touched, so the stacks are kept.
    if (t == null) { p.m_5661_(Component.m_237113_("잔상을 보낼 적을 조준하세요. 스택은 유지됩니다."), true); return; }
    if (s.echoes.release(ClockmakerRuntime.now(p), true) > 0) {
      target = t.m_20148_(); p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 0.8F);
    }
  }

  void tick(ServerPlayer p, ClockmakerRuntime.State s) {
    LivingEntity t = target == null ? null : p.m_284548_().m_8791_(target) instanceof LivingEntity living ? living : null;
    if (s.echoes.pending() > 0) {
      // Losing the target mid-salvo cancels the remaining shots. Shots already spawned carry their
      // own target and keep flying.
      if (t == null || !ClockmakerRuntime.enemy(p, t) || p.m_20280_(t) > 1600) s.echoes.cancelSalvo();
      else {
        int i = s.echoes.poll(ClockmakerRuntime.now(p));
        if (i >= 0) {
          Vec3 look = p.m_20154_(), side = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
          // Origins cycle by index: the height steps through 1.3, 1.52 and 1.74 via i % 3, and the
          // side alternates via i % 2. So i = 0 starts at 1.3 on the −0.65 side and i = 3 at 1.3
          // on the +0.65 side.
          Vec3 origin = p.m_20182_().m_82520_(0, 1.3 + i % 3 * 0.22, 0).m_82549_(side.m_82490_(i % 2 == 0 ? -0.65 : 0.65)).m_82549_(look.m_82490_(0.25));
          shots.add(new Shot(++sequence, t.m_20148_(), origin, t.m_20191_().m_82399_().m_82546_(origin).m_82541_()));
        }
      }
    }
    Iterator<Shot> it = shots.iterator();
    while (it.hasNext()) {
      Shot shot = it.next(); shot.previous = shot.position;
      LivingEntity victim = p.m_284548_().m_8791_(shot.target) instanceof LivingEntity living ? living : null;
      // A shot is dropped when its victim is gone or no longer an enemy, after more than 60
      // updates, or when the victim is beyond 1600 by m_20280_.
      if (victim == null || !ClockmakerRuntime.enemy(p, victim) || ++shot.age > 60 || p.m_20280_(victim) > 1600) { it.remove(); continue; }
      Vec3 center = victim.m_20191_().m_82399_(); shot.direction = center.m_82546_(shot.position).m_82541_();
      // The shot is re-aimed at the centre on every update, and each step is capped at the
      // remaining distance, so the shot stops on the centre instead of passing it.
      Vec3 next = shot.position.m_82549_(shot.direction.m_82490_(Math.min(SPEED, center.m_82554_(shot.position))));
      BlockHitResult obstruction = p.m_9236_().m_45547_(new ClipContext(shot.position, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
      Vec3 end = obstruction.m_6662_() == HitResult.Type.MISS ? next : obstruction.m_82450_();
      AABB box = victim.m_20191_().m_82400_(0.22);
      // The hit test checks a box grown by 0.22 against the unblocked part of the move. A block
      // hit without contact removes the shot.
      if (box.m_82390_(shot.position) || box.m_82371_(shot.position, end).isPresent()) {
        ClockmakerRuntime.damage(p, s, victim, ClockmakerEchoBank.DAMAGE_PER_ECHO, true);
        p.m_284548_().m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 5, .16, .16, .16, .03);
        p.m_284548_().m_5594_(null, victim.m_20183_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 0.4F, 1.2F + (shot.id % 3) * 0.15F);
        it.remove();
      } else if (obstruction.m_6662_() != HitResult.Type.MISS) it.remove();
      else shot.position = next;
    }
  }

  ListTag snapshot() {
    ListTag list = new ListTag();
    for (Shot s : shots) { CompoundTag n = new CompoundTag(); n.m_128356_("Id", s.id); n.m_128347_("X", s.position.f_82479_); n.m_128347_("Y", s.position.f_82480_); n.m_128347_("Z", s.position.f_82481_); n.m_128347_("PX", s.previous.f_82479_); n.m_128347_("PY", s.previous.f_82480_); n.m_128347_("PZ", s.previous.f_82481_); n.m_128347_("DX", s.direction.f_82479_); n.m_128347_("DY", s.direction.f_82480_); n.m_128347_("DZ", s.direction.f_82481_); n.m_128405_("Age", s.age); list.add(n); }
    return list;
  }
}
