// Stand-in for Iron's Spells 'n Spellbooks in this project: posted before spell damage lands; listeners may change the amount or cancel it.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SpellDamageEvent extends LivingEvent {
    private final SpellDamageSource spellDamageSource;
    private float amount;

    public SpellDamageEvent(LivingEntity target, float amount, SpellDamageSource source) {
        super(target);
        this.amount = amount;
        this.spellDamageSource = source;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public SpellDamageSource getSpellDamageSource() {
        return spellDamageSource;
    }
}
