/*
 * Patches two points in AttributeEvents. The attack-strength read in meleeDamageAttributes is
 * forced to 1 during a magic weapon attack. The physical-damage test in lifeStealOverheal and
 * meleeDamageAttributes is widened to accept spell damage from a player with a present context.
 * Both patches consult the static GamblerAttackContext.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.shadowsoffire.attributeslib.impl.AttributeEvents;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Gives magic weapon attacks full attack strength and lets their spell damage count as physical damage. */
@Mixin(value = AttributeEvents.class, remap = false)
public abstract class LibraryRegisteredMagicAttributesMixin {
	/**
	 * The value comes from the static localAtkStrength read. For example, 0.4 becomes 1.0 when
	 * magicWeaponAttack is true; otherwise it passes through unchanged.
	 */
	@ModifyExpressionValue(method = "meleeDamageAttributes", at = @At(value = "FIELD", target = "Ldev/shadowsoffire/attributeslib/AttributesLib;localAtkStrength:F", opcode = Opcodes.GETSTATIC))
	private float akashic$spellCadence(float strength) { return GamblerAttackContext.magicWeaponAttack() ? 1.0F : strength; }

	@WrapOperation(method = {"lifeStealOverheal", "meleeDamageAttributes"}, at = @At(value = "INVOKE", target = "Ldev/shadowsoffire/attributeslib/util/AttributesUtil;isPhysicalDamage(Lnet/minecraft/world/damagesource/DamageSource;)Z"))
	private boolean akashic$virtualWeapon(DamageSource source, Operation<Boolean> original) {
		// The original test runs first. The extra case needs all four conditions: a
		// SpellDamageSource, an m_7640_ that is a ServerPlayer, a present context for that player,
		// and a magic weapon attack. If any one fails, the original result stands.
		return original.call(source) || source instanceof SpellDamageSource && source.m_7640_() instanceof ServerPlayer player && (GamblerAttackContext.present(player) && GamblerAttackContext.magicWeaponAttack());
	}
}
