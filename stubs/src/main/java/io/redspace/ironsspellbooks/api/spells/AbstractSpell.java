// Stand-in for Iron's Spells 'n Spellbooks in this project: the base of every spell, with its config, costs, power and cast hooks.
package io.redspace.ironsspellbooks.api.spells;

import java.util.List;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncCooldownPacket;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    protected int baseSpellPower = 1;
    protected int spellPowerPerLevel = 1;
    protected int castTime;
    protected int baseManaCost;
    protected int manaCostPerLevel;

    public abstract ResourceLocation getSpellResource();

    public abstract DefaultConfig getDefaultConfig();

    public abstract CastType getCastType();

    public String getSpellName() {
        return getSpellResource().m_135815_();
    }

    public String getSpellId() {
        return getSpellResource().toString();
    }

    public String getComponentId() {
        return "spell." + getSpellResource().m_135827_() + "." + getSpellName();
    }

    public MutableComponent getDisplayName(Player player) {
        return Component.m_237115_(getComponentId());
    }

    public ResourceLocation getSpellIconResource() {
        return new ResourceLocation(getSpellResource().m_135827_(), "textures/gui/spell_icons/" + getSpellName() + ".png");
    }

    public SchoolType getSchoolType() {
        return SchoolRegistry.getSchool(getDefaultConfig().schoolResource);
    }

    public boolean isEnabled() {
        return getDefaultConfig().enabled;
    }

    public int getMinLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return getDefaultConfig().maxLevel;
    }

    public int getMinRarity() {
        return getDefaultConfig().minRarity.getValue();
    }

    public int getMaxRarity() {
        return getRarity(getMaxLevel()).getValue();
    }

    /** The lowest level at which the spell reaches the rarity: rarities step evenly from the minimum rarity up to the max level. */
    public int getMinLevelForRarity(SpellRarity rarity) {
        int steps = SpellRarity.LEGENDARY.getValue() - getMinRarity();
        int above = rarity.getValue() - getMinRarity();
        if (above <= 0 || steps <= 0) return 1;
        return Math.max(1, 1 + (int) Math.ceil((getMaxLevel() - 1) * (double) above / steps));
    }

    public SpellRarity getRarity(int level) {
        SpellRarity result = getDefaultConfig().minRarity;
        for (SpellRarity rarity : SpellRarity.values()) {
            if (rarity.getValue() >= getMinRarity() && level >= getMinLevelForRarity(rarity)) result = rarity;
        }
        return result;
    }

    public boolean allowCrafting() {
        return getDefaultConfig().allowCrafting;
    }

    public boolean allowLooting() {
        return true;
    }

    public int getLevelFor(int level, LivingEntity caster) {
        return level;
    }

    public int getManaCost(int level) {
        return baseManaCost + manaCostPerLevel * (level - 1);
    }

    public int getSpellCooldown() {
        return (int) Math.round(getDefaultConfig().cooldownInSeconds * 20);
    }

    public int getCastTime(int level) {
        return castTime;
    }

    /** The caster's general spell power times its school power (1 for a spell with no school here); 1 without a living caster. */
    public float getEntityPowerMultiplier(LivingEntity entity) {
        if (entity == null) return 1.0F;
        double general = entity.m_21051_(AttributeRegistry.SPELL_POWER.get()) == null ? 1.0D : entity.m_21133_(AttributeRegistry.SPELL_POWER.get());
        return (float) (general * (getSchoolType() == null ? 1.0D : getSchoolType().getPowerFor(entity)));
    }

    public float getSpellPower(int level, Entity caster) {
        float base = baseSpellPower + spellPowerPerLevel * (level - 1);
        return caster instanceof LivingEntity living ? base * getEntityPowerMultiplier(living) : base;
    }

    public SpellDamageSource getDamageSource(Entity attacker) {
        return getDamageSource(attacker, attacker);
    }

    public SpellDamageSource getDamageSource(Entity projectile, Entity attacker) {
        return new SpellDamageSource(projectile, attacker, null, this);
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of();
    }

    /** Mana (when the source spends it) and cooldown must allow the cast. */
    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData magicData, Player player) {
        if (magicData.getPlayerCooldowns().isOnCooldown(this))
            return new CastResult(CastResult.Type.FAILURE, Component.m_237115_("ui.irons_spellbooks.cast_error_cooldown"));
        if (castSource.consumesMana() && !player.m_7500_() && magicData.getMana() < getManaCost(spellLevel))
            return new CastResult(CastResult.Type.FAILURE, Component.m_237115_("ui.irons_spellbooks.cast_error_mana"));
        return new CastResult(CastResult.Type.SUCCESS);
    }

    /** Checks, posts the pre-cast event, then casts from the main hand. False when the cast was refused. */
    public boolean attemptInitiateCast(int spellLevel, Level level, Player player, CastSource castSource, MagicData magicData) {
        return attemptInitiateCast(spellLevel, level, player, castSource, magicData, "mainhand");
    }

    /**
     * Checks, posts the pre-cast event, then casts. An instant spell is cast at once; any other
     * spell starts a cast (recorded on the magic data with the equipment slot it came from) and
     * runs its effect at the start; the cast lasts until it is cancelled.
     */
    public boolean attemptInitiateCast(int spellLevel, Level level, Player player, CastSource castSource, MagicData magicData, String castingEquipmentSlot) {
        if (magicData.isCasting() || !canBeCastedBy(spellLevel, castSource, magicData, player).isSuccess()) return false;
        if (MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(player, getSpellId(), spellLevel, getSchoolType(), castSource))) return false;
        if (getCastType() != CastType.INSTANT) magicData.initiateCast(this, spellLevel, getCastTime(spellLevel), castSource, castingEquipmentSlot);
        // Every cast type runs its effect here at once, and nothing in this stub ever ends a cast
        // it has started. In Iron's Spells, a long spell runs its effect only when its cast time
        // runs out, and the cast state is cleared when the cast ends.
        castSpell(spellLevel, level, player, castSource, magicData);
        return true;
    }

    /** Spends mana, starts the cooldown, posts the cast event and runs onCast with the level it settles on. */
    public void castSpell(int spellLevel, Level level, LivingEntity caster, CastSource castSource, MagicData magicData) {
        SpellOnCastEvent event = new SpellOnCastEvent(caster, getSpellId(), spellLevel, getManaCost(spellLevel), getSchoolType(), castSource);
        MinecraftForge.EVENT_BUS.post(event);
        if (castSource.consumesMana() && !(caster instanceof Player player && player.m_7500_()))
            magicData.setMana(magicData.getMana() - event.getManaCost());
        int cooldown = Utils.applyCooldownReduction(getSpellCooldown(), caster);
        magicData.getPlayerCooldowns().addCooldown(this, cooldown);
        if (caster instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new SyncManaPacket(magicData));
            PacketDistributor.sendToPlayer(serverPlayer, new SyncCooldownPacket(getSpellId(), cooldown));
        }
        onCast(level, event.getSpellLevel(), caster, castSource, magicData);
    }

    /** The spell's effect; the base spell has none. */
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
    }
}
