/*
 * Builds the engineer arms' geometry from a rig pose as a flat list of coloured, untextured quads.
 * faces walks each arm's joint chain, placing tubes along its segments and a hand at the tip, and
 * adds the backpack unless firstPerson is set. Every shape goes through profile, a lathe that
 * sweeps rings of {z, radius} around a local Z axis, or through box. Both emit via quad, which
 * bakes the matrix into the points.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mech.arms.EngineerTravelArms;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EngineerArmMesh{
private static final int CORE=0x242B32;private static final int JOINT=0x111920;private static final int STEEL=0x78838B;private static final int EDGE=0xB3BDC0;private static final int BRASS=0xBA8650;private static final int LIGHT=0xF4B558;
/**
 * Each segment matrix maps local +Z onto the joint-to-joint direction and scales Z by length/.18,
 * so profiles authored from 0 to .18 span the segment; a .36 segment scales by 2. The radius
 * shrinks .0011 per segment and every fourth band is brass. The hand reads the last joint, so an
 * arm needs at least one.
 */
public static List<Face>faces(EngineerArmRig.Pose pose,boolean firstPerson){ArrayList<Face>out=new ArrayList<>();if(!firstPerson)backpack(out);for(var arm:pose.arms()){var joints=arm.joints();for(int index=0;index<joints.size()-1;index++){Vector3f a=joints.get(index),b=joints.get(index+1);Vector3f axis=new Vector3f(b).sub(a).normalize();Matrix4f m=new Matrix4f().translate(a).rotate(new Quaternionf().rotationTo(new Vector3f(0,0,1),axis));m.scale(1,1,a.distance(b)/.18F);float r=.104F-index*.0011F;profile(out,m,new float[][]{{0,r*.67F},{.18F,r*.67F}},8,JOINT,false);profile(out,m,new float[][]{{.025F,r*.91F},{.043F,r*1.13F},{.12F,r*1.13F},{.145F,r*.91F}},8,STEEL,true);profile(out,m,new float[][]{{.047F,r*1.14F},{.067F,r*1.14F}},8,index%4==0?BRASS:CORE,false);}Vector3f tip=joints.get(joints.size()-1);Matrix4f hand=new Matrix4f().translate(tip).rotate(new Quaternionf().rotationTo(new Vector3f(0,0,1),arm.aim()));profile(out,hand,new float[][]{{-.07F,.10F},{0,.17F},{.15F,.17F},{.21F,.105F}},8,CORE,true);profile(out,hand,new float[][]{{.145F,.174F},{.172F,.174F}},8,BRASS,false);if(arm.tool()==EngineerArmRig.Tool.DRILL)drill(out,hand,pose.time());else claw(out,hand,arm.opening());}return List.copyOf(out);}
private static void backpack(List<Face>out){box(out,new Matrix4f(),-.29F,.82F,-.57F,.58F,.69F,.29F,CORE);box(out,new Matrix4f(),-.19F,.88F,-.605F,.38F,.57F,.035F,STEEL);for(int index=0;index<5;index++)box(out,new Matrix4f(),-.16F,.94F+index*.085F,-.627F,.32F,.028F,.022F,JOINT);for(int side:new int[]{-1,1}){box(out,new Matrix4f(),side*.32F-.035F,.84F,-.56F,.07F,.66F,.23F,BRASS);for(float y:new float[]{.94F,1.40F}){Matrix4f m=new Matrix4f().translate(side*.23F,y,-.41F).rotateY((float)(side*Math.PI/2));profile(out,m,new float[][]{{-.07F,.15F},{.09F,.15F},{.13F,.11F}},8,STEEL,true);}box(out,new Matrix4f(),side*.22F-.027F,.78F,-.285F,.054F,.73F,.035F,JOINT);}
// Sockets for root indices 4 to 7, each turned π about Y.
for(int index=4;index<8;index++){Vector3f root=EngineerTravelArms.root(index);Matrix4f m=new Matrix4f().translate(root).rotateY((float)Math.PI);profile(out,m,new float[][]{{-.025F,.12F},{.045F,.12F},{.07F,.09F}},8,CORE,true);}
Matrix4f core=new Matrix4f().translate(0,1.21F,-.65F).rotateY((float)Math.PI);profile(out,core,new float[][]{{0,.135F},{.055F,.135F},{.07F,.09F}},8,BRASS,false);profile(out,core,new float[][]{{.071F,.076F},{.079F,.076F}},8,LIGHT,false);}
/**
 * Three fingers sit 120° apart around the wrist axis. As opening goes from 0 to 1, the knuckle
 * moves out from .19 to .35 and the tip from .06 to .24.
 */
private static void claw(List<Face>out,Matrix4f wrist,float opening){profile(out,wrist,new float[][]{{.20F,.071F},{.22F,.071F}},8,LIGHT,false);for(int index=0;index<3;index++){Matrix4f m=new Matrix4f(wrist).rotateZ((float)(Math.PI*2*index/3));Vector3f a=new Vector3f(.105F,0,.13F),b=new Vector3f(.19F+opening*.16F,0,.38F),c=new Vector3f(.06F+opening*.18F,0,.62F);finger(out,m,a,b,.072F,.055F,STEEL);finger(out,m,b,c,.056F,.016F,EDGE);Matrix4f pin=new Matrix4f(m).translate(b).rotateX((float)(Math.PI/2));profile(out,pin,new float[][]{{-.066F,.047F},{.066F,.047F}},8,BRASS,false);}}
/**
 * The whole bit spins time*8 radians about the wrist axis. Seven flutes follow the cone from
 * radius .19 at z .25 down to 0 at .79, each turned .6 rad further; the last, at z .652, has a
 * radius of about .049.
 */
private static void drill(List<Face>out,Matrix4f wrist,float time){Matrix4f m=new Matrix4f(wrist).rotateZ(time*8);profile(out,m,new float[][]{{.17F,.19F},{.25F,.19F},{.79F,0}},8,STEEL,true);for(int index=0;index<7;index++){float z=.25F+index*.067F,radius=(.79F-z)/.54F*.19F;Matrix4f flute=new Matrix4f(m).rotateZ(index*.6F);profile(out,flute,new float[][]{{z,radius},{z+.025F,radius+.026F},{z+.043F,Math.max(0,radius-.016F)}},8,EDGE,false);}}
private static void finger(List<Face>out,Matrix4f parent,Vector3f a,Vector3f b,float radiusA,float radiusB,int color){Vector3f axis=new Vector3f(b).sub(a);float length=axis.length();Matrix4f m=new Matrix4f(parent).translate(a).rotate(new Quaternionf().rotationTo(new Vector3f(0,0,1),axis.normalize()));profile(out,m,new float[][]{{0,radiusA},{length,radiusB}},4,color,true);}
/**
 * Side quads run between consecutive rings starting at angle π/8, and when faceting is set every
 * third side is edge-coloured. Each end ring is capped by a fan whose quads repeat their last
 * point, giving sides-2 triangles (six for eight sides).
 */
static void profile(List<Face>out,Matrix4f m,float[][]rings,int sides,int color,boolean faceting){for(int ring=0;ring<rings.length-1;ring++)for(int side=0;side<sides;side++){float a=(float)(Math.PI*2*side/sides+Math.PI/8),b=(float)(Math.PI*2*(side+1)/sides+Math.PI/8);quad(out,m,at(rings[ring],a),at(rings[ring],b),at(rings[ring+1],b),at(rings[ring+1],a),faceting&&side%3==0?EDGE:color);}for(int cap:new int[]{0,rings.length-1})for(int index=1;index<sides-1;index++){float angle=(float)(Math.PI/8);float a=(float)(Math.PI*2*index/sides+angle),b=(float)(Math.PI*2*(index+1)/sides+angle);quad(out,m,at(rings[cap],angle),at(rings[cap],a),at(rings[cap],b),at(rings[cap],b),color);}}
private static Vector3f at(float[]ring,float angle){return new Vector3f((float)Math.cos(angle)*ring[1],(float)Math.sin(angle)*ring[1],ring[0]);}
private static void quad(List<Face>out,Matrix4f m,Vector3f a,Vector3f b,Vector3f c,Vector3f d,int color){out.add(new Face(new Vector3f[]{m.transformPosition(a),m.transformPosition(b),m.transformPosition(c),m.transformPosition(d)},color));}
/**
 * Corner bits 1, 2 and 4 select x+w, y+h and z+d. Corners are copied for each face because
 * transformPosition writes its result into the vector it is given.
 */
static void box(List<Face>out,Matrix4f m,float x,float y,float z,float w,float h,float d,int color){Vector3f[]v=new Vector3f[8];for(int index=0;index<8;index++)v[index]=new Vector3f(x+((index&1)==0?0:w),y+((index&2)==0?0:h),z+((index&4)==0?0:d));for(int[]face:new int[][]{{0,1,3,2},{4,6,7,5},{0,4,5,1},{2,3,7,6},{0,2,6,4},{1,5,7,3}})quad(out,m,new Vector3f(v[face[0]]),new Vector3f(v[face[1]]),new Vector3f(v[face[2]]),new Vector3f(v[face[3]]),color);}
/**
 * uv stays null for every face built here.
 */
public record Face(Vector3f[]points,int color,float[][]uv){public Face(Vector3f[]points,int color){this(points,color,null);}}}
