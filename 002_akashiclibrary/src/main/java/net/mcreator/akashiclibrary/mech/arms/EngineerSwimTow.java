/*
 * Gives an engineer player a swim speed boost while swimming with the arms active. At the end of
 * each server-side player tick, active is evaluated and a modifier with a fixed id is added to or
 * removed from the swim speed attribute. As a result the boost is present at most once and goes
 * away on the first tick any condition fails.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EngineerSwimTow {
    /**
     * The fixed id lets later ticks find and remove the same modifier.
     */
    public static final UUID SPEED_ID = UUID.fromString("32851472-dca2-4c24-8b45-3593ce86c7dd");
    /**
     * MULTIPLY_TOTAL with 1.0 doubles the final swim speed; for example, 1.0 becomes 2.0.
     */
    public static final double SPEED_BONUS = 1.0;

    private EngineerSwimTow() {}

    public static boolean allowed(boolean engineer, boolean alive, boolean water, boolean swimming,
        boolean passenger, boolean flying, boolean usingItem) {
        return engineer && alive && water && swimming && !passenger && !flying && !usingItem;
    }

    public static boolean active(Player p) {
        // Flying covers both ability-based flight and fall-flying.
        return p != null && allowed(EngineerDroneMode.ENABLED && EngineerArmsTest.active(p),
            p.m_6084_() && !p.m_5833_(), p.m_20069_(), p.m_6069_(), p.m_20159_(),
            p.m_150110_().f_35935_ || p.m_21255_(), p.m_6117_());
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Runs once per tick, in the END phase, and only on the server.
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_) return;
        updateSpeed(e.player.m_21051_(ForgeMod.SWIM_SPEED.get()), active(e.player));
    }

    public static void updateSpeed(AttributeInstance attribute, boolean boost) {
        if (attribute == null) return;
        AttributeModifier modifier = attribute.m_22111_(SPEED_ID);
        // Checking first means the modifier is never added twice under the same id.
        if (boost && modifier == null) {
            attribute.m_22118_(new AttributeModifier(SPEED_ID, "Engineer aquatic tow", SPEED_BONUS,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (!boost && modifier != null) {
            attribute.m_22120_(SPEED_ID);
        }
    }
}
