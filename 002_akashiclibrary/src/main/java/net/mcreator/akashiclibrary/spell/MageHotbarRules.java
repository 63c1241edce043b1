/*
 * Pure paging arithmetic for a five-key hotbar over at most 15 spell slots, plus a lease-expiry
 * test.
 */
package net.mcreator.akashiclibrary.spell;

public final class MageHotbarRules { public static final int WIDTH = 5; public static final int MAX_SLOTS = 15; public static final int LEASE = 8;
	/**
	 * Clamps a slot count into 0 to MAX_SLOTS; pages never drops below 1, even for zero slots.
	 */
	public static int count(int slots) { return Math.max(0, Math.min(MAX_SLOTS, slots)); }
	public static int pages(int slots) { return Math.max(1, (count(slots) + WIDTH - 1) / WIDTH); }
	/**
	 * Example with 12 slots: three pages, slot(2,1)=11, slot(2,2)=12 is past the count so -1;
	 * nextPage wraps page 2 to 0, and an out-of-range page also resets to 0.
	 */
	public static int slot(int page,int key,int slots){ if(page<0||page>=pages(slots)||key<0||key>=WIDTH)return -1; int s=page*WIDTH+key; return s<count(slots)?s:-1;} public static int nextPage(int page,int slots){ return page<0||page>=pages(slots)?0:(page+1)%pages(slots);}
public static boolean expired(long now,long until){return now>=until;} private MageHotbarRules(){}}
