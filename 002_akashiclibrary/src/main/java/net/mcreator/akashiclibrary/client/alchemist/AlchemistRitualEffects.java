/*
 * Tracks one ritual effect per player for 190 game ticks, built from a start time, a centre point
 * and six origin points. receive checks and stores the data, or removes the entry when the tag is
 * empty. tick drops entries whose player is missing or inactive, and expired ones. render builds
 * six return points from AlchemistCatalystView.launch each frame and passes them with the stored
 * points to AlchemistRitualShapes. channeling and progress read the same stored start time, and a
 * change of client level empties all state.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.alchemist.AlchemistRitualRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AlchemistRitualEffects {
 private record Fx(long time, Vector3f center, List<Vector3f> origins) {}
 private static final Map<UUID, Fx> FX = new LinkedHashMap<>(); private static Object level;
 private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(65536));
 public static void clear(){ FX.clear(); level = Minecraft.m_91087_().f_91073_; }
 /**
  * Returns age in ticks plus the partial tick. With no entry it returns positive infinity, so
  * progress reads 1 and channeling receives Long.MAX_VALUE after the cast.
  */
 private static float age(AbstractClientPlayer p,float pt){ Fx f=FX.get(p.m_20148_()); return f==null?Float.POSITIVE_INFINITY:(p.m_9236_().m_46467_()-f.time)+pt; }
 public static boolean channeling(AbstractClientPlayer p){ return p!=null && AlchemistRitualRules.channeling((long)age(p,0F)); }
 /**
  * Maps age onto 0 to 1 over 36 ticks; for example, 18.5 ticks gives about 0.51.
  */
 public static float progress(AbstractClientPlayer p,float pt){ return Math.max(0F,Math.min(1F,age(p,pt)/36F)); }
 /**
  * An empty tag removes the player's effect. Stamps more than two ticks ahead or at least 190
  * ticks old are dropped. So is a centre more than 128 blocks from the player, or any origin more
  * than 64 blocks from the centre. At 24 entries the oldest is evicted only when this player is
  * new, so an update never pushes out another player.
  */
 public static void receive(AbstractClientPlayer p,CompoundTag tag){ Minecraft mc=Minecraft.m_91087_(); if(mc.f_91073_==null)return; if(level!=mc.f_91073_)clear(); if(tag.m_128456_()){FX.remove(p.m_20148_());return;} long t=tag.m_128454_("Time"); long a=mc.f_91073_.m_46467_()-t; if(a<-2||a>=190)return; Vector3f c=new Vector3f((float)tag.m_128459_("X"),(float)tag.m_128459_("Y"),(float)tag.m_128459_("Z")); Vec3 o=p.m_20318_(0F); if(!c.isFinite()||new Vector3f(c).sub((float)o.f_82479_,(float)o.f_82480_,(float)o.f_82481_).length()>128F)return; ListTag list=tag.m_128437_("Origins",10); if(list.size()!=6)return; List<Vector3f> v=new ArrayList<>(); for(int i=0;i<6;i++){CompoundTag e=list.m_128728_(i); Vector3f q=new Vector3f((float)e.m_128459_("X"),(float)e.m_128459_("Y"),(float)e.m_128459_("Z")); if(!q.isFinite()||q.distance(c)>64)return; v.add(q);} if(FX.size()>=24&&!FX.containsKey(p.m_20148_()))FX.remove(FX.keySet().iterator().next()); FX.put(p.m_20148_(),new Fx(t,c,v)); }
 @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e){ if(e.phase!=TickEvent.Phase.END)return; Minecraft mc=Minecraft.m_91087_(); if(level!=mc.f_91073_)clear(); if(mc.f_91073_==null)return; FX.entrySet().removeIf(en->{ Player p=mc.f_91073_.m_46003_(en.getKey()); return !(p instanceof AbstractClientPlayer cp)||!AlchemistClient.active(cp)||mc.f_91073_.m_46467_()-en.getValue().time>=190; }); }
 /**
  * Return points are recomputed from the player's current state each frame rather than stored.
  * Entries whose player is not loaded are skipped.
  */
 @SubscribeEvent public static void render(RenderLevelStageEvent e){ if(e.getStage()!=RenderLevelStageEvent.Stage.AFTER_PARTICLES||FX.isEmpty())return; Minecraft mc=Minecraft.m_91087_(); if(mc.f_91073_==null)return; Vec3 eye=e.getCamera().m_90583_(); PoseStack pose=e.getPoseStack(); pose.m_85836_(); pose.m_85837_(-eye.f_82479_,-eye.f_82480_,-eye.f_82481_); for(var en:FX.entrySet()){Player p=mc.f_91073_.m_46003_(en.getKey()); if(p instanceof AbstractClientPlayer cp){Fx f=en.getValue(); List<Vector3f> ret=new ArrayList<>(); for(int i=0;i<6;i++){Vec3 r=AlchemistCatalystView.launch(cp,i,e.getPartialTick()); ret.add(new Vector3f((float)r.f_82479_,(float)r.f_82480_,(float)r.f_82481_));} AlchemistCatalystView.draw(pose,BUFFER,AlchemistRitualShapes.faces((mc.f_91073_.m_46467_()-f.time)+e.getPartialTick(),f.center,f.origins,ret));}} BUFFER.m_109911_(); pose.m_85849_(); }
 private AlchemistRitualEffects(){}
}
