/*
 * Encodes a playing card as one int and derives its suit effects, damage multiplier and display
 * text from it. suit and rank decode the value and return -1 for the joker and for invalid values.
 * Because of that, the suit tests fall through to false for no card, and the joker is matched
 * separately in each. label, damageLabel and effect build on the same decoding for display.
 */
package net.mcreator.akashiclibrary.gambler;

import java.util.Locale;

import net.minecraft.util.RandomSource;

/**
 * A card as one int: 1 to 52 are suit * 13 + rank + 1, with suits ♠ ♥ ♦ ♣ (0 to 3) and ranks 2
 * to A (0 to 12); 53 is the joker. 0, or any other value, is no card and has no effect.
 * ♠ pierces, ♥ steals life, ♦ doubles the damage and ♣ homes. The joker has every effect but the
 * doubling.
 */
public final class PlayingCard {
	public static final int JOKER = 53;
	private static final String[] SUITS = {"♠", "♥", "♦", "♣"};
	private static final String[] RANKS = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};

	private PlayingCard() {
	}

	public static boolean valid(int card) {
		return card >= 1 && card <= JOKER;
	}

	/** A uniform draw from the 53 cards. */
	public static int draw(RandomSource random) {
		// The bound of 53 gives 0 to 52, and the +1 shifts that to 1 to 53, so the joker comes up
		// with the same 1/53 chance as each other card.
		return 1 + random.m_188503_(JOKER);
	}

	/** -1 for the joker and for no card. */
	private static int suit(int card) {
		// Example: card 27 gives suit 26 / 13 = 2 (♦) and rank 26 % 13 = 0 (a 2), so ♦2.
		return valid(card) && card != JOKER ? (card - 1) / 13 : -1;
	}

	private static int rank(int card) {
		return valid(card) && card != JOKER ? (card - 1) % 13 : -1;
	}

	public static boolean piercing(int card) {
		return card == JOKER || suit(card) == 0;
	}

	public static boolean lifesteal(int card) {
		return card == JOKER || suit(card) == 1;
	}

	public static boolean homing(int card) {
		return card == JOKER || suit(card) == 3;
	}

	/**
	 * 0.6 for a 2 up to 1.8 for an ace in steps of 0.1, doubled for ♦; 1.8 for the joker; 1 for no
	 * card. ♦A gives 3.6.
	 */
	public static double damageMultiplier(int card) {
		if (card == JOKER) return 1.8;
		if (!valid(card)) return 1;
		// Example: ♥2 is card 14, rank 0, so (6 + 0) / 10 = 0.6; ♠K is card 12, rank 11, giving
		// 1.7.
		double base = (6 + rank(card)) / 10.0;
		return suit(card) == 2 ? base * 2 : base;
	}

	public static String label(int card) {
		if (card == JOKER) return "조커";
		return valid(card) ? SUITS[suit(card)] + RANKS[rank(card)] : "카드 없음";
	}

	public static String damageLabel(int card) {
		// Locale.ROOT keeps the digits unlocalised; rounding 3.6 × 100 prints 360.
		return String.format(Locale.ROOT, "피해 %d%%", Math.round(damageMultiplier(card) * 100));
	}

	public static String effect(int card) {
		if (card == JOKER) return "관통 · 흡혈 · 유도";
		return switch (suit(card)) {
			case 0 -> "관통";
			case 1 -> "흡혈";
			case 2 -> "피해 2배";
			case 3 -> "유도";
			// The default covers no card, where suit returns -1.
			default -> "효과 없음";
		};
	}
}
