/*
 * Turns one tick of player state into arm-driven movement and the grip points the arms show.
 * sample reads the player into a Frame, and advance runs a fixed pipeline over it: deployment,
 * release, support scan, heading, surface-travel choice, altitude, clamped movement, then gait.
 * Deployment, gait, altitude, release and support-reach trackers plus the surfaceTravel flag
 * persist between ticks. Each early exit clears them through unsupported, so a later supported
 * tick starts fresh. The static helpers floor, bodyClear, touches and reachableFrom are world
 * queries that the mantle code also uses.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.mcreator.akashiclibrary.mech.arms.octo.Grips;
import net.mcreator.akashiclibrary.mech.arms.octo.TentacleGait;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class EngineerArmLocomotion {
    /**
     * Grip's shorter constructors fill grasp: the four-argument form gives 1 when planted and 0
     * otherwise, and the three-argument form is always planted with grasp 1.
     */
    public record Grip(int arm,Vec3 point,Direction face,boolean planted,float grasp){public Grip(int arm,Vec3 point,Direction face,boolean planted){this(arm,point,face,planted,planted?1f:0f);}public Grip(int arm,Vec3 point,Direction face){this(arm,point,face,true,1f);}}
    /**
     * The compact constructor copies grips, so later changes to the caller's list don't reach the
     * state. realSupports is counted separately from grips because displayed grips can lag behind
     * the faces that actually carry the body.
     */
    public record State(EngineerArmMovement.Mode mode,List<Grip>grips,float travelDeployment,EngineerArmMovement.Motion motion,int realSupports){public State{grips=List.copyOf(grips);}
        /**
         * realSupports defaults to the number of planted grips in the list.
         */
        public State(EngineerArmMovement.Mode mode,List<Grip>grips,float travelDeployment,EngineerArmMovement.Motion motion){this(mode,grips,travelDeployment,motion,(int)grips.stream().filter(Grip::planted).count());}
        public State(EngineerArmMovement.Mode mode,List<Grip>grips,float travelDeployment){this(mode,grips,travelDeployment,new EngineerArmMovement.Motion(EngineerArmMovement.Mode.NONE,0,0,0));}
        /**
         * Both conditions must hold: the motion must report support, and at least two real
         * supports must exist.
         */
        public boolean supported(){return motion.supported()&&realSupports>=2;}
        public static State idle(){return new State(EngineerArmMovement.Mode.NONE,List.of(),0);}}
    private final EngineerTravelArms.Deployment deployment=new EngineerTravelArms.Deployment();
    private final TentacleGait gait=new TentacleGait();
    private final EngineerArmAltitude altitude=new EngineerArmAltitude();
    private final EngineerArmRelease release=new EngineerArmRelease();
    private final EngineerArmSupportReach supportReach=new EngineerArmSupportReach();
    private boolean surfaceTravel;
    /**
     * Per-tick snapshot. clear, collide and destinationAllowed are callbacks, so advance never
     * touches a Player directly and can run over any BlockGetter.
     */
    public record Frame(long tick,BlockGetter world,Vec3 feet,Vec3 body,Vec3 look,float yaw,double floor,double velocityY,
            Predicate<Vec3>clear,UnaryOperator<Vec3>collide,Predicate<Vec3>destinationAllowed){}

    public double selectedHeight(){return altitude.selected();}
    public boolean released(){return release.released();}
    /**
     * A release request also drops surface travel and every tracked reference, so grabbing again
     * re-scans from scratch instead of reusing stale footholds.
     */
    public void release(boolean requested,long tick){release.set(requested,tick);if(requested){surfaceTravel=false;gait.clear();altitude.clearReference();supportReach.clear();}}
    public State sample(Player player,boolean movementEnabled,boolean ownerAvailable,EngineerArmMovement.Input input){
        // Any one of these player states, or an unavailable owner, makes stop() reset deployment
        // as well as the trackers.
        if(!ownerAvailable||player.m_20159_()||player.m_5803_()||player.m_21255_()||player.m_150110_().f_35935_)return stop();
        // destinationAllowed (below) moves the player's current box to the target and needs that
        // target's chunk loaded and the box inside the world border.
        Level level=player.m_9236_();
        return advance(new Frame(player.f_19797_,level,player.m_20182_(),Grips.body(player),player.m_20154_(),player.m_146908_(),floor(player),player.m_20184_().f_82480_,at->bodyClear(player,at),m->Grips.collide(level,player,m),
                at->level.m_46805_(BlockPos.m_274446_(at))&&level.m_6857_().m_61935_(player.m_20191_().m_82383_(at.m_82546_(player.m_20182_())))),movementEnabled,ownerAvailable,input);}
    public State advance(Frame frame,boolean movementEnabled,boolean ownerAvailable,EngineerArmMovement.Input input){
        // Deployment advances even when movement is disabled, so its amount can retract. Until it
        // is ready, the state carries only that amount.
        if(!ownerAvailable)return stop();deployment.advance(frame.tick(),movementEnabled);if(!movementEnabled||!deployment.ready())return unsupported();
        if(input==null)input=EngineerArmMovement.Input.idle();var level=frame.world();var body=frame.body();double floor=frame.floor();var feet=frame.feet();
        // The grounded test passes release.tick a true only when a floor exists, the feet are
        // within 0.06 of it and vertical velocity is at most 0.05.
        boolean wasReleased=release.released();if(release.tick(frame.tick(),Double.isFinite(floor)&&Math.abs(feet.f_82480_-floor)<0.06&&frame.velocityY()<=0.05))return unsupported();
        if(wasReleased)altitude.settleDown(0);
        // The reach comes from the altitude tracker at the current height above the floor. With no
        // floor that height is NaN, and what reach() returns for it is left to that class.
        var support=supportReach.sample(body,altitude.reach(feet.f_82480_-floor),r->Grips.scan(level,body,r));
        double reach=support.reach();var nearby=support.faces();int planted=support.count();
        // Fewer than two supporting faces clears all trackers and yields no grips, rather than
        // moving on a single anchor.
        if(planted<2)return unsupported();
        // The heading is built from forward and strafe only, with the two trailing flags false, so
        // flatWish stays horizontal and vertical intent is added later.
        var surfaceInput=new EngineerArmMovement.Input(input.forward(),input.strafe(),false,false);var travelDirection=EngineerOctoMotion.heading(frame.look(),frame.yaw(),surfaceInput);var flatWish=EngineerOctoMotion.wish(travelDirection);
        boolean openAhead=EngineerArmPassage.canAdvance(feet,flatWish,frame.clear());
        // Side contact means any face whose axis is not Y lies within 2.25 of the body by the rect
        // measure. Overhead support needs a DOWN face within 4.
        boolean blockedFootSurface=nearby.stream().anyMatch(f->f.dir().m_122434_()!=Direction.Axis.Y&&f.rect().m_272282_(body)<2.25);
        boolean supportedOverhead=nearby.stream().anyMatch(f->f.dir()==Direction.DOWN&&f.rect().m_272282_(body)<4);
        // Jumping or descending against a side face with no room ahead switches to surface travel.
        // Losing the floor does so unconditionally.
        if((input.jump()||input.descend())&&blockedFootSurface&&!openAhead)surfaceTravel=true;
        if(!Double.isFinite(floor))surfaceTravel=true;
        // Surface travel ends only over a real floor with room ahead, and only when side and
        // overhead contact are gone or the body is under selected height + 0.25. Descending then
        // re-seats the altitude at the current height.
        if(surfaceTravel&&Double.isFinite(floor)&&openAhead&&(!blockedFootSurface&&!supportedOverhead||feet.f_82480_-floor<altitude.selected()+.25)){surfaceTravel=false;if(input.descend())altitude.settleDown(feet.f_82480_-floor);}
        double vertical;
        // In surface travel, jump gives +0.4 and descend −0.4, and both cancel to 0. Otherwise the
        // altitude tracker steers toward floor + fitted height, and vertical is 0 when no base
        // floor is found.
        if(surfaceTravel){altitude.clearReference();vertical=.4*((input.jump()?1:0)-(input.descend()?1:0));}else{altitude.update(frame.tick(),input);double baseFloor=altitude.referenceFloor(feet,floor,flatWish);double height=altitude.fittedHeight(feet,baseFloor,flatWish,frame.clear());vertical=Double.isFinite(baseFloor)?EngineerArmAltitude.velocity(baseFloor+height,feet.f_82480_):0;}
        var wish=flatWish.m_82520_(0,EngineerArmAltitude.descending(vertical,input),0);
        // The desired motion is clamped so the body stays within reach of the held faces. If the
        // destination fails the frame's check, the whole move is zeroed rather than shortened.
        var desired=EngineerOctoMotion.conveniences(feet,wish,input.descend(),floor,frame.clear());var movement=Grips.clampHeld(body,desired,reach,nearby,frame.collide());var destination=feet.m_82549_(movement);if(!frame.destinationAllowed().test(destination))movement=Vec3.f_82478_;
        // The gait is given the predicted body position after this tick's movement, so steps are
        // planned from where the body will be.
        gait.tick(level,nearby,body.m_82549_(movement),frame.yaw(),movement,reach,TentacleGait.overshoot(0.65),floor);
        var displayedGrips=new ArrayList<Grip>();int down=0,up=0,side=0;var arms=new int[]{7,6,5,4};
        // grasp is 1 once phase reaches 1, and 1−sin(π·phase) before that: phase 0 gives 1, 0.5
        // gives 0, 0.9 gives about 0.69. Display points sit 0.035 off the face, and gait slots 0–3
        // are reported as arms 7, 6, 5, 4.
        for(int arm=0;arm<4;arm++){var g=gait.grip(arm);if(g==null)continue;float phase=gait.phase(arm);float amount=phase>=1?1:(float)(1-Math.sin(Math.PI*phase));Vec3 attachment=gait.displayPoint(arm).m_82549_(Vec3.m_82528_(g.face().m_122436_()).m_82490_(0.035));displayedGrips.add(new Grip(arms[arm],attachment,g.face(),phase>=1,amount));if(g.face()==Direction.UP)up++;else if(g.face()==Direction.DOWN)down++;else side++;}
        // CEILING needs strictly more DOWN than UP grips and at least as many DOWN as side grips.
        // For example down 2, up 1, side 1 gives CEILING, and down 1, up 0, side 2 gives WALL.
        EngineerArmMovement.Mode mode=down>up&&down>=side?EngineerArmMovement.Mode.CEILING:side>up?EngineerArmMovement.Mode.WALL:EngineerArmMovement.Mode.GROUND;
        // MANTLE marks ticks where the convenience step added lift beyond the wished vertical by
        // more than 0.01, with a floor of 0.01.
        if(desired.f_82480_>Math.max(0.01,wish.f_82480_+0.01))mode=EngineerArmMovement.Mode.MANTLE;
        // realSupports is the scanned face count, not the number of displayed grips.
        return new State(mode,displayedGrips,deployment.amount(),new EngineerArmMovement.Motion(mode,movement.f_82479_,movement.f_82480_,movement.f_82481_),planted);
    }
    /**
     * Casts five rays 9 blocks down from 0.001 above the feet: at the center and at four corners
     * offset by min(0.27, 0.45·width). For width 0.6 the offset is 0.27, and for width 0.4 it is
     * 0.18. The result is the highest UP-face hit, or NaN when no ray hits one.
     */
    private static double floor(Player p){return floor(p.m_9236_(),p.m_20182_(),p.m_20205_(),p);}public static double floor(BlockGetter world,Vec3 feet,double width,Entity self){double result=Double.NaN;double radius=Math.min(0.27,width*.45);for(double[]offset:new double[][]{{0,0},{-radius,-radius},{-radius,radius},{radius,-radius},{radius,radius}}){Vec3 origin=feet.m_82520_(offset[0],.001,offset[1]);BlockHitResult hit=world.m_45547_(new ClipContext(origin,origin.m_82520_(0,-9,0),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,self));if(hit.m_6662_()==HitResult.Type.BLOCK&&hit.m_82434_()==Direction.UP)result=Double.isFinite(result)?Math.max(result,hit.m_82450_().f_82480_):hit.m_82450_().f_82480_;}return result;}
    /**
     * Checks the standing-pose box rather than the current one, grown by 0.001. It must lie inside
     * the border, in a loaded chunk, and free of collisions.
     */
    public static boolean bodyClear(Player p,Vec3 at){AABB box=p.m_6972_(Pose.STANDING).m_20393_(at).m_82406_(0.001);return p.m_9236_().m_6857_().m_61935_(box)&&p.m_9236_().m_46805_(BlockPos.m_274446_(at))&&p.m_9236_().m_45756_(p,box);}
    private State unsupported(){surfaceTravel=false;gait.clear();altitude.clearReference();supportReach.clear();return new State(EngineerArmMovement.Mode.NONE,List.of(),deployment.amount());}
    private State stop(){deployment.reset();return unsupported();}
    /**
     * The ray runs from 0.04 outside the face to 0.12 inside it along the normal, so the grip
     * counts only when that same face is hit within this short span.
     */
    static boolean touches(Player p,Grip g){Vec3 point=g.point(),normal=Vec3.m_82528_(g.face().m_122436_());if(!p.m_9236_().m_46805_(BlockPos.m_274446_(point)))return false;BlockHitResult hit=p.m_9236_().m_45547_(new ClipContext(point.m_82549_(normal.m_82490_(.04)),point.m_82546_(normal.m_82490_(.12)),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p));return hit.m_6662_()==HitResult.Type.BLOCK&&hit.m_82434_()==g.face();}
    /**
     * The arm root is rotated by the player's yaw about the vertical and offset from the body.
     * Points beyond about 3.3 blocks (10.89 squared) fail, as do points whose line from the root
     * hits a block.
     */
    static boolean reachableFrom(Player p,int arm,Vec3 body,Vec3 point){Vector3f root=EngineerTravelArms.root(arm);double yaw=Math.toRadians(p.m_146908_()),cos=Math.cos(yaw),sin=Math.sin(yaw);var origin=body.m_82520_(cos*root.x-sin*root.z,root.y,sin*root.x+cos*root.z);if(!p.m_9236_().m_46805_(BlockPos.m_274446_(point))||origin.m_82557_(point)>10.889999999999999)return false;BlockHitResult hit=p.m_9236_().m_45547_(new ClipContext(origin,point,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,p));return hit.m_6662_()!=HitResult.Type.BLOCK;}
}
