/*
 * Heals a server player by a share of the health a target actually lost, on each PostDamageEvent.
 * The hit must count as primary melee by HealthLeechRules, or be a qualifying gun shot while the
 * player is in Steam Mech form. The enchantment level is read from the main-hand item, or from
 * mech gun slot 1 in mech form. That stack must also pass the enchantment's own item check.
 */
package net.mcreator.akashiclibrary.enchant;

import com.tacz.guns.entity.EntityKineticBullet;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.chef.ChefParties;
import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="akashic_library")
public final class HealthLeechRuntime{
	/**
	 * Returns early unless the source's m_7639_ is a ServerPlayer that passes the m_6084_, m_5833_
	 * and level m_5776_ checks and has no active Gambler state. The target also must not be the
	 * player, an armor stand, an entity p.m_7307_ accepts, a protected pet, or a ServerPlayer in
	 * the same Chef party.
	 */
	@SubscribeEvent
	public static void onDamage(PostDamageEvent e){DamageSource source=e.getSource(); if(!(source.m_7639_() instanceof ServerPlayer p)||!p.m_6084_()||p.m_5833_()
		||p.m_9236_().m_5776_()||GamblerRuntime.active(p))return; LivingEntity target=e.getEntity(); if(target==p||target instanceof ArmorStand||p.m_7307_(target)||PlayerPetProtection.protectedPet(target)
		||target instanceof ServerPlayer other&&ChefParties.same(p.m_20148_(),other.m_20148_()))return;
		// A damage type without a registry key is ignored, because primaryMelee needs its
		// namespace and path.
		ResourceLocation type=source.m_269150_().m_203543_().map(k->k.m_135782_()).orElse(null); if(type==null)return;
		// The player must be the direct entity, and the two damage-type tags fill the projectile
		// and explosion flags.
		boolean primary=HealthLeechRules.primaryMelee(source.m_7640_()==p,source instanceof SpellDamageSource,source.m_269533_(DamageTypeTags.f_268524_),source.m_269533_(DamageTypeTags.f_268415_),type.m_135827_(),type.m_135815_());
		// A spell hit delivered directly by the player also counts as primary, but only while a
		// Gambler attack context is present and Alchemist state is active.
		primary|=source instanceof SpellDamageSource&&source.m_7640_()==p&&GamblerAttackContext.present(p)&&AlchemistRuntime.active(p);
		ItemStack weapon=p.m_21205_(); SteamMechEntity mech=SteamMechRuntime.form(p) instanceof SteamMechEntity m?m:null;
		// In mech form a kinetic bullet also qualifies if it is neither a spell source nor carries
		// the second tag, except a laser bullet whose primaryShot is false. Outside mech form only
		// primary hits go on.
		if(mech!=null){Entity direct=source.m_7640_(); boolean bullet=direct instanceof EntityKineticBullet&&!(source instanceof SpellDamageSource)&&!source.m_269533_(DamageTypeTags.f_268415_); if(direct instanceof NuclearMechLaser.LaserBullet laser&&!laser.primaryShot())bullet=false; if(!primary&&!bullet)return; weapon=mech.gunInventory.m_8020_(1);}else if(!primary)return;
		// The stack must pass m_6081_ again, so leech on an item FixerLoadout.melee rejects heals
		// nothing. Healing uses the actual HP loss, not the requested damage: 12 lost at level 2
		// heals 2.4.
		if(!HealthLeechEnchantment.HEALTH_LEECH.get().m_6081_(weapon)) return; int level=EnchantmentHelper.m_44843_(HealthLeechEnchantment.HEALTH_LEECH.get(),weapon); float amount=HealthLeechRules.recovery(e.getActualHpLoss(),level); if(amount>0)p.m_5634_(amount);}
	private HealthLeechRuntime(){}
}
