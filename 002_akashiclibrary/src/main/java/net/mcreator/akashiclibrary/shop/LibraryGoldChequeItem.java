/*
 * Item class for gold cheques. create stores a long amount under the AMOUNT tag key, amount reads
 * it back and treats anything else as worthless, and the tooltip shows that value. LibraryAtm
 * relies on the stack size of 1 when it counts cheques.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A gold cheque written by the gold ATM. It carries its amount in its tag and is cashed only at an
 * ATM, so gold can be handed to another player as an item.
 */
public class LibraryGoldChequeItem extends Item {
	public static final String AMOUNT = "AkashicGoldAmount";

	public LibraryGoldChequeItem() {
		// A maximum stack size of 1 lets LibraryAtm treat each stack as exactly one cheque.
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
	}

	public static ItemStack create(long amount) {
		ItemStack stack = new ItemStack(LibraryMerchantRegistry.GOLD_CHEQUE.get());
		// m_41784_ creates the tag if needed, so a new stack always carries its amount.
		stack.m_41784_().m_128356_(AMOUNT, amount);
		return stack;
	}

	/** A cheque without a positive amount is worth nothing. */
	public static long amount(ItemStack stack) {
		// Other items and untagged cheques read as 0, and negative stored amounts are clamped; for
		// example, -5 reads as 0.
		return stack.m_41720_() instanceof LibraryGoldChequeItem && stack.m_41782_()
				? Math.max(0L, stack.m_41783_().m_128454_(AMOUNT)) : 0L;
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// The amount is formatted with Locale.ROOT grouping, so 1500000 shows as 1,500,000.
		tooltip.add(Component.m_237113_(String.format(Locale.ROOT, "금액: %,d 골드", amount(stack))));
		tooltip.add(Component.m_237113_("골드 ATM에서 입금할 수 있습니다."));
	}
}
