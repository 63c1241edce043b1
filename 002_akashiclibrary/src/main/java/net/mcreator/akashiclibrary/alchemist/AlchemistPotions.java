/*
 * Turns the selected equipped potion into a thrown AlchemistBomb and later applies its effects
 * where the bomb lands. throwSelected checks that the alchemist is active, the cooldown, and a cap
 * of 16 tracked bombs. It then spawns the bomb with a copy of the potion, starts the cooldown,
 * records the shot in the runtime state, and saves and syncs. impact gathers living entities near
 * the hit point and scales each effect's duration by distance falloff. It applies an effect only
 * when the friend/foe rule allows it.
 */
package net.mcreator.akashiclibrary.alchemist;

import java.util.List;

import net.mcreator.akashiclibrary.chef.ChefParties;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class AlchemistPotions {
    public static boolean throwSelected(ServerPlayer player){
        if(!AlchemistRuntime.active(player)||player.f_36096_!=player.f_36095_||player.m_6117_())return false;
        AlchemistRuntime.State state=AlchemistRuntime.state(player);AlchemistPotionStorage p=state.potions;long now=player.m_9236_().m_46467_();
        // Refuses while the cooldown runs or once 16 bombs are already tracked.
        if(!AlchemistPotionRules.ready(now,p.nextUse)||state.bombs.size()>=16)return false;ItemStack base=p.selected();
        // Limits the warning message to once per 20 ticks through state.notice.
        if(!AlchemistPotionStorage.canEquip(base)){if(now>=state.notice){state.notice=now+20;player.m_5661_(Component.m_237113_("선택한 물약 칸에 효과가 있는 물약을 장착하세요."),true);}return false;}
        // If spawning fails, the method exits before the bomb is tracked or the cooldown starts.
        AlchemistBomb bomb=new AlchemistBomb(player,state.equipment.m_8020_(0),0,1);bomb.potion(base.m_41777_());if(!player.m_284548_().m_7967_(bomb))return false;state.bombs.add(bomb);
        // Sets the next allowed throw to 100 ticks from now and marks this shot as a potion shot,
        // not a catalyst shot, before saving and syncing.
        p.nextUse=now+AlchemistPotionRules.COOLDOWN;state.shot=now;state.potionShot=true;state.catalystShot=false;state.visualPotion=base.m_41777_();player.m_21011_(InteractionHand.MAIN_HAND,true);player.m_284548_().m_6263_(null,player.m_20185_(),player.m_20186_(),player.m_20189_(),SoundEvents.f_12437_,SoundSource.PLAYERS,.7f,1.1f);AlchemistRuntime.save(player);AlchemistRuntime.sync(player);return true;
    }
    /**
     * Counts as friendly: the player, entities m_7307_ accepts, players in the same ChefParties
     * party, and tamed animals whose owner is the player or is friendly to the player.
     */
    static boolean friendly(ServerPlayer player,LivingEntity target){if(target==player||player.m_7307_(target))return true;if(target instanceof Player other)return ChefParties.same(player.m_20148_(),other.m_20148_());if(target instanceof TamableAnimal tame&&tame.m_269323_() instanceof Player owner)return owner==player||player.m_7307_(owner)||ChefParties.same(player.m_20148_(),owner.m_20148_());return false;}
    /**
     * The two named effects flip on the target's m_21222_. f_19601_ helps only when it is false
     * and f_19602_ only when it is true. Every other effect helps when its category is BENEFICIAL.
     */
    static boolean helpful(MobEffect effect,LivingEntity target){if(effect==MobEffects.f_19601_)return !target.m_21222_();if(effect==MobEffects.f_19602_)return target.m_21222_();return effect.m_19483_()==MobEffectCategory.BENEFICIAL;}
    public static void impact(ServerPlayer player,AlchemistBomb bomb,Vec3 hit,ItemStack stack){
        // Measures distance to the nearest point of each target's box, not to its centre. A hit 3
        // blocks from the box gives falloff 0.8125. Targets blocked by terrain between the hit and
        // the box centre are skipped.
        List<MobEffectInstance>effects=PotionUtils.m_43547_(stack);int hits=0;for(LivingEntity target:player.m_284548_().m_6443_(LivingEntity.class,new AABB(hit,hit).m_82400_(6),e->e.m_6084_()&&!e.m_5833_())){AABB box=target.m_20191_();Vec3 closest=new Vec3(Math.max(box.f_82288_,Math.min(box.f_82291_,hit.f_82479_)),Math.max(box.f_82289_,Math.min(box.f_82292_,hit.f_82480_)),Math.max(box.f_82290_,Math.min(box.f_82293_,hit.f_82481_)));double quality=AlchemistRules.falloff(closest.m_82554_(hit));if(quality<=0||player.m_9236_().m_45547_(new ClipContext(hit,target.m_20191_().m_82399_(),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,bomb)).m_6662_()!=HitResult.Type.MISS)continue;
            // Helpful effects reach only allies and harmful ones only enemies. Amplifier and the
            // remaining fields are copied, while the duration is scaled by quality.
            boolean ally=friendly(player,target),enemy=AlchemistRuntime.enemy(player,target),applied=false;for(MobEffectInstance source:effects){MobEffect effect=source.m_19544_();if(!AlchemistPotionStorage.allowedEffect(effect)||!AlchemistPotionRules.affects(helpful(effect,target),ally,enemy))continue;applied=true;target.m_147207_(new MobEffectInstance(effect,AlchemistPotionRules.duration(source.m_19557_(),quality),source.m_19564_(),source.m_19571_(),source.m_19572_(),source.m_19575_()),player);}
            // Counts only targets that received at least one effect, and stops after 64 of them.
            if(applied&&++hits>=64)break;}
        // The level event fires even when no target was affected.
        player.m_284548_().m_46796_(2002,BlockPos.m_274446_(hit),PotionUtils.m_43575_(stack));
    }
    private AlchemistPotions(){}
}
