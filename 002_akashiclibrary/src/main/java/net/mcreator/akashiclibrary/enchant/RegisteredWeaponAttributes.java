/*
 * Moves main-hand modifiers from the active class runtime's stacks onto the player. APPLIED
 * records per player which copied modifiers were added and under which UUID. reconcile computes
 * the wanted set, removes recorded ones no longer wanted, adds missing ones, then replaces the
 * record. The tick handler drives this every tick, and logout, clone and death clear it by
 * reconciling against an empty list.
 */
package net.mcreator.akashiclibrary.enchant;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies the main-hand attribute modifiers of items held in runtime-controlled slots to the player,
 * except attack damage and attack speed. The set is recomputed every player tick; a modifier is only
 * added when the player does not already carry it, and stale ones are removed.
 */
@Mod.EventBusSubscriber(modid="akashic_library")
public final class RegisteredWeaponAttributes{private RegisteredWeaponAttributes(){}
	/**
	 * The key includes amount and operation, so a changed amount yields a new key and forces the
	 * old modifier out and the new one in.
	 */
	public record Entry(Attribute attribute,java.util.UUID source,double amount,AttributeModifier.Operation operation){}
	/**
	 * Weak keys let a discarded player's record go away, and reconcile also drops a player whose
	 * record becomes empty.
	 */
	private static final Map<Player,Map<Entry,java.util.UUID>>APPLIED=new WeakHashMap<>();
	/**
	 * Dead or spectating players (m_6084_, m_5833_) get nothing. Mech form takes precedence,
	 * giving the installed gun plus gun slot 1.
	 */
	public static List<ItemStack>equipment(ServerPlayer p){if(!p.m_6084_()||p.m_5833_())return List.of();if(SteamMechRuntime.eligible(p)&&SteamMechRuntime.form(p)instanceof SteamMechEntity m)return List.of(m.installedGun(),m.gunInventory.m_8020_(1));
		// Otherwise the first active runtime in this order wins. Fixer gives its slot only for
		// stance 0 or 1, and nothing from stance 2 up.
		if(FixerRuntime.active(p)){FixerRuntime.State s=FixerRuntime.state(p);return s.stance<2?List.of(s.equipment.m_8020_(0)):List.of();}if(GamblerRuntime.active(p))return List.of(GamblerRuntime.state(p).equipment.m_8020_(0));if(AnglerRuntime.active(p)){AnglerRuntime.State s=AnglerRuntime.state(p);return List.of(s.spear.m_8020_(0),s.rod.m_8020_(0));}if(MinerRuntime.active(p))return List.of(MinerRuntime.state(p).equipment.m_8020_(0));if(MageEquipmentRuntime.active(p))return List.of(MageEquipmentRuntime.state(p).equipment.m_8020_(0));if(SpiritRuntime.active(p))return List.of(SpiritRuntime.equipment(p).m_8020_(0));if(ClockmakerRuntime.active(p))return List.of(ClockmakerRuntime.state(p).equipment.m_8020_(0));if(ReaperRuntime.active(p))return List.of(ReaperRuntime.state(p).equipment.m_8020_(0));if(AssassinRuntime.active(p))return List.of(AssassinRuntime.state(p).equipment.m_8020_(0));if(AlchemistRuntime.active(p))return List.of(AlchemistRuntime.state(p).equipment.m_8020_(0));return List.of();}
	/** Attack damage and attack speed are not transferred. */
	public static boolean transferable(Attribute a){return a!=Attributes.f_22281_&&a!=Attributes.f_22283_;}
	public static void refresh(ServerPlayer p){reconcile(p,equipment(p));}
	/**
	 * Empty stacks, excluded attributes, non-finite amounts and attributes the player lacks are
	 * skipped. The identity is the attribute id plus the source modifier UUID, and the first stack
	 * to supply an identity claims it even when the modifier is already carried, so later
	 * duplicates are dropped too. The name-based UUID from that identity stays the same every
	 * tick, which lets a later tick find and remove it.
	 */
	public static void reconcile(Player p,List<ItemStack>equipment){Map<Entry,java.util.UUID>old=APPLIED.computeIfAbsent(p,k->new LinkedHashMap<>());Map<Entry,java.util.UUID>wanted=new LinkedHashMap<>();Set<String>unique=new HashSet<>();for(ItemStack stack:equipment){if(stack.m_41619_())continue;for(var e:stack.m_41638_(EquipmentSlot.MAINHAND).entries()){Attribute a=e.getKey();AttributeModifier m=e.getValue();if(!transferable(a)||!Double.isFinite(m.m_22218_()))continue;AttributeInstance i=p.m_21051_(a);if(i==null)continue;String identity=a.m_22087_()+"/"+m.m_22209_();if(unique.add(identity)&&!i.m_22109_(m)){Entry entry=new Entry(a,m.m_22209_(),m.m_22218_(),m.m_22217_());wanted.put(entry,java.util.UUID.nameUUIDFromBytes(("akashic:virtual_weapon/"+identity).getBytes(StandardCharsets.UTF_8)));}}}
		// Removal runs before adding, so when a source's amount changes its old modifier is gone
		// before the new one reuses the same UUID.
		for(Map.Entry<Entry,java.util.UUID>e:old.entrySet())if(!wanted.containsKey(e.getKey())){AttributeInstance i=p.m_21051_(e.getKey().attribute());if(i!=null)i.m_22120_(e.getValue());}
		// Present UUIDs are left alone, so unchanged modifiers are not re-added each tick. i is
		// non-null here, because wanted only holds attributes whose instance existed during
		// collection.
		for(Map.Entry<Entry,java.util.UUID>e:wanted.entrySet()){AttributeInstance i=p.m_21051_(e.getKey().attribute());Entry s=e.getKey();if(i.m_22111_(e.getValue())==null)i.m_22118_(new AttributeModifier(e.getValue(),"akashic.virtual_weapon",s.amount(),s.operation()));}old.clear();old.putAll(wanted);if(old.isEmpty())APPLIED.remove(p);}
	/**
	 * Reconciling against nothing removes every recorded modifier and drops the player's record.
	 */
	public static void clear(Player p){reconcile(p,List.of());}
	/**
	 * refresh runs in both tick phases at highest priority. At END, if p.m_21223_() exceeds
	 * p.m_21233_(), it is set down to that value.
	 */
	@SubscribeEvent(priority=EventPriority.HIGHEST)public static void tick(TickEvent.PlayerTickEvent e){if(e.player instanceof ServerPlayer p){refresh(p);if(e.phase==TickEvent.Phase.END&&p.m_21223_()>p.m_21233_())p.m_21153_(p.m_21233_());}}
	@SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){clear(e.getEntity());}
	/**
	 * Both the old and the new player entity are cleared, so neither keeps copied modifiers past
	 * the clone.
	 */
	@SubscribeEvent public static void clone(PlayerEvent.Clone e){clear(e.getOriginal());clear(e.getEntity());}
	/**
	 * Any Player dying has its copied modifiers removed.
	 */
	@SubscribeEvent(priority=EventPriority.LOWEST)public static void death(LivingDeathEvent e){if(e.getEntity()instanceof Player p)clear(p);}
}
