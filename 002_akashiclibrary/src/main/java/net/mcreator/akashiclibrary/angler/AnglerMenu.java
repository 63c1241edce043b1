/*
 * Runs the angler screen, which has two one-item equipment slots followed by the player's 27 main
 * slots and 9 hotbar slots. On the server, the owner's AnglerRuntime state fills two synced data
 * slots, so the client gets the enabled and busy flags. While the owner is busy, the equipment
 * slots refuse both placing and taking. Only the owner's buttons reach the runtime, and
 * shift-click moves stacks between the equipment pair and the inventory.
 */
package net.mcreator.akashiclibrary.angler;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class AnglerMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final Player owner;
    /**
     * Standalone integers that are synced to the client, where 1 means true and 0 means false.
     */
    private final DataSlot enabled=DataSlot.m_39401_();
    private final DataSlot busy=DataSlot.m_39401_();

    /**
     * Client-side constructor: the buffer is never read, and a new empty two-slot container backs
     * the equipment slots on this side.
     */
    public AnglerMenu(int id,Inventory inv,FriendlyByteBuf buffer){this(id,inv,new SimpleContainer(2));}
    public AnglerMenu(int id,Inventory inv,Container equipment){
        super(AkashicLibraryModMenus.ANGLER.get(),id);this.equipment=equipment;owner=inv.f_35978_;
        // Slot 0 takes only rods and slot 1 only spear-type weapons, each holding at most one
        // item.
        for(int i=0;i<2;++i){final int slot=i;m_38897_(new Slot(equipment,slot,53+i*54,40){
            @Override public boolean m_5857_(ItemStack stack){return !locked()&&(slot==0?AnglerRules.rod(stack):AnglerRules.spear(stack));}
            @Override public boolean m_8010_(Player player){return !locked();}
            @Override public int m_6641_(){return 1;}
        });}
        for(int y=0;y<3;++y)for(int x=0;x<9;++x)m_38897_(new Slot(inv,x+y*9+9,8+x*18,98+y*18));
        for(int x=0;x<9;++x)m_38897_(new Slot(inv,x,8+x*18,156));
        m_38895_(enabled);m_38895_(busy);m_38946_();
    }
    /**
     * The server checks live runtime state, but the client can only see the last synced busy flag.
     */
    private boolean locked(){return owner instanceof ServerPlayer p?AnglerRuntime.state(p).busy():busy.m_6501_()!=0;}
    public boolean enabled(){return enabled.m_6501_()!=0;}
    /**
     * Copies both flags from runtime state before the base sync so the values sent are current.
     * The constructor also calls this once.
     */
    @Override public void m_38946_(){if(owner instanceof ServerPlayer p){enabled.m_6422_(AnglerRuntime.state(p).enabled?1:0);busy.m_6422_(AnglerRuntime.state(p).busy()?1:0);}super.m_38946_();}
    /**
     * Presses are accepted only from the owner as a server player. Id 1 opens the fish view, id 0
     * toggles and re-syncs at once, and any other id is refused.
     */
    @Override public boolean m_6366_(Player player,int id){
        if(player!=owner||!(player instanceof ServerPlayer p))return false;
        if(id==1){AnglerRuntime.openFish(p);return true;}
        if(id!=0)return false;
        AnglerRuntime.toggle(p);m_38946_();return true;
    }
    @Override public boolean m_6875_(Player player){return player==owner&&player.m_6084_();}
    /**
     * Shift-click: items in slots 0–1 go into inventory slots 2–37, filling from the end.
     * Inventory items go to slot 0 if they are a rod and to slot 1 otherwise, but only if that
     * slot's rule accepts them. So nothing moves while the owner is busy.
     */
    @Override public ItemStack m_7648_(Player player,int index){
        if(index<0||index>=this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot=this.f_38839_.get(index);
        if(!slot.m_6657_()||!slot.m_8010_(player))return ItemStack.f_41583_;
        ItemStack stack=slot.m_7993_(),before=stack.m_41777_();
        if(index<2){
            if(!this.m_38903_(stack,2,38,true))return ItemStack.f_41583_;
        }else{
            int target=AnglerRules.rod(stack)?0:1;
            if(!this.f_38839_.get(target).m_5857_(stack)||!this.m_38903_(stack,target,target+1,false))return ItemStack.f_41583_;
        }
        if(stack.m_41619_())slot.m_5852_(ItemStack.f_41583_);else slot.m_6654_();
        slot.m_142406_(player,stack);
        return before;
    }
}
