/*
 * Decides, for every mixin in its config, whether the mixin system applies it. shouldApplyMixin
 * strips the package from the mixin class name and tests the simple name against a chain of
 * exact-name and prefix rules. Each rule is tied to one or more mod ids looked up in the loader's
 * mod list, and the first rule that matches returns its answer. Names that no rule claims fall
 * through to active, which rejects anything in ARCHIVED. The remaining interface callbacks do
 * nothing.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies compatibility mixins only when their companion mods are loaded and
 * skips the archived mixins.
 */
public final class LibraryDefenseMixinPlugin implements IMixinConfigPlugin {
    /**
     * Simple class names, without package, that active refuses. Set.of throws on a duplicate
     * element, so listing a name twice makes class initialization fail.
     */
    private static final Set<String> ARCHIVED = Set.of(
            "LibraryGuardSourceMixin",
            "LibraryGuardEntryMixin",
            "LibraryImpactGuardFullBlockMixin",
            "LibraryGuardAccess",
            "LibraryParryAccess",
            "LibraryUnattributedGuardMixin",
            "LibraryGuardResultMixin",
            "LibraryEpicDodgeMixin",
            "LibraryWomDodgeMixin",
            "LibraryEpicEntityOriginMixin",
            "LibraryEpicUnlimitedStrikesMixin",
            "LibraryEpicBaseDamageMixin",
            "LibraryEpicWeaponOriginMixin",
            "LibraryEpicHealthDamageMixin",
            "LibraryWomHealthDamageMixin",
            "LibraryEfrHealthDamageMixin",
            "LibraryEfrComboResetMixin",
            "LibraryEfnHealthDamageMixin",
            "LibraryEfnSlashHealthMixin",
            "LibraryEfnMurasamaHealthMixin",
            "LibraryEfnBloodHealthMixin",
            "LibraryEfnBroadbladeHealthMixin",
            "LibraryEfnLostHealthMixin",
            "LibraryEfnYamatoHealthMixin",
            "LibraryJuggernautPlaybackMixin",
            "LibraryEpicTooltipMixin");

    /**
     * Compares only the text after the last dot, so the package is ignored. For example,
     * "net.mcreator.akashiclibrary.mixin.LibraryEpicDodgeMixin" becomes "LibraryEpicDodgeMixin",
     * which is archived, so the result is false. A name with no dot gives lastIndexOf -1, and
     * substring(0) keeps it whole.
     */
    public static boolean active(String mixinClassName) {
        return !ARCHIVED.contains(mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1));
    }

    /**
     * Maps three terrain mixin names to the mod ids they need and asks the supplied predicate
     * whether each id is installed; any other name gives false. One name requires two ids, and &&
     * stops at the first one that is missing.
     */
    public static boolean terrainCompatibilityEnabled(String name, Predicate<String> installed) {
        return switch (name) {
            case "LibraryWintereisHeightMixin" -> installed.test("celestisynth");
            case "LibraryAlexCavesDhDetectionMixin" ->
                    installed.test("alexscaves") && installed.test("distanthorizons");
            case "LibraryGraveyardTerrainMixin" -> installed.test("graveyard");
            default -> false;
        };
    }

    /**
     * Nothing needs setting up when the config loads.
     */
    @Override
    public void onLoad(String mixinPackage) {
    }

    /**
     * Returning null keeps the default refmap behavior.
     */
    @Override
    public String getRefMapperConfig() {
        return null;
    }

    /**
     * Rules are checked top to bottom and the first match returns. A branch that claims a name
     * therefore decides it alone, and the ARCHIVED check is never reached for that name. Every
     * branch treats a null mod list as the mod being absent and skips the mixin.
     */
    @Override
    public boolean shouldApplyMixin(String target, String mixin) {
        // Uses the same package stripping as active, so every rule below sees only the simple
        // name.
        String name = mixin.substring(mixin.lastIndexOf('.') + 1);
        if (name.startsWith("LibraryImmersiveBard")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("immersive_melodies") != null; }
        if (name.equals("LibraryTravelerBulletAccess")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("tacz") != null; }
        if (name.startsWith("LibraryTraveloptics")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("traveloptics") != null; }
        if (name.startsWith("LibrarySandwormPoison")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("block_factorys_bosses") != null; }
        if (name.equals("LibraryBossWeaponFusionMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("cataclysm") != null; }
        if (name.equals("LibraryRegisteredGunRebaseMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("gunsmithlib") != null; }
        if (name.equals("LibraryUmvuthanaGuardMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("mowziesmobs") != null; }
        if (name.startsWith("LibraryEngineerUltimine")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("ftbultimine") != null; }
        if (name.equals("LibraryEasyVillagersTickerMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("easy_villagers") != null; }
        // Must stay ahead of the broader "LibraryApotheosis" prefix on the next line. With the two
        // swapped, "LibraryApotheosisAmrEffectAccess" would be decided by the "apotheosis" id
        // instead of its own.
        if (name.equals("LibraryApotheosisAmrEffectAccess")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("apotheosis_modern_ragnarok") != null; }
        if (name.startsWith("LibraryApotheosis")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("apotheosis") != null; }
        if (name.startsWith("LibraryAetherSlider") || name.startsWith("LibraryAetherValkyrie") || name.startsWith("LibraryAetherSunSpirit")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("aether") != null; }
        if (name.startsWith("LibrarySimplyRegistered")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("simplyswords") != null; }
        // Names of the form LibraryDisable…ExecutionMixin map to a mod id through the switch; for
        // example, "LibraryDisableScytheExecutionMixin" needs "simplyswords". An unlisted name
        // maps to the empty string, and the isEmpty test rejects it before the mod list is
        // consulted.
        if (name.startsWith("LibraryDisable") && name.endsWith("ExecutionMixin")) { String modId = switch (name) { case "LibraryDisableRazorExecutionMixin" -> "soulsweapons"; case "LibraryDisableScytheExecutionMixin", "LibraryDisableWatcherExecutionMixin" -> "simplyswords"; case "LibraryDisableSpearExecutionMixin" -> "mowziesmobs"; case "LibraryDisableApotheosisExecutionMixin" -> "apotheosis"; default -> ""; }; LoadingModList list = FMLLoader.getLoadingModList(); return !modId.isEmpty() && list != null && list.getModFileById(modId) != null; }
        if (name.equals("LibraryMagnetronPersistenceMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("alexscaves") != null; }
        if (name.equals("LibraryAppleSkinMealMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("appleskin") != null; }
        if (name.startsWith("LibraryChiikawa")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("chiikawa") != null; }
        if (name.equals("LibraryVendingCrushingMixin")) { LoadingModList list = FMLLoader.getLoadingModList(); return list != null && list.getModFileById("create") != null; }
        // The predicate captures the list and rechecks it for null inside, so a missing list makes
        // every id test false and the mixin is skipped.
        if (name.equals("LibraryAlexCavesDhDetectionMixin") || name.equals("LibraryWintereisHeightMixin") || name.equals("LibraryGraveyardTerrainMixin")) { LoadingModList loadingMods = FMLLoader.getLoadingModList(); return terrainCompatibilityEnabled(name, id -> loadingMods != null && loadingMods.getModFileById(id) != null); }
        // Unlike the branches above, this one only vetoes. When the mod id is present it does not
        // return, and the name goes on to the ARCHIVED check.
        if (Set.of("CurioLootSlotsMixin", "CurioGemReloadMixin", "CurioGemCategoryMixin").contains(name)) { LoadingModList list = FMLLoader.getLoadingModList(); if (list == null || list.getModFileById("apotheosis") == null) return false; }
        return active(mixin);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    /**
     * No mixin classes are added beyond those the config lists.
     */
    @Override
    public List<String> getMixins() {
        return null;
    }

    /**
     * The target class is not changed before a mixin is applied, nor after, in postApply.
     */
    @Override
    public void preApply(
            String target,
            ClassNode targetClass,
            String mixin,
            IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(
            String target,
            ClassNode targetClass,
            String mixin,
            IMixinInfo mixinInfo) {
    }
}
