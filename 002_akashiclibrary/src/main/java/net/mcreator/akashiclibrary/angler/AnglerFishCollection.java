/*
 * Tracks which fish item ids a player has registered and decides which items count as whole fish.
 * The set is loaded from and saved to a list of id strings and kept in a TreeSet, so saves and
 * fish() come out in id order. register() checks a stack with accepts(), adds its id through
 * AnglerFishRules.unlock and changes the stack only when the id was new. catalog() scans every
 * registered item through the same accepts() test.
 */
package net.mcreator.akashiclibrary.angler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AnglerFishCollection {
    private static final TagKey<Item> EXTRA=TagKey.m_203882_(Registries.f_256913_,new ResourceLocation("akashic_library:angler_fish"));
    private static final TagKey<Item> RAW=TagKey.m_203882_(Registries.f_256913_,new ResourceLocation("forge:raw_fishes"));
    private final Set<String> unlocked=new TreeSet<>();
    /**
     * Ids that fail to parse as a resource location are dropped on load; duplicates collapse in
     * the set.
     */
    public AnglerFishCollection(ListTag saved){ for(int i=0;i<saved.size();i++){ String id=saved.m_128778_(i); if(ResourceLocation.m_135820_(id)!=null) unlocked.add(id); } }
    public ListTag save(){ ListTag n=new ListTag(); for(String id:unlocked) n.add(StringTag.m_129297_(id)); return n; }
    public boolean empty(){ return unlocked.isEmpty(); }
    public boolean contains(ItemStack fish){ return unlocked.contains(BuiltInRegistries.f_257033_.m_7981_(fish.m_41720_()).toString()); }
    public static boolean accepts(ItemStack fish){ return !fish.m_41619_()&&accepts(fish.m_41720_()); }
    // Whole fish only: tagged fish, or items whose class extends Aquaculture's FishItem
    public static boolean accepts(Item fish){ Holder.Reference<Item> holder=fish.m_204114_(); if(holder.m_203656_(EXTRA)) return true; String id=BuiltInRegistries.f_257033_.m_7981_(fish).m_135815_(); if(!AnglerFishRules.wholeName(id)) return false; if(holder.m_203656_(ItemTags.f_13156_)||holder.m_203656_(RAW)) return true; for(Class<?> type=fish.getClass();type!=null;type=type.getSuperclass()) if(type.getName().equals("com.teammetallurgy.aquaculture.item.FishItem")) return true; return false; }
    /**
     * Both failure paths return false before the stack is touched, so rejected or already unlocked
     * fish are left as they were.
     */
    public boolean register(ItemStack fish){ if(!accepts(fish)) return false; String id=BuiltInRegistries.f_257033_.m_7981_(fish.m_41720_()).toString(); if(!AnglerFishRules.unlock(unlocked,id)) return false; fish.m_41774_(1); return true; }
    /**
     * Entries whose item is no longer registered or no longer accepted are skipped here but stay
     * in the saved set.
     */
    public List<ItemStack> fish(){ ArrayList<ItemStack> list=new ArrayList<>(); for(String id:unlocked){ var key=ResourceLocation.m_135820_(id); if(key!=null&&BuiltInRegistries.f_257033_.m_7804_(key)){ Item item=BuiltInRegistries.f_257033_.m_7745_(key); if(accepts(item)) list.add(new ItemStack(item)); } } return List.copyOf(list); }
    /**
     * Sorted by the full id string, so the namespace decides order first.
     */
    public static List<ItemStack> catalog(){ ArrayList<ItemStack> list=new ArrayList<>(); for(Item item:BuiltInRegistries.f_257033_) if(accepts(item)) list.add(new ItemStack(item)); list.sort(Comparator.comparing(s->BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString())); return List.copyOf(list); }
}
