/*
 * Turns the item in the mech's slot 1 into drill damage. accepts screens the item, damage sums its
 * additive main-hand attack modifiers, and hit casts the crosshair ray, finds a living target
 * nearer than any block and applies the strike as the pilot's attack.
 */
package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.api.item.IGun;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The drill arm as a melee weapon: slot 1 of the mech takes a melee weapon whose damage the
 * drill strikes with.
 */
public final class SteamMechDrillCombat {
	/** A bare drill (no weapon) still strikes for this much per hit. */
	public static final float BARE = 2.0F;

	private SteamMechDrillCombat() {}

	/** A melee weapon: not a TaCZ gun, with a positive main-hand attack damage modifier. */
	public static boolean accepts(ItemStack stack) {
		if (stack == null || stack.m_41619_() || IGun.getIGunOrNull(stack) != null) return false;
		// One ADDITION modifier above 0 on main-hand attack damage is enough. An item with only
		// multiplier modifiers, or none at all, is refused.
		for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
			if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION && modifier.m_22218_() > 0) return true;
		return false;
	}

	/** The weapon's attack damage as its tooltip shows it (1 plus its additions); 0 for anything not accepted. */
	public static float damage(ItemStack stack) {
		if (!accepts(stack)) return 0.0F;
		double total = 1.0D;
		// Every ADDITION modifier counts, including negative ones. Modifiers of +7 and -1 give 1 +
		// 7 - 1 = 7, which a hit doubles to 14.
		for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_))
			if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) total += modifier.m_22218_();
		return (float) total;
	}

	/**
	 * One drill strike at the living entity under the crosshair within the pilot's block reach,
	 * unless a block is nearer. It deals twice the installed weapon's damage (at least BARE) and
	 * spares the pilot, the mech and its crew. True when something was struck.
	 */
	public static boolean hit(ServerPlayer p, SteamMechEntity m) {
		// A negative reach is treated as 0.
		double reach = Math.max(0.0D, p.getBlockReach());
		Vec3 eye = p.m_146892_();
		Vec3 end = eye.m_82549_(p.m_20154_().m_82490_(reach));
		BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		// The limit is a squared distance: the full reach squared, or the squared distance to the
		// first block hit, so a mob behind a wall is out of reach.
		double limit = wall.m_6662_() == HitResult.Type.MISS ? reach * reach : eye.m_82557_(wall.m_82450_());
		// The search box is the pilot's box stretched along the ray and grown by 1 on every side.
		EntityHitResult target = ProjectileUtil.m_37287_(p, eye, end, p.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D),
			e -> e instanceof LivingEntity && e.m_6084_() && e != m && e != p && !FutureHelicopterTransport.sameCrew(p, e), limit);
		if (target == null || !(target.m_82443_() instanceof LivingEntity living)) return false;
		// An item that is not accepted gives damage 0, so the strike falls back to BARE. A weapon
		// of damage 7 strikes for 14.
		float amount = Math.max(BARE, damage(m.gunInventory.m_8020_(1)) * 2.0F);
		living.m_6469_(p.m_269291_().m_269075_(p), amount);
		return true;
	}
}
