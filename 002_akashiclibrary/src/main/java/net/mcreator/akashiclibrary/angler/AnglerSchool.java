/*
 * Holds one fish-school attack: the target, weapon, rod, damage and fish stacks to launch. It also
 * tracks the live fish entities, the next fish index and the tick of the next wave.
 */
package net.mcreator.akashiclibrary.angler;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class AnglerSchool {
    public final UUID target; public final ItemStack weapon; public final ItemStack rod; public final float damage; public final List<ItemStack> fish; public final Set<AnglerSchoolFish> live=new HashSet<>(); public int next; public long nextAt;
    /**
     * Each fish stack is copied into an unmodifiable list.
     */
    public AnglerSchool(UUID target,ItemStack weapon,ItemStack rod,float damage,List<ItemStack> fish,long now){this.target=target;this.weapon=weapon;this.rod=rod;this.damage=damage;this.fish=fish.stream().map(ItemStack::m_41777_).toList();nextAt=now;}
    public void discard(){for(AnglerSchoolFish f:live) f.m_146870_(); live.clear();}
    /**
     * Drops removed fish first. The school is done only when every stack has been launched and no
     * fish remain alive.
     */
    public boolean finished(){live.removeIf(Entity::m_213877_); return next>=fish.size()&&live.isEmpty();}
}
