/*
 * Raises spell damage dealt by a player by the enhancement of the spellbook they wear. book()
 * finds the book in the Curios slot named "spellbook". hurt() runs on LivingHurtEvent at HIGH
 * priority and multiplies the amount by EnhancementProgression.bookMultiplier. It first skips any
 * hit the weapon path has already scaled, judged by an open attack context or a version-2 snapshot
 * on the projectile.
 */
package net.mcreator.akashiclibrary.enhancement;

import io.redspace.ironsspellbooks.api.item.ISpellbook;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The spellbook side of weapon enhancement. A book is worn in the Curios "spellbook" slot; its
 * enhancement raises the wearer's spell damage by 1% a level (bound level included), the book rate
 * of EnhancementProgression. Spell damage already carrying a weapon snapshot is left to
 * EnhancementWeaponDamage.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EnhancementCombat {
	private EnhancementCombat() {
	}

	/** The spellbook in the player's Curios "spellbook" slot, or the empty stack. */
	public static ItemStack book(Player player) {
		// Collects spellbook stacks in any Curios slot, keeps the first one in a slot named
		// "spellbook", and returns the empty stack when the player has no Curios inventory or no
		// such slot.
		return CuriosApi.getCuriosInventory(player).resolve()
				.flatMap(handler -> handler.findCurios(stack -> stack.m_41720_() instanceof ISpellbook).stream()
						.filter(slot -> slot.slotContext().identifier().equals("spellbook"))
						.map(slot -> slot.stack()).findFirst())
				.orElse(ItemStack.f_41583_);
	}

	/** After EnhancementWeaponDamage (HIGHEST), so a hit it scaled is recognised and skipped. */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void hurt(LivingHurtEvent event) {
		// Acts only on the server, only for spell damage, and only when the attacker is a player.
		if (event.getEntity().m_9236_().m_5776_() || !(event.getSource() instanceof SpellDamageSource source)
				|| !(source.m_7639_() instanceof Player player))
			return;
		// A version-2 context means the hit comes from a weapon attack in progress; scaling it
		// again here would apply the bonus twice.
		if (EnhancementAttackContext.current(player).m_128451_("version") == 2)
			return;
		// The same applies when the direct entity, such as a projectile, carries weapon data under
		// EnhancementWeaponDamage.KEY.
		if (source.m_7640_() != null && source.m_7640_() != player
				&& source.m_7640_().getPersistentData().m_128469_(EnhancementWeaponDamage.KEY).m_128451_("version") == 2)
			return;
		ItemStack book = book(player);
		if (book.m_41619_())
			return;
		long level = EnhancementData.level(book);
		int bound = BossWeaponEnhancement.level(book);
		float amount = event.getAmount();
		// Needs a bought or a bound level. Zero, negative or non-finite damage is left as it is.
		if ((level <= 0 && bound <= 0) || !Float.isFinite(amount) || amount <= 0)
			return;
		// The product is capped at Float.MAX_VALUE so that a large multiplier cannot reach
		// infinity.
		event.setAmount((float) Math.min(Float.MAX_VALUE, amount * EnhancementProgression.bookMultiplier(level, bound)));
	}
}
