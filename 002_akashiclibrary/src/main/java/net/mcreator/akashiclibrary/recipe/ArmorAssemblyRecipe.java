/*
 * Wraps a shaped recipe as a mechanical crafting recipe that also demands a stage medal and can
 * carry NBT from an input onto the result. The constructor rejects outputs whose stage in
 * ArmorAssemblyRules is below 7, and recipes that lack exactly one StageMedalIngredient with that
 * exact minimum stage. Matching and assembly both first require some slot to satisfy the medal.
 * Assembly then copies the tag of the first input matching copyFrom. The serializer reads copyFrom
 * from JSON, and on the network it writes and reads copyFrom before the base recipe.
 */
package net.mcreator.akashiclibrary.recipe;

import com.google.gson.JsonObject;
import com.simibubi.create.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ArmorAssemblyRecipe extends MechanicalCraftingRecipe {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "akashic_library");
    public static final RegistryObject<RecipeSerializer<?>> SERIALIZER = SERIALIZERS.register("armor_assembly", Serializer::new);
    private final Ingredient copyFrom;

    public ArmorAssemblyRecipe(ShapedRecipe original, Ingredient copyFrom) {
        super(original.m_6423_(), original.m_6076_(), original.m_44220_(), original.m_44221_(),
                original.m_7527_(), original.m_8043_(RegistryAccess.f_243945_), false);
        this.copyFrom = copyFrom;
        // Outputs not listed in the rules get stage 0, which fails the check below.
        int stage = ArmorAssemblyRules.stage(ForgeRegistries.ITEMS.getKey(original.m_8043_(RegistryAccess.f_243945_).m_41720_()).toString());
        // Exactly one medal must match the output's stage; for example, a stage-9 output needs a
        // single medal ingredient with minimumStage 9, and two such medals are rejected as well.
        if (stage < 7 || m_7527_().stream().filter(i -> i instanceof StageMedalIngredient gate && gate.minimumStage == stage).count() != 1)
            throw new IllegalArgumentException("Missing exact-stage medal in armor assembly " + original.m_6423_());
    }

    private boolean stageReady(CraftingContainer inventory) {
        // Only the first medal ingredient is consulted, because the loop returns while handling
        // it; if there is none, the method returns false.
        for (Ingredient ingredient : m_7527_()) if (ingredient instanceof StageMedalIngredient gate) {
            for (int i = 0; i < inventory.m_6643_(); i++) if (gate.test(inventory.m_8020_(i))) return true;
            return false;
        }
        return false;
    }

    @Override public boolean m_5818_(CraftingContainer inventory, Level level) { return stageReady(inventory) && super.m_5818_(inventory, level); }
    @Override public ItemStack m_5874_(CraftingContainer inventory, RegistryAccess access) {
        // Without a medal in the grid, no result is produced.
        if (!stageReady(inventory)) return ItemStack.f_41583_;
        ItemStack result = super.m_5874_(inventory, access);
        // An empty copyFrom, the default when the JSON omits it, skips tag copying entirely.
        if (!copyFrom.m_43947_()) for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack base = inventory.m_8020_(i);
            // The search stops at the first matching slot even if that slot has no tag, so later
            // matching inputs are never used; the tag is copied rather than shared.
            if (copyFrom.test(base)) { if (base.m_41782_()) result.m_41751_(base.m_41783_().m_6426_()); break; }
        }
        return result;
    }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER.get(); }

    public static final class Serializer extends MechanicalCraftingRecipe.Serializer {
        @Override public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) { return new ArmorAssemblyRecipe(super.m_6729_(id, json), json.has("copyFrom") ? Ingredient.m_43917_(json.get("copyFrom")) : Ingredient.f_43901_); }
        /**
         * copyFrom is read before the base recipe to mirror the write order in m_6178_; changing
         * either side alone would misread the stream.
         */
        @Override public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { Ingredient copy = Ingredient.m_43940_(buffer); return new ArmorAssemblyRecipe(super.m_8005_(id, buffer), copy); }
        /**
         * The cast requires that only ArmorAssemblyRecipe instances are serialized through this
         * serializer.
         */
        @Override public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) { ((ArmorAssemblyRecipe) recipe).copyFrom.m_43923_(buffer); super.m_6178_(buffer, recipe); }
    }
}
