/*
 * Puts a gun from loadout slot 1 or 2 into the player's selected hotbar slot for a while, then
 * gives it back. mount first calls restore on any earlier mount. It then saves a record under KEY
 * in the player's persistent data: the slot, the carrier hotbar index, a random token and the
 * main-hand item it pushed out. The same token is written onto the gun, and owns recognises the
 * gun by that match. restore strips the token, puts the gun back in the loadout and returns the
 * parked item. tick and the container-open handler call restore once the mount conditions stop
 * holding.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="akashic_library")
public final class FixerNativeGun {
    public static final String KEY="akashic_fixer_native_hand_v1",TOKEN="AkashicFixerHeld";
    /**
     * Reads the record under KEY; when the record is absent, the vanilla getter gives an empty
     * tag, so reads return 0 or "" rather than null.
     */
    private static CompoundTag data(ServerPlayer p){return p.getPersistentData().m_128469_(KEY);}
    public static boolean mounted(Player player){return player instanceof ServerPlayer p&&data(p).m_128441_("token")&&!data(p).m_128461_("token").isEmpty();}
    /**
     * A stack counts only if its TOKEN string equals the current record's token and it is still a
     * gun, so a stale token left on an old stack matches nothing after unmounting.
     */
    public static boolean owns(Player player,ItemStack stack){return player instanceof ServerPlayer p&&!stack.m_41619_()&&stack.m_41782_()&&(mounted(p)&&data(p).m_128461_("token").equals(stack.m_41783_().m_128461_(TOKEN)))&&IGun.getIGunOrNull(stack)!=null;}
    /**
     * While this slot is mounted, searches the main inventory for the tokened gun wherever it has
     * moved; otherwise, or if the gun isn't found, returns the loadout container's item.
     */
    public static ItemStack equipped(ServerPlayer p,int slot){CompoundTag n=data(p);if(mounted(p)&&n.m_128451_("slot")==slot)for(ItemStack stack:p.m_150109_().f_35974_)if(owns(p,stack))return stack;return FixerRuntime.state(p).loadout.slots[slot].m_8020_(0);}
    public static void inventorySync(ServerPlayer p){p.m_150109_().m_6596_();p.f_36095_.m_38946_();p.f_36096_.m_38946_();p.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(p.m_150109_().f_35977_));}
    /**
     * Cancels reload and aim before the gun leaves the hand, and takes out only the first owned
     * stack found.
     */
    public static void restore(ServerPlayer p){if(!mounted(p))return;CompoundTag n=data(p);IGunOperator.fromLivingEntity(p).cancelReload();IGunOperator.fromLivingEntity(p).aim(false);FixerLoadout loadout=FixerRuntime.state(p).loadout;int slot=n.m_128451_("slot");ItemStack found=ItemStack.f_41583_;for(int i=0;i<p.m_150109_().m_6643_();i++){ItemStack item=p.m_150109_().m_8020_(i);if(owns(p,item)){found=item;p.m_150109_().m_6836_(i,ItemStack.f_41583_);item.m_41783_().m_128473_(TOKEN);break;}}
    if(!found.m_41619_()){if(slot>=1&&slot<=2&&loadout.slots[slot].m_7983_())loadout.slots[slot].m_6836_(0,found);else loadout.recover(found);} 
    // The carrier index is clamped to 0..8, so a damaged record still names a hotbar slot; for
    // example, 12 becomes 8.
    ItemStack parked=ItemStack.m_41712_(n.m_128469_("parked"));int carrier=Math.max(0,Math.min(8,n.m_128451_("carrier")));
    // The record is removed before the parked item returns: it goes to the carrier slot if that
    // slot is empty, otherwise to any free slot, and it is dropped if the inventory is full.
    p.getPersistentData().m_128473_(KEY);if(!parked.m_41619_()){if(p.m_150109_().m_8020_(carrier).m_41619_())p.m_150109_().m_6836_(carrier,parked);else if(!p.m_150109_().m_36054_(parked))p.m_36176_(parked,false);} 
    FixerRuntime.save(p);inventorySync(p);}
    // Moves the loadout gun into the selected hotbar slot, parking the previous main-hand item in the player's data.
    public static boolean mount(ServerPlayer p,int slot){restore(p);
    if(slot>=1&&slot<=2)FixerRuntime.state(p).stowedReload[slot-1].cancel(p);
    // Returns false without mounting when slot isn't 1 or 2, another container is open, or the
    // loadout refuses the item; restore has already run by then.
    if(slot<1||slot>2||p.f_36096_!=p.f_36095_)return false;FixerLoadout loadout=FixerRuntime.state(p).loadout;ItemStack item=loadout.slots[slot].m_8020_(0);if(!FixerLoadout.accepts(slot,item))return false;int carrier=p.m_150109_().f_35977_;CompoundTag n=new CompoundTag();n.m_128405_("slot",slot);n.m_128405_("carrier",carrier);n.m_128359_("token",UUID.randomUUID().toString());n.m_128365_("parked",p.m_21205_().m_41739_(new CompoundTag()));p.getPersistentData().m_128365_(KEY,n);loadout.slots[slot].m_8016_(0);item.m_41784_().m_128359_(TOKEN,n.m_128461_("token"));p.m_150109_().m_6836_(carrier,item);FixerRuntime.save(p);IGunOperator.fromLivingEntity(p).draw(()->p.m_150109_().m_8020_(carrier));inventorySync(p);return true;}
    /**
     * Unmounts and resets stance to 0 in any of these cases: the mode is off, the player is
     * ineligible or dead, a container is open, stance is below 2, the hotbar selection has left
     * the carrier slot, or the held stack is no longer owned.
     */
    public static void tick(ServerPlayer p){if(!mounted(p))return;CompoundTag n=data(p);FixerRuntime.State s=FixerRuntime.state(p);if(!s.enabled||!FixerRuntime.eligible(p)||!p.m_6084_()||p.f_36096_!=p.f_36095_||s.stance<2||p.m_150109_().f_35977_!=n.m_128451_("carrier")||!owns(p,p.m_21205_())){restore(p);s.stance=0;FixerRuntime.save(p);FixerRuntime.sync(p);}}
    /**
     * Opening any container cancels stowed reloads and unmounts the gun, so no menu can move the
     * gun while it holds a token.
     */
    @SubscribeEvent public static void opened(PlayerContainerEvent.Open e){if(e.getEntity() instanceof ServerPlayer p){FixerStowedReload.cancel(p);if(mounted(p)){restore(p);FixerRuntime.state(p).stance=0;FixerRuntime.save(p);FixerRuntime.sync(p);} }}
    private FixerNativeGun(){}
}
