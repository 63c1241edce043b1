// Stand-in for Better Combat in this project: access to a living entity's ticks since its last attack.
package net.bettercombat.mixin;

public interface LivingEntityAccessor {
    int getLastAttackedTicks();

    void setLastAttackedTicks(int ticks);
}
