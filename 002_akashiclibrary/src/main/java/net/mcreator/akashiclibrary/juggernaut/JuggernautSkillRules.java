/*
 * Caps the juggernaut spell at a single tier. Any positive saved upgrade level counts as enabled
 * level 1 with a 0.5 defense bonus. storedLevel turns requests above 1 for this spell into 1, and
 * normalizeUnlock lowers an unlocked tier above 1 back to 1.
 */
package net.mcreator.akashiclibrary.juggernaut;

import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockNetworking;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class JuggernautSkillRules {
    public static final String SPELL_ID = "akashic_library:juggernaut";
    private static final ResourceLocation SPELL = new ResourceLocation(SPELL_ID);

    private JuggernautSkillRules() {
    }

    public static int enabledLevel(int savedUpgradeLevel) {
        return savedUpgradeLevel > 0 ? 1 : 0;
    }

    public static double defenseBonus(int savedUpgradeLevel) {
        return savedUpgradeLevel > 0 ? 0.5D : 0.0D;
    }

    public static int storedLevel(String spellId, int desiredLevel) {
        // Other spell ids pass through unchanged; for this spell, 0 and 1 pass as given and 4
        // becomes 1.
        return SPELL_ID.equals(spellId) && desiredLevel > 1 ? 1 : desiredLevel;
    }

    /** @return true when an invalid higher tier was corrected. */
    public static boolean normalizeUnlock(SpellUnlockData unlockData) {
        int current = unlockData.getUnlockedTier(SPELL);
        if (current <= 1) {
            return false;
        }
        unlockData.setUnlockedTier(SPELL, 1);
        return true;
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Access is resynced only when normalizeUnlock actually corrected something; for example,
        // a stored tier 3 becomes 1 and triggers the sync, while 0 or 1 are left alone.
        if (event.getEntity() instanceof ServerPlayer player
                && normalizeUnlock(SpellUnlockCapabilities.get(player))) {
            UnlockNetworking.applyAccessAndSync(player);
        }
    }
}
