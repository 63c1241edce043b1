/*
 * Menu with one fish input slot above the player's 27 main inventory slots and 9 hotbar slots, 37
 * slots in all. Only the owning player may use it, and button clicks are acted on only for a
 * server player, handing the work to AnglerRuntime.
 */
package net.mcreator.akashiclibrary.angler;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AnglerFishMenu extends AbstractContainerMenu {
    private final Player owner; private final SimpleContainer input=new SimpleContainer(1);
    /**
     * The buffer is ignored, so opening this menu needs no extra data.
     */
    public AnglerFishMenu(int id,Inventory inv,FriendlyByteBuf buffer){ this(id,inv); }
    /**
     * Slot indices: 0 is the input, 1-27 map inventory 9-35, and 28-36 map hotbar 0-8; the input
     * slot takes only stacks that accepts() allows.
     */
    public AnglerFishMenu(int id,Inventory inv){ super(AkashicLibraryModMenus.ANGLER_FISH.get(),id); owner=inv.f_35978_; m_38897_(new Slot(input,0,8,22){@Override public boolean m_5857_(ItemStack s){ return AnglerFishCollection.accepts(s); }}); for(int y=0;y<3;y++) for(int x=0;x<9;x++) m_38897_(new Slot(inv,9+y*9+x,8+x*18,148+y*18)); for(int x=0;x<9;x++) m_38897_(new Slot(inv,x,8+x*18,206)); }
    public boolean m_6875_(Player p){ return p==owner&&p.m_6084_(); }
    // Buttons: 0 opens equipment, 1 registers the input slot, 2 registers fish from the inventory
    public boolean m_6366_(Player p,int button){ if(p!=owner||!(p instanceof ServerPlayer sp)) return false; if(button==0){ AnglerRuntime.openEquipmentFromFish(sp); return true; } if(!AnglerRuntime.eligible(p)) return false; if(button==1){ AnglerRuntime.registerFish(sp,input.m_8020_(0)); input.m_6596_(); m_38946_(); return true; } if(button==2){ AnglerRuntime.registerInventoryFish(sp); m_38946_(); return true; } return false; }
    @Override public void m_6877_(Player p){ super.m_6877_(p); if(!p.m_9236_().m_5776_()) m_150411_(p,input); }
    /**
     * Index 0 moves into slots 1-36, any other slot moves into slot 0 only when accepts() passes;
     * returns a copy taken before the move, or empty when nothing could move.
     */
    public ItemStack m_7648_(Player p,int index){ if(index<0||index>=f_38839_.size()) return ItemStack.f_41583_; Slot slot=f_38839_.get(index); if(!slot.m_6657_()) return ItemStack.f_41583_; ItemStack s=slot.m_7993_(),old=s.m_41777_(); if(index==0){ if(!m_38903_(s,1,37,true)) return ItemStack.f_41583_; } else if(!AnglerFishCollection.accepts(s)||!m_38903_(s,0,1,false)) return ItemStack.f_41583_; if(s.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_(); slot.m_142406_(p,s); return old; }
}
