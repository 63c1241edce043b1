/*
 * Extends Mending repair to stacks kept in class runtime containers or in persistent NBT. A
 * Session takes a snapshot of those stacks and their damage when it is built. choose may then swap
 * the Mending pick for one of them, and finish detects damage changes and runs each stack's
 * write-back. A session is meant to be built, used and finished in that order, since finish
 * compares against the damage recorded at construction.
 */
package net.mcreator.akashiclibrary.enchant;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public final class RegisteredMending { private RegisteredMending() {}

	/** Includes runtime-only pseudo equipment that vanilla inventory Mending cannot see. Stacks stored
	 * in persistent NBT are written back only if the stored tag is unchanged.
	 */
	public static final class Session {private final ServerPlayer player;private final List<Tracked>items=new ArrayList<>();
		/**
		 * Only the first eligible runtime in this else-if chain adds items, and the number is how
		 * many leading slots are tracked: three Fixer slots, two Angler, sixteen Gunslinger, and
		 * slot 0 of each Spirit gear container. A mech in form tracks gun slots 0 and 1 and saves
		 * the gun on change; without the form, the two stored NBT keys are used instead.
		 */
		public Session(ServerPlayer p){player=p;if(FixerRuntime.eligible(p)){FixerRuntime.State s=FixerRuntime.state(p);for(int i=0;i<3;i++)add(s.loadout.slots[i],1);}
			else if(GamblerRules.eligible(p))add(GamblerRuntime.state(p).equipment,1);else if(AnglerRuntime.eligible(p))add(AnglerRuntime.state(p).equipment,2);
			else if(MinerRuntime.eligible(p))add(MinerRuntime.state(p).equipment,1);else if(MageEquipmentRuntime.eligible(p))add(MageEquipmentRuntime.state(p).equipment,1);
			else if(SpiritRuntime.eligible(p))for(SimpleContainer slot:SpiritRuntime.state(p).gear)add(slot,1);else if(ClockmakerRuntime.eligible(p))add(ClockmakerRuntime.state(p).equipment,1);
			else if(ReaperRuntime.eligible(p))add(ReaperRuntime.state(p).equipment,1);else if(AssassinRuntime.eligible(p))add(AssassinRuntime.state(p).equipment,1);
			else if(AlchemistRuntime.eligible(p))add(AlchemistRuntime.state(p).equipment,1);else if(GunslingerRuntime.eligible(p))add(GunslingerRuntime.state(p).slots,16);
			else if(JuggernautRuntime.eligible(p))add(JuggernautRuntime.state(p).slots,1);
			else if(SteamMechRuntime.eligible(p)){if(SteamMechRuntime.form(p) instanceof SteamMechEntity mech){for(int i=0;i<2;i++)track(mech.gunInventory.m_8020_(i),()->{mech.gunInventory.m_6596_();SteamMechRuntime.saveGun(p,mech);});}
				else {stored("akashic_library_mech_gun");stored("akashic_library_mech_weapon");}}}
		/**
		 * Each tracked slot's change callback is the container's own m_6596_.
		 */
		private void add(SimpleContainer c,int n){for(int i=0;i<n;i++)track(c.m_8020_(i),c::m_6596_);}
		/**
		 * The stack is built from a second snapshot of the tag, so repairs never touch the live
		 * tag. If other code rewrites the key during the session, the write-back is skipped rather
		 * than overwriting the newer value.
		 */
		private void stored(String key){CompoundTag before=player.getPersistentData().m_128469_(key).m_6426_();ItemStack item=ItemStack.m_41712_(before.m_6426_());track(item,()->{if(player.getPersistentData().m_128469_(key).equals(before))player.getPersistentData().m_128365_(key,item.m_41739_(new CompoundTag()));});}
		/** Remembers the stack's current damage so a change can be detected and written back. */
		private void track(ItemStack item,Runnable changed){if(!item.m_41619_())items.add(new Tracked(item,item.m_41773_(),changed));}
		/**
		 * Only Enchantments.f_44962_ is widened, and if no tracked item qualifies the original
		 * pick is returned. Otherwise the pool holds, in order, entries from e.m_44684_(player),
		 * the original, then tracked stacks keyed as MAINHAND. An identity set stops the same
		 * stack object from entering twice, so the pool is never empty here. One entry is drawn
		 * uniformly, so two worn items plus one tracked item gives each a 1/3 chance.
		 */
		public Map.Entry<EquipmentSlot,ItemStack>choose(Enchantment e,java.util.function.Predicate<ItemStack>allowed,Map.Entry<EquipmentSlot,ItemStack>original){if(e!=Enchantments.f_44962_)return original;ArrayList<ItemStack>extra=new ArrayList<>();for(Tracked t:items)if(eligible(t.item,e,allowed))extra.add(t.item);if(extra.isEmpty())return original;ArrayList<Map.Entry<EquipmentSlot,ItemStack>>pool=new ArrayList<>();Set<ItemStack>seen=java.util.Collections.newSetFromMap(new IdentityHashMap<>());for(Map.Entry<EquipmentSlot,ItemStack>entry:e.m_44684_(player).entrySet()){if(eligible(entry.getValue(),e,allowed)&&seen.add(entry.getValue()))pool.add(entry);}if(original!=null&&eligible(original.getValue(),e,allowed)&&seen.add(original.getValue()))pool.add(original);for(ItemStack item:extra)if(seen.add(item))pool.add(new AbstractMap.SimpleImmutableEntry<>(EquipmentSlot.MAINHAND,item));return pool.get(player.m_217043_().m_188503_(pool.size()));}
		/** Returns true as soon as the predicate accepts a tracked item. */
		public boolean repairFirst(java.util.function.Predicate<ItemStack>allowed){for(Tracked t:items)if(allowed.test(t.item))return true;return false;}
		/**
		 * A change is detected by damage value alone, and each changed item runs its own callback
		 * once. Only if something changed are Gunslinger state synced and m_38946_ called on both
		 * player menus.
		 */
		public void finish(){boolean changed=false;for(Tracked t:items)if(t.item.m_41773_()!=t.damage){t.changed.run();changed=true;}if(changed){if(GunslingerRuntime.eligible(player))GunslingerRuntime.sync(player);player.f_36096_.m_38946_();player.f_36095_.m_38946_();}}}

	/**
	 * Requires a non-empty stack that passes m_41763_ and m_41768_, has the enchantment at level
	 * above 0, and is accepted by the caller's predicate.
	 */
	private static boolean eligible(ItemStack item,Enchantment enchantment,java.util.function.Predicate<ItemStack>allowed){return!item.m_41619_()&&item.m_41763_()&&item.m_41768_()&&EnchantmentHelper.m_44843_(enchantment,item)>0&&allowed.test(item);}
	/**
	 * The damage here is the value at session start and is never updated, so finish compares
	 * against the original state.
	 */
	private record Tracked(ItemStack item,int damage,Runnable changed){}}
