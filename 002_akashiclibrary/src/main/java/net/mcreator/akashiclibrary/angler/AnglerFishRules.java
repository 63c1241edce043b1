/*
 * Stateless fish rules: unlock is true only for an id new to the set, and wholeName rejects
 * cooked, fillet, slice, stew and nugget ids.
 */
package net.mcreator.akashiclibrary.angler;

import java.util.Set;

public final class AnglerFishRules {
    private AnglerFishRules(){}
    public static boolean unlock(Set<String> registered,String id){ return registered.add(id); }
    public static boolean wholeName(String id){ return !(id.startsWith("cooked_")||id.contains("fillet")||id.contains("fish_slice")||id.contains("fish_stew")||id.endsWith("_slice")||id.endsWith("_slices")||id.endsWith("_nugget")||id.endsWith("_nuggets")); }
}
