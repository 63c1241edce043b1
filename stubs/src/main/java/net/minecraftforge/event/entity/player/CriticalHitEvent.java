// Stand-in for Forge 47 in this project: decides whether a player's attack is a critical hit, and its damage multiplier.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final float damageModifier;
    private final Entity target;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        // Forge also has isVanillaCritical and setDamageModifier; this stub has neither.
        this.damageModifier = damageModifier;
    }

    public Entity getTarget() {
        return target;
    }

    public float getDamageModifier() {
        return damageModifier;
    }
}
