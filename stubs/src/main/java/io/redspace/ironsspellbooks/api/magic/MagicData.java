// Stand-in for Iron's Spells 'n Spellbooks in this project: an entity's mana, spell cooldowns and the cast in progress.
package io.redspace.ironsspellbooks.api.magic;

import java.util.Map;
import java.util.WeakHashMap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerCooldowns;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private final PlayerCooldowns cooldowns = new PlayerCooldowns();
    private float mana;
    private boolean casting;
    private String castingSpellId = "";
    private int castingSpellLevel;
    private int castDuration;
    private CastType castType = CastType.NONE;
    private CastSource castSource = CastSource.NONE;
    private String castingEquipmentSlot = "";

    public MagicData() {
    }

    /** The entity's magic data; new data starts with full mana. */
    public static synchronized MagicData getPlayerMagicData(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> {
            MagicData data = new MagicData();
            AttributeInstance max = e.m_21051_(AttributeRegistry.MAX_MANA.get());
            data.mana = max == null ? 100.0F : (float) max.m_22135_();
            return data;
        });
    }

    public float getMana() {
        return mana;
    }

    public void setMana(float mana) {
        this.mana = Math.max(0.0F, mana);
    }

    public void addMana(float amount) {
        setMana(mana + amount);
    }

    public PlayerCooldowns getPlayerCooldowns() {
        return cooldowns;
    }

    public boolean isCasting() {
        return casting;
    }

    public String getCastingSpellId() {
        return castingSpellId;
    }

    public int getCastingSpellLevel() {
        return castingSpellLevel;
    }

    public int getCastDuration() {
        return castDuration;
    }

    public CastType getCastType() {
        return castType;
    }

    public CastSource getCastSource() {
        return castSource;
    }

    public String getCastingEquipmentSlot() {
        return castingEquipmentSlot;
    }

    public void initiateCast(AbstractSpell spell, int spellLevel, int castDuration, CastSource castSource, String castingEquipmentSlot) {
        this.casting = true;
        this.castingSpellId = spell.getSpellId();
        this.castingSpellLevel = spellLevel;
        this.castDuration = castDuration;
        this.castType = spell.getCastType();
        this.castSource = castSource;
        this.castingEquipmentSlot = castingEquipmentSlot;
    }

    public void resetCastingState() {
        this.casting = false;
        this.castingSpellId = "";
        this.castingSpellLevel = 0;
        this.castDuration = 0;
        this.castType = CastType.NONE;
        this.castSource = CastSource.NONE;
        this.castingEquipmentSlot = "";
    }
}
