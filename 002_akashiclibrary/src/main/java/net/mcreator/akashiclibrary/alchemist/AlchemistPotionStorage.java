/*
 * Keeps one player's alchemist potion state: four equipped potions, 27 stored potions, four
 * brewing slots, brew progress and signature, the selected index, and the tick from which throwing
 * is allowed again. The CompoundTag constructor and save use the same keys, so a key renamed in
 * one must be renamed in the other. The static checks decide which stacks storage accepts and
 * which may be equipped.
 */
package net.mcreator.akashiclibrary.alchemist;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.registries.ForgeRegistries;

public final class AlchemistPotionStorage {
    /**
     * nextUse is a world time compared through AlchemistPotionRules.ready. selected indexes the
     * equipped container.
     */
    public static final String KEY="akashic_alchemist_potions_v1"; public final SimpleContainer equipped=new SimpleContainer(4),storage=new SimpleContainer(27),brewing=new SimpleContainer(4); public int brewTicks; public String brewSignature=""; public int selected; public long nextUse;
    /**
     * Clamps loaded values: brewTicks to 0-400, selected to 0-3, and nextUse to at least 0.
     */
    public AlchemistPotionStorage(CompoundTag t){brewTicks=Math.max(0,Math.min(400,t.m_128451_("BrewTicks")));brewSignature=t.m_128461_("BrewSignature");for(int i=0;i<4;i++)brewing.m_6836_(i,ItemStack.m_41712_(t.m_128469_("brewing"+i)));selected=Math.max(0,Math.min(3,t.m_128451_("Selected")));nextUse=Math.max(0,t.m_128454_("NextUse"));for(int i=0;i<4;i++)equipped.m_6836_(i,ItemStack.m_41712_(t.m_128469_("equipped"+i)));for(int i=0;i<27;i++)storage.m_6836_(i,ItemStack.m_41712_(t.m_128469_("stored"+i)));}
    public CompoundTag save(){CompoundTag t=new CompoundTag();t.m_128405_("BrewTicks",brewTicks);t.m_128359_("BrewSignature",brewSignature);for(int i=0;i<4;i++)t.m_128365_("brewing"+i,brewing.m_8020_(i).m_41739_(new CompoundTag()));t.m_128405_("Selected",selected);t.m_128356_("NextUse",nextUse);for(int i=0;i<4;i++)t.m_128365_("equipped"+i,equipped.m_8020_(i).m_41739_(new CompoundTag()));for(int i=0;i<27;i++)t.m_128365_("stored"+i,storage.m_8020_(i).m_41739_(new CompoundTag()));return t;}
    public static boolean accepts(ItemStack stack){return !stack.m_41619_()&&stack.m_41720_() instanceof PotionItem;}
    /**
     * Rejects any effect for which m_8093_ is true, plus the alexscaves:irradiated effect. An
     * effect without a registry key passes the id check.
     */
    public static boolean allowedEffect(MobEffect effect){ResourceLocation id=ForgeRegistries.MOB_EFFECTS.getKey(effect);return !effect.m_8093_()&&(id==null||!id.toString().equals("alexscaves:irradiated"));}
    /**
     * A potion with no effects can be stored but not equipped. Every one of its effects must pass
     * allowedEffect.
     */
    public static boolean canEquip(ItemStack stack){if(!accepts(stack))return false;List<MobEffectInstance>effects=PotionUtils.m_43547_(stack);return !effects.isEmpty()&&effects.stream().allMatch(effect->allowedEffect(effect.m_19544_()));}
    public boolean isEmpty(){return equipped.m_7983_()&&storage.m_7983_()&&brewing.m_7983_();}
    /**
     * Safe to index only because the constructor and selectPotion paths keep selected within 0-3.
     */
    public ItemStack selected(){return equipped.m_8020_(selected);}
}
