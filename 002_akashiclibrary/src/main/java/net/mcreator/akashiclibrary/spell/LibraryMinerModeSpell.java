/*
 * Defines a single-level instant spell with no mana cost under the COMMON school that switches
 * miner mode through MinerRuntime. Casting fails with a message unless the base checks pass and
 * MinerRuntime says the player is eligible. A cast counts as complete only when the toggle
 * succeeds on a server player. Only then does the base cast logic run.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.mcreator.akashiclibrary.miner.MinerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryMinerModeSpell extends AbstractSpell {
    /**
     * Shared identifier; getSpellResource returns this same instance instead of building a new one
     * per call.
     */
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:miner_mode");
    /**
     * Spell power is fixed at 1 with no growth per level, matching the single level.
     */
    public LibraryMinerModeSpell(){baseManaCost=0;manaCostPerLevel=0;baseSpellPower=1;spellPowerPerLevel=0;}
    public ResourceLocation getSpellResource(){return ID;} public int getMaxLevel(){return 1;} public boolean allowCrafting(){return false;}
    public SchoolType getSchoolType(){return LibrarySchoolRegistry.COMMON.get();}
    public CastType getCastType(){return CastType.INSTANT;}
    /**
     * Unlike the MAGE spells, this one uses the COMMON school resource; cooldown is one second.
     */
    public DefaultConfig getDefaultConfig(){return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1).setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();}
    /**
     * The ternary binds looser than ||, so r comes back when the base check failed or the player
     * is eligible; only a passing base check with an ineligible player gets the new failure.
     */
    public CastResult canBeCastedBy(int l,CastSource s,MagicData m,Player p){var r=super.canBeCastedBy(l,s,m,p);return !r.isSuccess()||MinerRuntime.eligible(p)?r:new CastResult(CastResult.Type.FAILURE,Component.m_237113_("마이너 · 총 투자 100 이상 / 힘·럭 각각 35% 이상"));}
    /**
     * Ten fixed tooltip lines; level and caster are ignored.
     */
    public List<MutableComponent> getUniqueInfo(int l,LivingEntity c){return List.of(Component.m_237113_("F 전투 · G 무기 장착 / 도플갱어 설정"),Component.m_237113_("좌: 내려찍기 ×1 · 우: 올려치기 ×1"),Component.m_237113_("공중 Shift+좌: 2초 7회전 · 회전당 ×0.8"),Component.m_237113_("올려치기·회전 각 2회 · 착지 시 회복"),Component.m_237113_("좌우 홀드 3초 · 해제 시 모아찍기"),Component.m_237113_("미충전: 5발 ×2 / 완충: 폭발 ×8"),Component.m_237113_("모아찍기 마나 30 · 쿨타임 15초"),Component.m_237113_("도플갱어: 1초 뒤 같은 모션·같은 공격력"),Component.m_237113_("이동·공격 중단 3초 후 그림자 사라짐"),Component.m_237113_("시험 수치 · 본체와 그림자가 같은 장착 무기를 사용"));}
    /**
     * super.onCast only runs if the caster is a server player and toggle returns true, so a
     * refused toggle or a caster that is not a server player skips the base cast logic entirely.
     */
    public void onCast(Level w,int l,LivingEntity c,CastSource s,MagicData d){if(c instanceof ServerPlayer p&&MinerRuntime.toggle(p))super.onCast(w,l,c,s,d);}
}
