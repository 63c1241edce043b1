/*
 * Holds pure health leech rules with no game state: how much a hit heals, and which damage types
 * count as a direct primary melee hit.
 */
package net.mcreator.akashiclibrary.enchant;

import java.util.Set;

/**
 * Heals 10% of the loss per level, capped at level 3, so 20 lost at level 5 heals 20*0.3=6;
 * non-finite or non-positive input heals 0.
 */
public final class HealthLeechRules{public static float recovery(float hpLost,int level){if(!Float.isFinite(hpLost)||hpLost<=0||level<=0)return 0;return hpLost*(Math.min(3,level)*0.1f);}
	/**
	 * Clamps the loss to the health left, so 5 before and 8 requested gives 5.
	 */
	public static float actualLoss(float before,float requestedLoss){if(!Float.isFinite(before)||!Float.isFinite(requestedLoss)||before<=0||requestedLoss<=0)return 0;return Math.min(before,requestedLoss);}
	public static boolean primaryMelee(boolean directEntity,boolean spell,boolean projectile,boolean explosion,String ns,String path){if(!directEntity||spell||projectile||explosion)return false;return ns.equals("minecraft")&&path.equals("player_attack")||ns.equals("akashic_library")&&path.equals("spellblade_melee")||ns.equals("celestisynth")&&Set.of("basic_player_attack","basic_player_attack_nokb","rapid_player_attack","rapid_player_attack_nokb").contains(path);}private HealthLeechRules(){}}
