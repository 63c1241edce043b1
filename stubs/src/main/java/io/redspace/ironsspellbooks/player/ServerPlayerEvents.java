// Stand-in for Iron's Spells 'n Spellbooks in this project: per-tick upkeep of magic data (cooldowns run down, mana regenerates).
package io.redspace.ironsspellbooks.player;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.TickEvent;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {
    }

    /**
     * Server side, end of each player tick: cooldowns lose a tick, and mana grows by 1% of max mana
     * per second at mana_regen 1 (scaled by mana_regen), capped at max mana; the client is told
     * when mana changed.
     */
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        MagicData data = MagicData.getPlayerMagicData(player);
        data.getPlayerCooldowns().tick();
        AttributeInstance max = player.m_21051_(AttributeRegistry.MAX_MANA.get());
        AttributeInstance regen = player.m_21051_(AttributeRegistry.MANA_REGEN.get());
        float maxMana = max == null ? 100.0F : (float) max.m_22135_();
        float perTick = maxMana * 0.01F * (regen == null ? 1.0F : (float) regen.m_22135_()) / 20.0F;
        if (data.getMana() < maxMana) {
            data.setMana(Math.min(maxMana, data.getMana() + perTick));
            if (player.f_19797_ % 10 == 0) PacketDistributor.sendToPlayer(player, new SyncManaPacket(data));
        }
    }

    /** Client side, end of each client tick: the cooldowns shown run down too. */
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) ClientMagicData.getCooldowns().tick();
    }
}
