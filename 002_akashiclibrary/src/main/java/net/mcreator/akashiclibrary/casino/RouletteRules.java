/*
 * Decides roulette outcomes as plain integers: pockets, bet codes, labels, colours and payout
 * multipliers. RouletteServer draws a pocket from WHEEL, then asks wins and multiplier for the
 * result. label and number give the text to show.
 */
package net.mcreator.akashiclibrary.casino;

/**
 * American roulette. Pockets are 0 to 36 and 37 for "00". Bets: 0 to 37 a single pocket (36
 * times the stake, stake included); 38 red, 39 black, 40 odd, 41 even, 42 1 to 18, 43 19 to 36
 * (2 times); 44 to 46 the dozens and 47 to 49 the columns 1-4-7, 2-5-8 and 3-6-9 (3 times).
 * 0 and 00 lose every outside bet.
 */
public final class RouletteRules {
	/** The pockets in wheel order, clockwise from 0. */
	public static final int[] WHEEL = {0, 28, 9, 26, 30, 11, 7, 20, 32, 17, 5, 22, 34, 15, 3, 24, 36, 13, 1, 37, 27, 10, 25, 29, 12, 8, 19, 31, 18, 6, 21,
			33, 16, 4, 23, 35, 14, 2};
	/**
	 * Labels for bet codes 38 to 49, indexed by bet - 38.
	 */
	private static final String[] OUTSIDE = {"빨강", "검정", "홀수", "짝수", "1~18", "19~36", "1~12", "13~24", "25~36", "1·4·7…34", "2·5·8…35", "3·6·9…36"};

	private RouletteRules() {
	}

	public static boolean validBet(int bet) {
		return bet >= 0 && bet <= 49;
	}

	public static String number(int pocket) {
		return pocket == 37 ? "00" : Integer.toString(pocket);
	}

	/** A pocket's name, or an outside bet's; "없음" for no bet. */
	public static String label(int bet) {
		if (bet >= 0 && bet <= 37) return number(bet);
		return validBet(bet) ? OUTSIDE[bet - 38] : "없음";
	}

	/**
	 * Only pockets from 1 to 36 can be red; 0 and 37 fall through to false.
	 */
	public static boolean red(int pocket) {
		return switch (pocket) {
			case 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 -> true;
			default -> false;
		};
	}

	/** What a win pays back per unit staked, stake included; 0 for an invalid bet. */
	public static int multiplier(int bet) {
		return bet >= 0 && bet <= 37 ? 36 : bet >= 38 && bet <= 43 ? 2 : bet >= 44 && bet <= 49 ? 3 : 0;
	}

	public static boolean wins(int bet, int result) {
		if (result < 0 || result > 37 || !validBet(bet)) return false;
		if (bet <= 37) return bet == result;
		if (result == 0 || result == 37) return false;
		return switch (bet) {
			case 38 -> red(result);
			// 0 and 00 already returned above, so "not red" here means black only for 1 to 36.
			case 39 -> !red(result);
			case 40 -> result % 2 == 1;
			case 41 -> result % 2 == 0;
			case 42 -> result <= 18;
			case 43 -> result >= 19;
			// Dozen index: pocket 13 gives 12 / 12 = 1, which matches bet 45, and pocket 12 gives
			// 11 / 12 = 0, which matches bet 44.
			case 44, 45, 46 -> (result - 1) / 12 == bet - 44;
			// Column index: pocket 8 gives 7 % 3 = 1, which matches bet 48 (2-5-8).
			default -> (result - 1) % 3 == bet - 47;
		};
	}
}
