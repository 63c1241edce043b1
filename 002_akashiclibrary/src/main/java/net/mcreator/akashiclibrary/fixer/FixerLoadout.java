/*
 * Holds a player's fixer equipment as four one-item containers: melee, pistol, general gun and
 * recovery, backed by a queue of saved overflow stacks. The constructor loads persistent NBT,
 * converting older layouts through migrate, and moves any item a combat slot rejects to a fitting
 * empty slot or into the queue before saving back. accepts, melee, category and acceptsCategory
 * decide which items fit which slot, while slot and container map a form and variant onto a slot.
 * The recovery slot refills from the queue head whenever it is empty.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.ISpellbook;

import java.util.Locale;
import java.util.Set;

import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/** 근접 1슬롯 + 권총 1슬롯 + 범용 총기 1슬롯 + 회수 큐 1슬롯. */
public final class FixerLoadout {
	/**
	 * KEY is the current save key, and LABELS holds one display label per slot index from 0 to 3.
	 */
	public static final String KEY = "akashic_library_fixer_loadout_v5", LABELS[] = {"근접 공통 무기","권총","범용 총기","이전 장비 회수"};
	/**
	 * Slots 0 to 2 are combat slots checked by accepts, and slot 3 is the recovery slot. recovery
	 * keeps the overflow stacks in first-in, first-out order.
	 */
	public static final int COMBAT_COUNT = 3, RECOVERY = 3, COUNT = 4; private final ListTag recovery = new ListTag(); public final SimpleContainer[] slots = new SimpleContainer[COUNT];
	/**
	 * The queued stacks are copied out of the migrated tag before the slots are read.
	 */
	public FixerLoadout(ServerPlayer owner) { CompoundTag data = owner.getPersistentData(); CompoundTag saved = migrate(data); recovery.addAll(saved.m_128437_("RecoveryQueue", 10).m_6426_());
		// Each slot loads from its slotN tag, and a missing tag gives an empty slot. A rejected
		// combat item moves to the first empty combat slot that accepts it, so a pistol in slot 0
		// goes to slot 1; otherwise it joins the queue. The result is saved under KEY and the
		// single-weapon key is removed.
		for (int i=0;i<COUNT;i++){slots[i]=new SimpleContainer(1);slots[i].m_6836_(0,ItemStack.m_41712_(saved.m_128469_("slot"+i)));} for(int i=0;i<COMBAT_COUNT;i++) if(!slots[i].m_7983_()&&!accepts(i,slots[i].m_8020_(0))){ItemStack item=slots[i].m_8020_(0);int destination=-1;for(int at=0;at<COMBAT_COUNT;at++)if(slots[at].m_7983_()&&accepts(at,item)){destination=at;break;}if(destination>=0)slots[destination].m_6836_(0,item);else recovery.add(item.m_41739_(new CompoundTag()));slots[i].m_6836_(0,ItemStack.f_41583_);} refillRecovery(); data.m_128365_(KEY, save()); data.m_128473_("akashic_library_fixer_weapon"); }
	/**
	 * Converts an older layout: v4 has 2 slots, v3 has 13 with pistol 10 and shotgun 11, v2 has 16
	 * with pistol 12 and shotgun 14, and otherwise the single-weapon tag becomes slot 0. Items
	 * with Count of 0 or less are skipped. The pistol and shotgun go to slots 1 and 2, the first
	 * combat item takes slot 0, and the rest queue ahead of the old queue, whose head becomes slot
	 * 3. A full v3, for example, puts old slot 1 into slot 3.
	 */
	static CompoundTag migrate(CompoundTag data) { if(data.m_128425_(KEY,10))return data.m_128469_(KEY).m_6426_();CompoundTag saved=new CompoundTag();ListTag queue=new ListTag();CompoundTag old;int count,pistol=-1,shotgun=-1;if(data.m_128425_("akashic_library_fixer_loadout_v4",10)){old=data.m_128469_("akashic_library_fixer_loadout_v4");count=2;}else if(data.m_128425_("akashic_library_fixer_loadout_v3",10)){old=data.m_128469_("akashic_library_fixer_loadout_v3");count=13;pistol=10;shotgun=11;}else if(data.m_128425_("akashic_library_fixer_loadout_v2",10)){old=data.m_128469_("akashic_library_fixer_loadout_v2");count=16;pistol=12;shotgun=14;}else{old=new CompoundTag();old.m_128365_("slot0",data.m_128469_("akashic_library_fixer_weapon").m_6426_());count=1;}boolean selected=false;for(int i=0;i<count;i++){CompoundTag item=old.m_128469_("slot"+i);if(item.m_128445_("Count")<=0)continue;if(i==pistol)saved.m_128365_("slot1",item.m_6426_());else if(i==shotgun)saved.m_128365_("slot2",item.m_6426_());else{boolean combat=count<=2&&i==0||count==13&&i<10||count==16&&i!=4&&i!=5&&i!=13&&i!=15;if(!selected&&combat){saved.m_128365_("slot0",item.m_6426_());selected=true;}else queue.add(item.m_6426_());}}queue.addAll(old.m_128437_("RecoveryQueue",10).m_6426_());if(!queue.isEmpty())saved.m_128365_("slot3",queue.remove(0));saved.m_128365_("RecoveryQueue",queue);return saved; }
	/**
	 * In slot, form 6 selects a gun slot (off-hand -1, variant 1 slot 2, else slot 1) and other
	 * forms 0 to 8 use slot 0. For -1, container returns a fresh container, so anything put there
	 * is lost. category tries the gun type, then a weapon registry found by reflection, then id
	 * patterns with greatsword first (iron_claymore gives claymore), then item classes. accepts
	 * lets any gun into slot 2, pistol-type guns other than one listed id into slot 1, and melee
	 * items into slot 0.
	 */
	public CompoundTag save() { CompoundTag n=new CompoundTag(); for(int i=0;i<COUNT;i++)n.m_128365_("slot"+i,slots[i].m_8020_(0).m_41739_(new CompoundTag())); n.m_128365_("RecoveryQueue",recovery.m_6426_()); return n; } public void recover(ItemStack stack){if(!stack.m_41619_())recovery.add(stack.m_41739_(new CompoundTag()));refillRecovery();} public void refillRecovery(){if(slots[3].m_7983_()&&!recovery.isEmpty())slots[3].m_6836_(0,ItemStack.m_41712_((CompoundTag)recovery.remove(0)));} public boolean isEmpty(){for(SimpleContainer slot:slots)if(!slot.m_7983_())return false;return recovery.isEmpty();} public boolean anyReady(){return hasWeapon()||ready(6,0)||ready(6,1);} public boolean hasWeapon(){return accepts(0,slots[0].m_8020_(0));} public static int slot(int form,int variant,boolean off){return form==6?off?-1:variant==1?2:1:form>=0&&form<=8?0:-1;} public SimpleContainer container(int form,int variant,boolean off){int at=slot(form,variant,off);return at<0?new SimpleContainer(1):slots[at];} public boolean ready(int form,int variant){int at=slot(form,variant,false);return at>=0&&accepts(at,slots[at].m_8020_(0));} public static String category(ItemStack stack){if(stack.m_41619_())return"";IGun gun=IGun.getIGunOrNull(stack);if(gun!=null)return TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).map(i->i.getType().toLowerCase(Locale.ROOT)).orElse("");try{Object attributes=Class.forName("net.bettercombat.logic.WeaponRegistry").getMethod("getAttributes",ItemStack.class).invoke(null,stack);if(attributes!=null){Object value=attributes.getClass().getMethod("category").invoke(attributes);if(value instanceof String s&&!s.isBlank())return s.toLowerCase(Locale.ROOT);}}catch(ReflectiveOperationException|LinkageError ignored){}String id=BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();if(id.matches(".*(greatsword|great_sword|claymore|zweihander).*"))return"claymore";if(id.matches(".*(dagger|knife|soul_knife).*"))return"dagger";if(id.contains("katana"))return"katana";if(id.matches(".*(claw|gauntlet|fist).*"))return"fist";if(id.matches(".*(hammer|maul).*"))return"hammer";if(id.matches(".*(mace|flail).*"))return"mace";if(stack.m_41720_() instanceof AxeItem)return"axe";if(stack.m_41720_()instanceof TridentItem||id.matches(".*(spear|lance).*"))return"spear";if(stack.m_41720_()instanceof SwordItem)return"sword";return"";} public static boolean accepts(int at,ItemStack stack){if(stack.m_41619_()||at<0||at>=COMBAT_COUNT)return false;IGun gun=IGun.getIGunOrNull(stack);if(at==0)return melee(stack);if(gun!=null&&(at!=1||!gun.getGunId(stack).toString().equals("ccrp:crow_and_egret")))return at==2||acceptsCategory(at,category(stack));return false;}
	/**
	 * Guns, projectile weapons, shields, block items, spellbooks and digging tools other than axes
	 * are refused, so a pickaxe fails whatever its modifiers. Anything else qualifies as a gambler
	 * weapon, through a known melee category, or through any positive main-hand modifier of the
	 * attribute checked.
	 */
	public static boolean melee(ItemStack stack){if(stack.m_41619_()||IGun.getIGunOrNull(stack)!=null)return false;Item item=stack.m_41720_();if(item instanceof ProjectileWeaponItem||item instanceof ShieldItem||item instanceof BlockItem||item instanceof ISpellbook)return false;if(item instanceof DiggerItem&&!(item instanceof AxeItem))return false;return GamblerWeapons.accepts(stack)||acceptsCategory(0,category(stack))||stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream().anyMatch(m->m.m_22218_()>0D);}
	/**
	 * Slot 1 takes only pistol, slot 2 the listed gun types, slot 0 the listed melee categories,
	 * and any other index nothing. Matching is exact, so category strings must be lower case, as
	 * category returns them.
	 */
	public static boolean acceptsCategory(int at,String c){return at==1?c.equals("pistol"):at==2?Set.of("pistol","shotgun","rifle","smg","sniper","dmr","rpg","mg").contains(c):at==0&&Set.of("sword","cutlass","rapier","axe","heavy_axe","greataxe","double_axe","mace","dagger","soul_knife","hammer","greathammer","spear","lance","trident","katana","claymore","fist","greatsword","great_sword","longsword","long_sword","scythe","sickle","halberd","glaive","polearm","quarterstaff","battlestaff","battle_staff","sai","chakram","twinblade","twin_blade","warhammer","war_hammer","battleaxe","battle_axe","war_scythe","soul_scythe").contains(c);}
}
