/*
 * Turns the use of an item into a level 1 SCROLL cast of the spell it was built with. The cast
 * goes through attemptInitiateCast, and canBeCastedBy is queried again only to explain a refusal.
 * Consuming the scroll and setting its cooldown happen only after a successful cast, and only on
 * the server.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A single-use scroll of one of this mod's skills: using it casts the skill at level 1 as a scroll
 * cast (no mana), through the spell's own checks and the pre-cast gate. A cast that goes through
 * uses up one scroll (not in creative) and puts scrolls of that kind on a one-second cooldown; a
 * refused cast keeps the scroll and shows the reason.
 */
abstract class LibrarySkillScrollItem extends Item {
	/**
	 * Resolved at each use, not at construction, so the spell can be registered after the item is
	 * created.
	 */
	private final Supplier<? extends AbstractSpell> spell;

	LibrarySkillScrollItem(Supplier<? extends AbstractSpell> spell) {
		super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
		this.spell = spell;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// The client never casts and returns the stack as it is. Only the server copy decides.
		if (!(player instanceof ServerPlayer server))
			return InteractionResultHolder.m_19090_(stack);
		AbstractSpell skill = spell.get();
		MagicData magic = MagicData.getPlayerMagicData(server);
		// The level is always 1 and the source always SCROLL, whatever level the player has
		// learned.
		if (!skill.attemptInitiateCast(1, level, server, CastSource.SCROLL, magic)) {
			// Called only to get a message. If the refusal came from somewhere other than
			// canBeCastedBy, this returns success or no message, and nothing is shown.
			CastResult refusal = skill.canBeCastedBy(1, CastSource.SCROLL, magic, server);
			if (!refusal.isSuccess() && refusal.message != null)
				server.m_5661_(refusal.message, true);
			return InteractionResultHolder.m_19100_(stack);
		}
		// One scroll is used up except for players with the abilities flag read here (creative,
		// per the class comment).
		if (!server.m_150110_().f_35937_)
			stack.m_41774_(1);
		// The cooldown is 20 ticks, which is one second. It is set on this item, so other scrolls
		// of the same kind wait too.
		server.m_36335_().m_41524_(this, 20);
		return InteractionResultHolder.m_19090_(stack);
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237113_("사용 시 1레벨 시전 · 마나 소모 없음 · 1회용"));
	}
}
