/*
 * Runs the alchemist potion screen: four equipped potion slots, 27 storage slots, three brewing
 * inputs and one brewing ingredient slot, followed by the player's 36 inventory slots. The
 * constructor that takes a FriendlyByteBuf builds empty containers of the same sizes. The other
 * constructor receives the real containers. Two data slots carry the selected potion index and the
 * brew progress. The m_38946_ override copies both from AlchemistRuntime state when the owner is a
 * ServerPlayer. Buttons and stack moves are handled only for the owning player.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public final class AlchemistPotionMenu extends AbstractContainerMenu {
    private final Player owner;
    /**
     * Hold the selected potion index and the brew tick count. Their values are written only on the
     * server side, from the player's AlchemistRuntime state.
     */
    private final DataSlot selected = DataSlot.m_39401_(),brew=DataSlot.m_39401_();
    /**
     * Ignores the buffer. The container sizes 4, 27 and 4 must match AlchemistPotionStorage, or
     * the slot indices would not line up between the two sides.
     */
    public AlchemistPotionMenu(int id,Inventory inv,FriendlyByteBuf buf){this(id,inv,new SimpleContainer(4),new SimpleContainer(27),new SimpleContainer(4));}
    public AlchemistPotionMenu(int id,Inventory inv,SimpleContainer eq,SimpleContainer st,SimpleContainer br){
        super(AkashicLibraryModMenus.ALCHEMIST_POTIONS.get(),id); owner=inv.f_35978_;
        // Places the equipped slots in a row at x = 16, 60, 104 and 148. They take only stacks
        // that AlchemistPotionStorage.canEquip allows.
        for(int i=0;i<4;i++) m_38897_(new Slot(eq,i,16+i*44,32){public boolean m_5857_(ItemStack stack){return AlchemistPotionStorage.canEquip(stack);}public int m_6641_(){return 1;}});
        // Lays out nine columns by three rows. For example, i=10 lands at x=18+1*18=36 and
        // y=68+1*18=86.
        for(int i=0;i<27;i++) m_38897_(new Slot(st,i,18+i%9*18,68+i/9*18){public boolean m_5857_(ItemStack stack){return AlchemistPotionStorage.accepts(stack);}});
        // Brewing containers 0-2 sit at x = 216, 240 and 264 and accept only valid brewing inputs.
        // Container index 3 becomes the ingredient slot above the middle input.
        for(int i=0;i<3;i++) m_38897_(new Slot(br,i,216+i*24,96){
            public boolean m_5857_(ItemStack stack){return BrewingRecipeRegistry.isValidInput(stack);}
            public int m_6641_(){return 1;}
        });
        m_38897_(new Slot(br,3,240,40){
            public boolean m_5857_(ItemStack stack){return BrewingRecipeRegistry.isValidIngredient(stack);}
        });
        // Adds the main inventory, indices 9-35, before the hotbar, indices 0-8. That order gives
        // menu slots 35-61 and 62-70, which the stack-move code relies on.
        for(int r=0;r<3;r++) for(int c=0;c<9;c++) m_38897_(new Slot(inv,9+r*9+c,18+c*18,140+r*18));
        for(int c=0;c<9;c++) m_38897_(new Slot(inv,c,18+c*18,198));
        m_38895_(selected); m_38895_(brew);
        // Run once at the end so the data slots already hold the current selection and brew
        // progress.
        m_38946_();
    }
    public int brewTicks(){return brew.m_6501_();}
    public int selected(){return selected.m_6501_();}
    public void m_38946_(){
        // A non-server owner skips this step, so that instance only shows the values it receives.
        if(owner instanceof ServerPlayer player){selected.m_6422_(AlchemistRuntime.state(player).potions.selected);brew.m_6422_(AlchemistRuntime.state(player).potions.brewTicks);}
        super.m_38946_();
    }
    public boolean m_6875_(Player player){return player==owner&&player.m_6084_();}
    // button 0 returns to the weapon screen, buttons 1-4 select a potion slot
    public boolean m_6366_(Player player,int button){
        // Rejects players other than the owner, and any player that is not a ServerPlayer.
        if(player!=owner||!(player instanceof ServerPlayer sp)) return false;
        if(button==0){AlchemistRuntime.openWeaponFromPotions(sp);return true;}
        // Maps buttons 1-4 to potion slots 0-3. It then refreshes so the new selection is pushed
        // at once.
        if(button>=1&&button<=4){AlchemistRuntime.selectPotion(sp,button-1);m_38946_();return true;}
        return false;
    }
    // slots: 0-3 equipped, 4-30 storage, 31-33 brewing inputs, 34 ingredient, 35-70 player inventory
    public ItemStack m_7648_(Player player,int index){
        // An out-of-range index moves nothing and returns an empty stack.
        if(index<0||index>=f_38839_.size()) return ItemStack.f_41583_;
        Slot slot=f_38839_.get(index); if(!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack=slot.m_7993_(),copy=stack.m_41777_();
        // Stacks from menu slots below 35 go to the player inventory (35 up to 71, exclusive).
        // From the inventory, a non-potion brewing ingredient goes to slot 34 and a potion goes to
        // storage slots 4-30. Potions never go straight to the equipped or brewing input slots.
        if(index<35){if(!m_38903_(stack,35,71,true)) return ItemStack.f_41583_;}else{
            boolean ok=BrewingRecipeRegistry.isValidIngredient(stack)&&!AlchemistPotionStorage.accepts(stack)&&m_38903_(stack,34,35,false);
            if(!ok&&AlchemistPotionStorage.accepts(stack)) ok=m_38903_(stack,4,31,false);
            if(!ok) return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared, otherwise it is updated. The returned copy is the
        // stack as it was before the move.
        if(stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        slot.m_142406_(player,stack); return copy;
    }
}
