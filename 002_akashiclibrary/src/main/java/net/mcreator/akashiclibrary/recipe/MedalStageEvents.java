/*
 * Replaces hunt-token drops from qualifying boss kills with one token stamped with the boss's
 * stage. The handler runs server side only, at lowest priority, on drops that are not canceled,
 * are marked recently hit, and happen while the mob-loot game rule is on. The boss stage must be
 * at least 2 and a player must be behind the kill. Every existing hunt token is then stripped from
 * the drops, and one token for the stage's tier is added.
 */
package net.mcreator.akashiclibrary.recipe;

import net.mcreator.akashiclibrary.shop.VendingProgressionRules;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MedalStageEvents {
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void drop(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Lowest priority lets other listeners change or cancel the drops first.
        if (entity.m_9236_().f_46443_ || event.isCanceled() || !event.isRecentlyHit()
                || !entity.m_9236_().m_46469_().m_46207_(GameRules.f_46135_)) return;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return;
        // A boss counts as a city boss only in the lostcities:lostcity dimension and only with the
        // akashic_city_boss persistent key; this flag can change the stage VendingProgressionRules
        // returns.
        boolean city = entity.m_9236_().m_46472_().m_135782_()
                .toString().equals("lostcities:lostcity")
                && entity.getPersistentData().m_128441_("akashic_city_boss");
        int stage = VendingProgressionRules.bossStage(id.toString(), city);
        // Tokens start at stage 2, so lower stages leave the drops untouched.
        if (stage < 2) return;
        if (!(event.getSource().m_7639_() instanceof Player)
                && !(entity.m_21232_() instanceof Player)) return;
        Item tokenItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ArmorAssemblyRules.token(stage)));
        // If the token item is not registered, the handler returns before touching the drops, so
        // existing tokens are kept.
        if (tokenItem == null || tokenItem == Items.f_41852_) return;
        event.getDrops().removeIf(drop -> {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(drop.m_32055_().m_41720_());
            // Removes all four hunt-token kinds, since each has a minimum above 0, so the stamped
            // token is the only one that drops.
            return key != null && MedalStageRules.minimum(key.toString()) > 0;
        });
        ItemStack token = new ItemStack(tokenItem);
        // Stores the stage under the key that MedalStageRules.effectiveStage checks; for example,
        // stage 8 gives a mid token holding 8, which lies inside its 7 to 9 range.
        token.m_41784_().m_128405_(MedalStageRules.STAGE, stage);
        event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(),
                entity.m_20186_(), entity.m_20189_(), token));
    }
}
