/*
 * Plans and drives a short scripted climb onto a ledge or step while the arms hold the block.
 * begin searches for a climb up a ledge next to the current grips, and beginStep searches for a
 * step in the requested direction. Each builds a waypoint Route only if every sampled point keeps
 * the body clear and at least two arms able to grip. advance is then called each tick for velocity
 * and contacts until the route ends, 80 ticks pass, release is asked or support fails, and any of
 * these resets the plan. The plan and the reached tick are the only state, and begin or beginStep
 * must succeed before advance returns anything.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Route.velocity skips waypoints within 0.005, resetting speed to 0 at each one. Speed then grows
 * by 0.12 per call, capped at 0.36 and at sqrt(0.24·distance) for braking: 0.15 away allows about
 * 0.19. The step is clamped so it never passes the waypoint. reached records when the route ended.
 */
public final class EngineerArmMantle{public static final class Route{private final List<Vec3>points;private int index;private double speed;public Route(List<Vec3>points){this.points=List.copyOf(points);}public Vec3 velocity(Vec3 from){while(index<points.size()&&from.m_82554_(points.get(index))<.005){index++;speed=0;}if(index>=points.size())return Vec3.f_82478_;var delta=points.get(index).m_82546_(from);speed=Math.min(.36,Math.min(speed+.12,Math.sqrt(.24*delta.m_82553_())));return delta.m_82490_(Math.min(1,speed/Math.max(.0001,delta.m_82553_())));}public boolean finished(){return index>=points.size();}}public record Plan(Route route,BlockPos block,double top,Direction outside,List<EngineerArmLocomotion.Grip>original,long started){}private Plan plan;private long reached=Long.MIN_VALUE;public boolean active(){return plan!=null;}public void reset(){plan=null;reached=Long.MIN_VALUE;}
/**
 * The start must pass too, and each leg is sampled about every 0.10. A 0.35 leg takes ceil(3.5) =
 * 4 samples, the last landing exactly on the target.
 */
public static boolean clearRoute(Vec3 from,List<Vec3>targets,Predicate<Vec3>test){Vec3 current=from;if(!test.test(current))return false;for(var target:targets){int samples=Math.max(1,(int)Math.ceil(current.m_82554_(target)/.10));for(int sample=1;sample<=samples;sample++)if(!test.test(current.m_165921_(target,sample/(double)samples)))return false;current=target;}return true;}
 /**
  * Each grip is mapped to the block 0.08 behind its face, and outward sides are tried
  * most-aligned-with-forward first. A column qualifies when its top is 0.25–3.8 above the player.
  * For each outward offset from 0.9 by 0.3 steps, the direct step path is preferred when it is
  * body-clear with two grips everywhere. Otherwise the out-up-in path is used, and it must pass
  * both tests. candidate has no route and serves only the grip checks.
  */
 public boolean begin(Player player,List<EngineerArmLocomotion.Grip>original,Vec3 forward){if(active()||original.size()<2)return active();var columns=original.stream().map(g->BlockPos.m_274446_(g.point().m_82546_(Vec3.m_82528_(g.face().m_122436_()).m_82490_(.08)))).distinct().toList();var targetFaces=new ArrayList<Direction>();Direction.Plane.HORIZONTAL.forEach(targetFaces::add);targetFaces.sort(Comparator.comparingDouble(d->-Vec3.m_82528_(d.m_122436_()).m_82526_(forward)));for(var column:columns){BlockHitResult clip=player.m_9236_().m_45547_(new ClipContext(new Vec3(Vec3.m_82512_(column).f_82479_,player.m_20186_()+4,Vec3.m_82512_(column).f_82481_),new Vec3(Vec3.m_82512_(column).f_82479_,column.m_123342_()-.1,Vec3.m_82512_(column).f_82481_),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,player));if(clip.m_6662_()!=HitResult.Type.BLOCK||clip.m_82434_()!=Direction.UP||clip.m_82450_().f_82480_-player.m_20186_()<.25||clip.m_82450_().f_82480_-player.m_20186_()>3.8)continue;double top=clip.m_82450_().f_82480_;Vec3 center=Vec3.m_82512_(column);for(var outward:targetFaces){Vec3 out=Vec3.m_82528_(outward.m_122436_());Vec3 feet=new Vec3(center.f_82479_,top+.06,center.f_82481_).m_82549_(out.m_82490_(.12));Plan candidate=new Plan(null,column,top,outward,List.copyOf(original),player.m_9236_().m_46467_());for(double distance=.9;distance<=2.6;distance+=.30){Vec3 bottom=new Vec3(center.f_82479_,player.m_20186_(),center.f_82481_).m_82549_(out.m_82490_(distance));Vec3 above=new Vec3(bottom.f_82479_,top+.06,bottom.f_82481_);List<Vec3>fallback=List.of(bottom,above,feet);List<Vec3>straight=EngineerArmPassage.stepPath(player.m_20182_(),feet);if(clearRoute(player.m_20182_(),straight,at->bodyClear(player,at)&&EngineerArmMantle.grips(player,candidate,at).size()>=2))fallback=straight;if(!clearRoute(player.m_20182_(),fallback,at->bodyClear(player,at)))continue;if(clearRoute(player.m_20182_(),fallback,at->EngineerArmMantle.grips(player,candidate,at).size()>=2)){plan=new Plan(new Route(fallback),column,top,outward,List.copyOf(original),player.m_9236_().m_46467_());return true;}}}}return false;}
/**
 * Probes 0.45 to 1.25 ahead in 0.2 steps for an UP face 0.1–1.5 above the feet. The outside face
 * is the one facing back against the request. The target is raised by the fitted hover, and
 * reached is cleared so a finished earlier route cannot end this one early.
 */
public boolean beginStep(Player player,List<EngineerArmLocomotion.Grip>original,Vec3 request,double hover){if(active()||original.size()<2)return active();for(double distance=.45;distance<=1.25;distance+=.2){Vec3 column=player.m_20182_().m_82549_(request.m_82490_(distance));BlockHitResult clip=player.m_9236_().m_45547_(new ClipContext(column.m_82520_(0,1.6,0),column.m_82520_(0,.08,0),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,player));if(clip.m_6662_()!=HitResult.Type.BLOCK||clip.m_82434_()!=Direction.UP||clip.m_82450_().f_82480_-player.m_20186_()<.1||clip.m_82450_().f_82480_-player.m_20186_()>1.5)continue;Direction outward=Direction.m_122372_((float)-request.f_82479_,0,(float)-request.f_82481_);Vec3 contact=new Vec3(column.f_82479_,clip.m_82450_().f_82480_+.005,column.f_82481_);Vec3 target=contact.m_82520_(0,EngineerArmPassage.fittingHeight(hover,contact,Vec3.f_82478_,at->bodyClear(player,at)),0);var straight=EngineerArmPassage.stepPath(player.m_20182_(),target);var result=new Plan(null,clip.m_82425_(),clip.m_82450_().f_82480_,outward,List.copyOf(original),player.m_9236_().m_46467_());if(clearRoute(player.m_20182_(),straight,at->bodyClear(player,at))&&clearRoute(player.m_20182_(),straight,at->grips(player,result,at).size()>=2)){plan=new Plan(new Route(straight),clip.m_82425_(),clip.m_82450_().f_82480_,outward,List.copyOf(original),player.m_9236_().m_46467_());reached=Long.MIN_VALUE;return true;}}return false;}
/**
 * Velocity is zeroed on the starting tick, and the plan ends one tick after the route finishes.
 * Each tick needs two contacts now plus a body-clear, two-grip next position, or the plan is
 * dropped. bodyClear here moves the current box, not the standing one, and adds a further box
 * check. In grips, each arm takes the first reachable, touching candidate: top face only when high
 * enough, then the ledge side (0.78 or 0.28 up by arm), then its original grip, then top.
 */
public record Step(Vec3 velocity,List<EngineerArmLocomotion.Grip>grips){}public Step advance(Player player,boolean release){if(plan==null)return null;if(release||player.m_9236_().m_46467_()-plan.started()>80){reset();return null;}var velocity=plan.route().velocity(player.m_20182_());if(plan.route().finished()){if(reached==Long.MIN_VALUE)reached=player.m_9236_().m_46467_();if(player.m_9236_().m_46467_()-reached>=1){reset();return null;}}if(player.m_9236_().m_46467_()-plan.started()<1)velocity=Vec3.f_82478_;Vec3 next=player.m_20182_().m_82549_(velocity);var contacts=grips(player,plan,player.m_20182_());if(contacts.size()>=2&&clearRoute(player.m_20182_(),List.of(next),at->bodyClear(player,at)&&grips(player,plan,at).size()>=2))return new Step(velocity,contacts);reset();return null;}public static boolean bodyClear(Player player,Vec3 at){AABB box=player.m_20191_().m_82383_(at.m_82546_(player.m_20182_())).m_82406_(.001);return player.m_9236_().m_6857_().m_61935_(box)&&player.m_9236_().m_46805_(BlockPos.m_274446_(at))&&player.m_9236_().m_45756_(player,box)&&!player.m_9236_().m_46855_(box);}private static List<EngineerArmLocomotion.Grip>grips(Player player,Plan plan,Vec3 body){var result=new ArrayList<EngineerArmLocomotion.Grip>();BlockPos block=plan.block();Vec3 center=Vec3.m_82512_(block);Vec3 out=Vec3.m_82528_(plan.outside().m_122436_());Vec3 around=new Vec3(out.f_82481_,0,-out.f_82479_);for(int arm=4;arm<8;arm++){Vec3 side=around.m_82490_((arm&1)==0?-.22:.22);List<EngineerArmLocomotion.Grip>candidates=new ArrayList<>();Vec3 top=new Vec3(center.f_82479_,plan.top()+.04,center.f_82481_).m_82549_(side).m_82549_(out.m_82490_(.12));Vec3 ledge=new Vec3(center.f_82479_,Math.min(plan.top()-.18,block.m_123342_()+(arm<6?.78:.28)),center.f_82481_).m_82549_(out.m_82490_(.54)).m_82549_(side);if(body.f_82480_+1.1>plan.top())candidates.add(new EngineerArmLocomotion.Grip(arm,top,Direction.UP));candidates.add(new EngineerArmLocomotion.Grip(arm,ledge,plan.outside()));for(var g:plan.original())if(g.arm()==arm)candidates.add(g);candidates.add(new EngineerArmLocomotion.Grip(arm,top,Direction.UP));for(var g:candidates)if(EngineerArmLocomotion.reachableFrom(player,arm,body,g.point())&&EngineerArmLocomotion.touches(player,g)){result.add(g);break;}}return result;}}
