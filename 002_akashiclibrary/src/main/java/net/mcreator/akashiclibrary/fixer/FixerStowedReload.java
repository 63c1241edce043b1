/*
 * Advances the reload timers of both stowed loadout guns, one GunslingerReload for each of slots 1
 * and 2 at index slot-1. If the mode is off, the player is ineligible, dead or spectating, or a
 * container is open, every reload is cancelled instead.
 */
package net.mcreator.akashiclibrary.fixer;

import net.mcreator.akashiclibrary.gunslinger.GunslingerReload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class FixerStowedReload {
    public static void cancel(ServerPlayer p){for(GunslingerReload r:FixerRuntime.state(p).stowedReload)r.cancel(p);}
    public static void tick(ServerPlayer p){FixerRuntime.State s=FixerRuntime.state(p);if(!s.enabled||!FixerRuntime.eligible(p)||!p.m_6084_()||p.m_5833_()||p.f_36096_!=p.f_36095_){cancel(p);return;}for(int slot=1;slot<=2;slot++){ItemStack stack=s.loadout.slots[slot].m_8020_(0);s.stowedReload[slot-1].tick(p,stack);}}
    private FixerStowedReload(){}
}
