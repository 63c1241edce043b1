/*
 * Draws a glowing beam between two world points as camera-facing ribbons, with an end flare and
 * six sparks that loop over time. render builds the frame from side, and ribbon emits each quad.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

public final class EngineerArmBeamRenderer{
private EngineerArmBeamRenderer(){}
/**
 * Non-finite ends, or ends closer than about 0.03 apart, are skipped. Three nested ribbons
 * (half-widths .09 and .044 pulsing by up to 5.5%, plus a fixed .014 core) layer the glow. Each
 * spark's age cycles from 0 to 1: at age 0.5 it sits .30 out and .14 back from the end, with alpha
 * 100.
 */
public static void render(PoseStack pose,MultiBufferSource buffers,Vec3 start,Vec3 end,Vec3 camera,float time,int arm){if(!Double.isFinite(start.m_82556_())||!Double.isFinite(end.m_82556_())||start.m_82557_(end)<1.0E-3D)return;var out=buffers.m_6299_(RenderType.m_110502_());Vec3 axis=end.m_82546_(start).m_82541_(),side=side(start,end,camera),up=axis.m_82537_(side).m_82541_();double pulse=1+.055D*Math.sin(time*1.35D+arm);pose.m_85836_();pose.m_85837_(-camera.f_82479_,-camera.f_82480_,-camera.f_82481_);ribbon(out,pose,start,end,side.m_82490_(.09D*pulse),255,40,10,35);ribbon(out,pose,start,end,side.m_82490_(.044D*pulse),255,95,30,125);ribbon(out,pose,start,end,side.m_82490_(.014D),255,244,213,255);ribbon(out,pose,end.m_82546_(up.m_82490_(.13D)),end.m_82549_(up.m_82490_(.13D)),side.m_82490_(.13D),255,110,30,95);for(int index=0;index<6;index++){double angle=Math.PI*index/3+arm*.4D;double age=(time*.14D+index*.173D+arm*.071D)%1;Vec3 outward=side.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle)));Vec3 spark=end.m_82549_(outward.m_82490_(.08D+.44D*age)).m_82546_(axis.m_82490_(.06D+.16D*age));ribbon(out,pose,spark.m_82546_(outward.m_82490_(.12D*(1-age))),spark,side.m_82490_(.009D*(1-age)),255,210,110,(int)(200*(1-age)));}pose.m_85849_();}
/**
 * If the camera lies on the beam line the cross product vanishes, so a world axis that is not near
 * the beam direction is used instead.
 */
public static Vec3 side(Vec3 start,Vec3 end,Vec3 camera){Vec3 axis=end.m_82546_(start).m_82541_(),side=axis.m_82537_(camera.m_82546_(start));if(side.m_82556_()<1.0E-6D)side=axis.m_82537_(Math.abs(axis.f_82480_)>.9D?new Vec3(1,0,0):new Vec3(0,1,0));return side.m_82541_();}
/**
 * side is the half-width: the corners run start-side, start+side, end+side, end-side.
 */
private static void ribbon(VertexConsumer out,PoseStack pose,Vec3 start,Vec3 end,Vec3 side,int red,int green,int blue,int alpha){Vec3[]points={start.m_82546_(side),start.m_82549_(side),end.m_82549_(side),end.m_82546_(side)};for(Vec3 point:points)out.m_252986_(pose.m_85850_().m_252922_(),(float)point.f_82479_,(float)point.f_82480_,(float)point.f_82481_).m_6122_(red,green,blue,alpha).m_5752_();}}
