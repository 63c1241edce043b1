/*
 * Hides Apotheosis affixes that LibraryApotheosisDefense rejects, both from the pool AffixHelper
 * offers by type and from the affix maps it reads off items and arrows. Each hook filters the
 * method's return value after it is computed. Holders that are not yet bound are kept, because
 * their affix cannot be checked.
 */
package net.mcreator.akashiclibrary.mixin;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AffixInstance;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper", remap = false)
public abstract class LibraryApotheosisAffixPolicyMixin {
    @Inject(method = "byType", at = @At("RETURN"), cancellable = true, remap = false)
    private static void akashic$available(CallbackInfoReturnable<Collection<DynamicHolder<Affix>>> callback) {
        Collection<DynamicHolder<Affix>> affixes = callback.getReturnValue();
        if (affixes == null) return;
        // toList() yields an unmodifiable list, and if every bound affix is blocked the caller
        // receives an empty collection.
        callback.setReturnValue(affixes.stream().filter(affix -> !affix.isBound() || !LibraryApotheosisDefense.affix(affix.get())).toList());
    }

    @Inject(method = {"getAffixesImpl", "getAffixes(Lnet/minecraft/world/entity/projectile/AbstractArrow;)Ljava/util/Map;"}, at = @At("RETURN"), cancellable = true, remap = false)
    private static void akashic$existing(CallbackInfoReturnable<Map<DynamicHolder<Affix>, AffixInstance>> callback) {
        Map<DynamicHolder<Affix>, AffixInstance> affixes = callback.getReturnValue();
        // When no bound affix is blocked the original map is returned as is, so the common case
        // copies nothing.
        if (affixes.keySet().stream().noneMatch(affix -> affix.isBound() && LibraryApotheosisDefense.affix(affix.get()))) return;
        // Copies before removing so the map the target returned is never modified.
        Map<DynamicHolder<Affix>, AffixInstance> filtered = new HashMap<>(affixes);
        filtered.keySet().removeIf(affix -> affix.isBound() && LibraryApotheosisDefense.affix(affix.get()));
        callback.setReturnValue(filtered);
    }
}
