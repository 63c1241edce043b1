/*
 * Applies a server-confirmed GUARD or PARRY result to the rotation clock once per newer server
 * tick, ignoring other results and any tick not newer than the last one handled; for a parry by
 * the local player it also triggers the contact effect and plays the clash sound.
 */
package net.mcreator.akashiclibrary.client.reaper;

import net.mcreator.akashiclibrary.client.ParryContactEffects;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.mcreator.akashiclibrary.reaper.ReaperHoldRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** 서버가 확정한 방어 판정을 회전 시계와 패리 피드백에 한 번씩 반영한다. */
public final class ReaperHoldFeedback {
    /**
     * Starts at negative infinity, so the first qualifying result is accepted.
     */
    private double lastFeedback = Double.NEGATIVE_INFINITY;

    public void confirmed(ReaperHoldMotion.RotationClock clock, double serverTick,
                          ReaperHoldRules.Defense result, boolean localDefender, int variant) {
        if (serverTick <= lastFeedback
                || (result != ReaperHoldRules.Defense.GUARD && result != ReaperHoldRules.Defense.PARRY)) {
            return;
        }
        lastFeedback = serverTick;
        clock.confirmedBlock(serverTick, result == ReaperHoldRules.Defense.PARRY);
        if (localDefender && result == ReaperHoldRules.Defense.PARRY) {
            ParryContactEffects.kick(variant);
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance
                    .m_119755_(ParrySounds.clash(), 1f, 0.65f));
        }
    }
}
