// Stand-in for Better Combat in this project: a player that can play attack animations.
package net.bettercombat.client.animation;

import net.bettercombat.logic.AnimatedHand;

public interface PlayerAttackAnimatable {
    void playAttackAnimation(String name, AnimatedHand hand, float length, float upswing);

    void stopAttackAnimation(float length);
}
