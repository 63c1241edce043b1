/*
 * Routes entity hits of many projectile classes from other mods through ArcherPiercing.hit,
 * handing it the original onHitEntity as a callback. The targets are named by string and the mixin
 * is @Pseudo, so classes that are not installed are skipped rather than failing. Each method is
 * listed as both onHitEntity and m_5790_, so the wrapper matches whichever name the target
 * carries; remap is off because the names are given literally. Adding a projectile means adding
 * its class name here, and it must extend AbstractArrow for the cast below.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = {
		"com.github.L_Ender.cataclysm.entity.projectile.Phantom_Arrow_Entity",
		"com.hollingsworth.arsnouveau.common.entity.EntitySpellArrow",
		"net.bandit.many_bows.entity.AncientSageArrow",
		"net.bandit.many_bows.entity.AstralArrow",
		"net.bandit.many_bows.entity.AuroraArrowEntity",
		"net.bandit.many_bows.entity.CursedFlameArrow",
		"net.bandit.many_bows.entity.DragonsBreathArrow",
		"net.bandit.many_bows.entity.DuskReaperArrow",
		"net.bandit.many_bows.entity.FlameArrow",
		"net.bandit.many_bows.entity.FrostbiteArrow",
		"net.bandit.many_bows.entity.HunterArrow",
		"net.bandit.many_bows.entity.HunterXPArrow",
		"net.bandit.many_bows.entity.IcicleJavelin",
		"net.bandit.many_bows.entity.LightningArrow",
		"net.bandit.many_bows.entity.SentinelArrow",
		"net.bandit.many_bows.entity.ShulkerBlastProjectile",
		"net.bandit.many_bows.entity.SonicBoomProjectile",
		"net.bandit.many_bows.entity.SpectralArrow",
		"net.bandit.many_bows.entity.TidalArrow",
		"net.bandit.many_bows.entity.VenomArrow",
		"net.bandit.many_bows.entity.VitalityArrow",
		"net.bandit.many_bows.entity.WindProjectile",
		"net.bandit.many_bows.entity.WebstringArrow",
		"net.sweenus.simplybows.entity.BeeArrowEntity",
		"net.sweenus.simplybows.entity.BlossomArrowEntity",
		"net.sweenus.simplybows.entity.BubbleArrowEntity",
		"net.sweenus.simplybows.entity.BubblePainArrowEntity",
		"net.sweenus.simplybows.entity.CosmicArrowEntity",
		"net.sweenus.simplybows.entity.EarthArrowEntity",
		"net.sweenus.simplybows.entity.EchoArrowEntity",
		"net.sweenus.simplybows.entity.HomingArrowEntity",
		"net.sweenus.simplybows.entity.HomingSpectralArrowEntity",
		"net.sweenus.simplybows.entity.VineArrowEntity",
		"org.thecelestialworkshop.celestisynth.common.entity.projectile.RainfallArrow"
}, remap = false)
public abstract class LibraryArcherModArrowMixin {

	@WrapMethod(method = {"onHitEntity(Lnet/minecraft/world/phys/EntityHitResult;)V", "m_5790_(Lnet/minecraft/world/phys/EntityHitResult;)V"}, remap = false)
	private void akashic$nativePiercing(EntityHitResult result, Operation<Void> original) {
		// The cast goes through Object because the mixin class itself does not extend
		// AbstractArrow. Whether and when the original hit runs is decided by ArcherPiercing.hit
		// through the lambda.
		ArcherPiercing.hit((AbstractArrow) (Object) this, result, () -> original.call(result));
	}
}
