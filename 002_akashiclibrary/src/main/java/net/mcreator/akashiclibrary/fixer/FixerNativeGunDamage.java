/*
 * Scales the damage of bullets fired from a mounted gun. When a kinetic bullet joins a server
 * level, the bullet is tagged only if its owner is an active player holding the owned gun, that
 * gun has a known index, and the bullet's gun id matches. Stance 3 picks the shotgun multiplier
 * and any other stance picks the pistol one, and the value is stored on the bullet under RATIO. At
 * lowest priority, the pre-hurt event multiplies the base damage by that ratio.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="akashic_library")
public final class FixerNativeGunDamage {
    public static final String RATIO="AkashicFixerNativeDamageRatio";
    public static boolean tagged(Entity bullet){return bullet!=null&&bullet.getPersistentData().m_128441_(RATIO);}
    @SubscribeEvent public static void spawn(EntityJoinLevelEvent e){if(e.getLevel().m_5776_()||!(e.getEntity() instanceof EntityKineticBullet bullet)||!(bullet.m_19749_() instanceof ServerPlayer p)||!FixerRuntime.active(p)||!FixerNativeGun.owns(p,p.m_21205_()))return;ItemStack stack=p.m_21205_();IGun gun=IGun.getIGunOrNull(stack);CommonGunIndex index=TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);if(index==null||!bullet.getGunId().equals(gun.getGunId(stack))){return;}FixerConfig.Values config=FixerConfig.get();double multiplier=FixerRuntime.state(p).stance==3?config.shotgunDamageMultiplier:config.pistolDamageMultiplier;bullet.getPersistentData().m_128347_(RATIO,multiplier);}
    /**
     * The result is clamped to 0..Float.MAX_VALUE; for example, 6 × 1.5 gives 9, and a negative
     * ratio gives 0.
     */
    @SubscribeEvent(priority=EventPriority.LOWEST) public static void damage(EntityHurtByGunEvent.Pre e){if(e.getLogicalSide().isServer()&&tagged(e.getBullet()))e.setBaseAmount((float)Math.min(Float.MAX_VALUE,Math.max(0,e.getBaseAmount()*e.getBullet().getPersistentData().m_128459_(RATIO))));}
    private FixerNativeGunDamage(){}
}
