/*
 * Runs a berserk state for server players, with its level kept in persistent data under KEY and
 * driven by Forge events. On every end-of-tick, maintain charges mana upkeep and keeps two
 * attribute modifiers in step with the active level. Incoming damage to the player is scaled by
 * the same multiplier, and death clears the state. Every path reads activeLevel, so that one gate
 * decides whether any upkeep, modifier or damage change happens.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Locale;

import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBerserkRuntime {
    private static final String KEY = "akashic_berserk_level";

    /**
     * The level is clamped to 1..10 before scaling, so upkeep runs from 5 to 50 per second. Level
     * 3 gives 15, and a level of 0 or below still gives 5.
     */
    public static int manaPerSecond(int level) {
        return 5 * Math.max(1, Math.min(10, level));
    }

    private static final ResourceLocation ID = new ResourceLocation("akashic_library:berserk_attack_speed");
    /**
     * Uses the same 1..10 clamp: level 3 gives 1.3, level 10 gives 2.0, and any level above 10
     * stays at 2.0.
     */
    public static double multiplier(int level) {
        return 1.0 + Math.max(1, Math.min(10, level)) * 0.10;
    }

    // Berserk is disabled for everyone; the learned level stays stored
    public static boolean eligible(Player player) {
        boolean result = false;
        return result;
    }

    private static int activeLevel(Player player) {
        return eligible(player) ? player.getPersistentData().m_128451_(KEY) : 0;
    }

    public static void toggle(ServerPlayer player, int level) {
        // With nothing stored and no eligibility, the call stops after the message and leaves the
        // data and modifiers untouched.
        if (player.getPersistentData().m_128451_(KEY) <= 0 && !eligible(player)) {
            player.m_5661_(Component.m_237113_("버서커 스킬 사용 중지 · 배운 레벨은 보존됩니다."), true);
            return;
        }
        if (player.getPersistentData().m_128451_(KEY) <= 0) {
            LibraryJuggernautRuntime.disable(player);
        }
        if (player.getPersistentData().m_128451_(KEY) > 0) {
            player.getPersistentData().m_128473_(KEY);
            player.m_5661_(Component.m_237113_("버서크 OFF"), true);
        } else {
            player.getPersistentData().m_128405_(KEY, Math.max(1, Math.min(10, level)));
            player.m_5661_(Component.m_237113_("버서크 ON · 공격속도 / 받는 피해 ×" + String.format(Locale.ROOT, "%.1f", multiplier(level))), true);
        }
        update(player);
    }

    private static void update(Player player) {
        // When the active level is zero or less, the key is removed and both modifier amounts
        // become 0, which strips the modifiers below.
        int level = activeLevel(player);
        if (level <= 0) {
            player.getPersistentData().m_128473_(KEY);
        }
        // Life steal is applied only if that attribute is registered and the player has an
        // instance of it. The amount is 0.03 per level added by ADDITION, so level 3 adds 0.09.
        LibraryAttributes.find(new ResourceLocation("apothic_attributes:life_steal")).ifPresent(lifeStealAttribute -> {
            AttributeInstance lifeSteal = player.m_21051_(lifeStealAttribute);
            if (lifeSteal == null) {
                return;
            }
            ResourceLocation lifeId = new ResourceLocation("akashic_library:berserk_life_steal");
            double amount = level > 0 ? Math.min(10, level) * 0.03 : 0.0;
            AttributeModifier old = LibraryAttributes.get(lifeSteal, lifeId);
            // An unchanged amount returns early, so calling this every tick does not remove and
            // re-add the modifier.
            if (old != null && old.m_22218_() == amount) {
                return;
            }
            if (old != null) {
                LibraryAttributes.remove(lifeSteal, lifeId);
            }
            if (amount > 0.0) {
                lifeSteal.m_22118_(LibraryAttributes.modifier(lifeId, amount, AttributeModifier.Operation.ADDITION));
            }
        });
        AttributeInstance instance = player.m_21051_(Attributes.f_22283_);
        if (instance == null) {
            return;
        }
        AttributeModifier old = LibraryAttributes.get(instance, ID);
        // MULTIPLY_TOTAL takes the multiplier minus 1. For level 3 that is 0.3, which scales the
        // final value by 1.3.
        double amount = level > 0 ? multiplier(level) - 1.0 : 0.0;
        if (old != null && old.m_22218_() == amount) {
            return;
        }
        if (old != null) {
            LibraryAttributes.remove(instance, ID);
        }
        if (level > 0) {
            instance.m_22118_(LibraryAttributes.modifier(ID, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    public static void maintain(ServerPlayer player) {
        int level = activeLevel(player);
        if (level > 0) {
            MagicData magic = MagicData.getPlayerMagicData(player);
            float mana = magic.getMana();
            // Upkeep is taken per tick as one twentieth of the per-second cost, so level 3 drains
            // 0.75 per tick.
            float upkeep = manaPerSecond(level) / 20.0f;
            // Non-finite mana, or mana below one tick's upkeep, stops the mode. Mana exactly equal
            // to the upkeep passes, drops to 0 and then stops it too.
            boolean stop = !Float.isFinite(mana) || mana < upkeep;
            if (!stop) {
                magic.setMana(Math.max(0.0f, mana - upkeep));
                stop = magic.getMana() <= 0.0f;
            }
            if (stop) {
                player.getPersistentData().m_128473_(KEY);
                player.m_5661_(Component.m_237113_("마나 부족 · 버서크 OFF"), true);
            }
            // Mana is synced to the client when the mode stops, and otherwise only when f_19797_
            // is a multiple of 20.
            if (stop || player.f_19797_ % 20 == 0) {
                PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
            }
        }
        update(player);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player instanceof ServerPlayer player) {
            maintain(player);
        }
    }

    /**
     * LOWEST priority makes this run after higher-priority damage handlers, so it scales whatever
     * amount they leave.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void damage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            int level = activeLevel(player);
            float amount = event.getAmount();
            // Zero, negative or non-finite damage is left as it is. Otherwise 10 damage at level 3
            // becomes 13, capped at Float.MAX_VALUE.
            if (level > 0 && Float.isFinite(amount) && amount > 0.0f) {
                event.setAmount((float) Math.min(Float.MAX_VALUE, amount * multiplier(level)));
            }
        }
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Death clears the stored level, and update then drops both modifiers, so nothing
            // carries over into the next life.
            player.getPersistentData().m_128473_(KEY);
            update(player);
        }
    }
}
