/*
 * Gives a monster its name, stats, size and aggression from a JSON definition, found by an id kept
 * in its persistent data. On each server tick the stored id is compared with the last one applied,
 * and applyDefinition runs only when they differ. That call writes base attributes, adds the
 * player-hunting goal for hostile definitions, then refreshes size and health. Name, behavior and
 * the reward checks call definition() every time, so they follow the config as it is now. Stats
 * change only when the id itself changes.
 */
package net.mcreator.akashiclibrary.content;

import com.google.gson.JsonObject;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A data-driven monster. Its definition id is the "akashic_library_definition" persistent-data
 * string; the definition (LibraryContentDefinitionConfig) gives its name, stats, size and whether
 * it is hostile, neutral or peaceful, and is applied on the server whenever the id changes.
 */
public class LibraryCustomMonsterEntity extends Monster {
    /**
     * The persistent-data key that holds the definition id. An empty string means the monster has
     * no definition.
     */
    public static final String DEFINITION = "akashic_library_definition";
    /**
     * The id whose definition was last applied; null before the first server tick.
     */
    private String applied;
    /**
     * Becomes true once the player-targeting goal has been added, so that re-applying never
     * registers it twice. Nothing resets it and the goal is never removed, so it stays after a
     * later definition with another behavior.
     */
    private boolean hunting;

    public LibraryCustomMonsterEntity(EntityType<? extends LibraryCustomMonsterEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Defaults are 20 health, 3 attack, 0 armor and 0.25 speed. They are used when a definition
     * omits maxHealth, attackDamage, armor or movementSpeed.
     */
    public static AttributeSupplier.Builder attributes() {
        AttributeSupplier.Builder builder = Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.25D);
        // The scale attribute is added only when it is registered. Without it, m_21051_ finds no
        // instance and base(...) leaves "scale" alone.
        return LibraryEntityScale.SCALE.isPresent() ? builder.m_22266_(LibraryEntityScale.SCALE.get()) : builder;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, false));
        // Neutral and hostile monsters strike back; only hostile ones also hunt players.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    public String definitionId() {
        return getPersistentData().m_128461_(DEFINITION);
    }

    /**
     * A copy of this monster's definition, or null without one.
     */
    public JsonObject definition() {
        String id = definitionId();
        // An empty id returns null without asking the config.
        return id.isEmpty() ? null : LibraryContentDefinitionConfig.monster(id);
    }

    private String behavior() {
        JsonObject definition = definition();
        try {
            // Falls back to "hostile" when there is no definition or no "behavior" key, and when
            // getAsString throws on a non-primitive value. Any other string, such as "friendly",
            // is neither peaceful nor neutral. It also gets no hunting goal, because
            // applyDefinition checks only for "hostile".
            return definition != null && definition.has("behavior") ? definition.get("behavior").getAsString() : "hostile";
        } catch (RuntimeException e) {
            return "hostile";
        }
    }

    public boolean isPeacefulForRewards() {
        return behavior().equals("peaceful");
    }

    public boolean isNeutralForRewards() {
        return behavior().equals("neutral");
    }

    @Override
    public void m_8119_() {
        // Runs on the server only. applied starts null, so the first tick always applies, even for
        // an empty id ("" differs from null).
        if (!m_9236_().m_5776_() && !definitionId().equals(applied))
            applyDefinition();
        super.m_8119_();
    }

    /**
     * Sets the base stats from the definition (absent keys keep the defaults of attributes()),
     * resizes the monster and refills its health.
     */
    private void applyDefinition() {
        String previous = applied;
        // The id is recorded before the null check, so an id with no definition is not looked up
        // again on every tick.
        applied = definitionId();
        JsonObject definition = definition();
        if (definition == null)
            return;
        // The old maximum is taken before any attribute changes, to detect a change in max health
        // below.
        float oldMax = m_21233_();
        base(Attributes.f_22276_, definition, "maxHealth");
        base(Attributes.f_22281_, definition, "attackDamage");
        base(Attributes.f_22284_, definition, "armor");
        base(Attributes.f_22279_, definition, "movementSpeed");
        if (LibraryEntityScale.SCALE.isPresent())
            base(LibraryEntityScale.SCALE.get(), definition, "scale");
        // Only the exact string "hostile" adds the hunt goal; neutral monsters keep just
        // HurtByTargetGoal.
        if (!hunting && behavior().equals("hostile")) {
            hunting = true;
            this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        }
        m_6210_();
        // On the first application, health is refilled only if max health changed. A monster whose
        // attributes already match its definition therefore keeps its current health. Every later
        // re-application always refills health.
        if (previous != null || m_21233_() != oldMax)
            m_21153_(m_21233_());
    }

    private void base(Attribute attribute, JsonObject definition, String key) {
        AttributeInstance instance = m_21051_(attribute);
        // A missing attribute instance or a missing key leaves the base as it is.
        if (instance == null || !definition.has(key))
            return;
        try {
            double value = definition.get(key).getAsDouble();
            // Negative, NaN and infinite values are ignored. For example, "armor": -2 keeps the
            // previous armor base.
            if (Double.isFinite(value) && value >= 0.0D)
                instance.m_22100_(value);
        } catch (RuntimeException ignored) {
            // A value that is no number keeps the current base.
        }
    }

    /**
     * The definition's "name", else the type's name.
     */
    @Override
    protected Component m_5677_() {
        JsonObject definition = definition();
        // Only a JSON primitive is accepted; a number or boolean "name" is shown as its text.
        return definition != null && definition.has("name") && definition.get("name").isJsonPrimitive()
                ? Component.m_237113_(definition.get("name").getAsString()) : super.m_5677_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions size = super.m_6972_(pose);
        float scale = (float) LibraryEntityScale.scale(this);
        // A scale of exactly 1 returns the type's dimensions unchanged. Otherwise width and height
        // are both multiplied; for example, scale 2 on a 0.6×1.8 box gives 1.2×3.6.
        return scale == 1.0F ? size : EntityDimensions.m_20395_(size.f_20377_ * scale, size.f_20378_ * scale);
    }
}
