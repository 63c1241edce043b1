/*
 * Removes progression-sensitive items from generated chest loot. Loot code passes each roll to
 * filter, which returns early unless the config is enabled, the table counts as a chest under
 * isChest, and neither the table nor a parent is a configured boss reward. Otherwise blocked drops
 * each stack that is a boss crafting material, a gun, or a weapon that no recipe or tag marks
 * craftable. Craftable items are indexed lazily per RecipeManager in a shared weak map, and the
 * datapack-sync and server-stop handlers clear that index and the config cache so the next lookup
 * rebuilds from current data.
 */
package net.mcreator.akashiclibrary.chest;

import com.tacz.guns.api.item.IGun;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryChestProgressionPolicy {
    /**
     * Datapack tags in the akashic_library namespace let packs put any item into the gun, weapon
     * or craftable group, beside the class-based checks below.
     */
    private static final TagKey<Item> GUNS = tag("chest_progression/guns");
    private static final TagKey<Item> WEAPONS = tag("chest_progression/weapons");
    private static final TagKey<Item> CRAFTABLE = tag("chest_progression/craftable");
    /**
     * Output items of all recipes, keyed by RecipeManager. Weak keys let a replaced manager's
     * entry be collected once nothing else holds that manager, and every access goes through the
     * synchronized methods of this class.
     */
    private static final Map<RecipeManager, Set<Item>> CRAFTED = new WeakHashMap<>();

    /**
     * Simple class names are matched only for classes whose full name starts with the terramity
     * item package, so a class with the same simple name in another package does not count.
     */
    private static final Set<String> TERRAMITY_GUN_CLASSES = Set.of(
            "AdvancedAutomaticRifleItem",
            "AdvancedBurstRifleItem",
            "AdvancedPistolItem",
            "AntiMaterialRifleItem",
            "AntimatterRifleItem",
            "BasicPistolItem",
            "BasicRifleItem",
            "ConductiteLaserRifleItem",
            "EliteRifleItem",
            "FlareGunItem",
            "FlintlockPistolItem",
            "HandcannonItem",
            "MeteorGunItem",
            "PlaguePistolItem",
            "PumpActionShotgunItem",
            "RailgunItem",
            "RocketLauncherItem",
            "SawedOffShotgunItem",
            "SuppressedAdvancedPistolItem"
    );

    private LibraryChestProgressionPolicy() {
    }

    private static TagKey<Item> tag(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library", path));
    }

    /**
     * A table counts as a chest when a container is being filled or its param set is f_81411_.
     * Otherwise only a table with param set f_81420_ and a non-null id qualifies, and its
     * m_135815_ must start with chests/ or contain /chests/; for example, mod/chests/vault passes
     * but mod/chests_extra does not.
     */
    public static boolean isChest(LootTable table, boolean fillingContainer) {
        if (fillingContainer || table.m_79122_() == LootContextParamSets.f_81411_) {
            return true;
        }
        ResourceLocation id = table.getLootTableId();
        if (id == null || table.m_79122_() != LootContextParamSets.f_81420_) {
            return false;
        }
        return id.m_135815_().startsWith("chests/") || id.m_135815_().contains("/chests/");
    }

    public static boolean isBossReward(ResourceLocation id) {
        return id != null && LibraryChestProgressionConfig.get().bossRewardTables().contains(id.toString());
    }

    /**
     * Edits loot in place. Boss rewards are exempt both by their own id and through
     * parentBossReward, so a caller can also spare a table it reached from a boss reward.
     */
    public static void filter(
            List<ItemStack> loot,
            ServerLevel level,
            LootTable table,
            boolean fillingContainer,
            boolean parentBossReward
    ) {
        if (!LibraryChestProgressionConfig.get().enabled()
                || !isChest(table, fillingContainer)
                || parentBossReward
                || isBossReward(table.getLootTableId())) {
            return;
        }
        loot.removeIf(stack -> blocked(stack, level));
    }

    /**
     * The first matching check decides, in this order. A stack for which m_41619_ holds is never
     * blocked, and boss crafting materials always are. TaCZ guns follow
     * LibraryChestLootConfig.blockTaczGuns. Because that check runs before isGun, which also
     * accepts TaCZ guns, the config switch is what decides for them. Other guns are blocked, and a
     * weapon is blocked only when isCraftable finds neither a tag nor a recipe for it.
     */
    public static boolean blocked(ItemStack stack, ServerLevel level) {
        if (stack.m_41619_()) {
            return false;
        }
        if (BossMaterialCrafting.contains(LibraryItemIdentity.key(stack))) {
            return true;
        }
        if (IGun.getIGunOrNull(stack) != null) {
            return LibraryChestLootConfig.blockTaczGuns();
        }
        if (isGun(stack)) {
            return true;
        }
        return isWeapon(stack) && !isCraftable(stack, level);
    }

    /**
     * Walks the item's class and every superclass, so subclasses of the listed gun classes also
     * match. The loop ends after Object, whose superclass is null.
     */
    public static boolean isGun(ItemStack stack) {
        if (stack.m_204117_(GUNS) || IGun.getIGunOrNull(stack) != null) {
            return true;
        }
        Class<?> type = stack.m_41720_().getClass();
        while (type != null) {
            String name = type.getName();
            if (name.equals("net.soulsweaponry.items.gun.GunItem")
                    || name.equals("com.github.alexmodguy.alexscaves.server.item.RaygunItem")) {
                return true;
            }
            if (name.startsWith("net.mcreator.terramity.item.")
                    && TERRAMITY_GUN_CLASSES.contains(type.getSimpleName())) {
                return true;
            }
            type = type.getSuperclass();
        }
        return false;
    }

    /**
     * The weapon tag and the sword, axe, trident and projectile item types match first. Tools,
     * armor, shields and block items are then ruled out even if they carry attack modifiers. Any
     * other item counts as a weapon when its m_7167_ map for the main hand has entries under
     * f_22281_.
     */
    public static boolean isWeapon(ItemStack stack) {
        Item item = stack.m_41720_();
        if (stack.m_204117_(WEAPONS)
                || item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TridentItem
                || item instanceof ProjectileWeaponItem) {
            return true;
        }
        if (item instanceof DiggerItem
                || item instanceof ArmorItem
                || item instanceof ShieldItem
                || item instanceof BlockItem) {
            return false;
        }
        return !item.m_7167_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).isEmpty();
    }

    /**
     * The first call for a RecipeManager scans each recipe once, keeps every non-empty output
     * item, and caches an immutable copy; later calls are a set lookup. A recipe whose output
     * throws is logged and skipped, so its item counts as uncraftable. Only the item type is
     * compared, so one recipe making a sword marks every stack of that sword as craftable.
     */
    public static synchronized boolean isCraftable(ItemStack stack, ServerLevel level) {
        if (stack.m_204117_(CRAFTABLE)) {
            return true;
        }
        RecipeManager manager = level.m_7465_();
        Set<Item> crafted = CRAFTED.get(manager);
        if (crafted == null) {
            HashSet<Item> outputs = new HashSet<>();
            for (Recipe<?> recipe : manager.m_44051_()) {
                try {
                    ItemStack output = recipe.m_8043_(level.m_9598_());
                    if (!output.m_41619_()) {
                        outputs.add(output.m_41720_());
                    }
                } catch (RuntimeException error) {
                    AkashicLibraryMod.LOGGER.warn(
                            "Could not inspect chest progression recipe {}",
                            recipe.m_6423_(),
                            error
                    );
                }
            }
            crafted = Set.copyOf(outputs);
            CRAFTED.put(manager, crafted);
            AkashicLibraryMod.LOGGER.info(
                    "Chest progression indexed {} craftable item types",
                    crafted.size()
            );
        }
        return crafted.contains(stack.m_41720_());
    }

    public static synchronized void invalidateRecipes() {
        CRAFTED.clear();
    }

    /**
     * Only a sync with a null player clears the caches, so a sync sent to a single player does not
     * force a rebuild.
     */
    @SubscribeEvent
    public static void reload(OnDatapackSyncEvent event) {
        if (event.getPlayer() == null) {
            invalidateRecipes();
            LibraryChestProgressionConfig.invalidate();
        }
    }

    /**
     * Clearing both caches when the server stops means a later server in the same process indexes
     * its own recipes and config.
     */
    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        invalidateRecipes();
        LibraryChestProgressionConfig.invalidate();
    }
}
