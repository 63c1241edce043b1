/*
 * Defines a custom Forge recipe ingredient that accepts hunt medal stacks whose boss stage meets a
 * minimum between 7 and 14. The constructor builds display stacks for four token grades and checks
 * the stage range. test reads each candidate's stage from its item id and its AkashicBossStage tag
 * value. The nested Serializer carries only minimumStage over the network and in JSON.
 */
package net.mcreator.akashiclibrary.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public final class StageMedalIngredient extends AbstractIngredient {
	public static final ResourceLocation ID = new ResourceLocation("akashic_library", "stage_hunt_medal");
	public static final Serializer SERIALIZER = new Serializer();

	// Display stacks: one token per grade, tagged with the lowest stage that grade can carry
	private static Stream<Value> examples(int required) {
		ArrayList<Value> values = new ArrayList<>();

		for (String grade : List.of("early", "mid", "late", "apex")) {
			String id = "kubejs:akashic_" + grade + "_hunt_token";

			// A grade whose own minimum is above the required stage is shown at that minimum; if
			// the result is above the grade's maximum, no stack is shown for that grade.
			int stage = Math.max(required, MedalStageRules.minimum(id));

			if (stage <= MedalStageRules.maximum(id)) {
				Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));

				if (item != null && item != Items.f_41852_) {
					ItemStack stack = new ItemStack(item);
					stack.m_41784_().m_128405_("AkashicBossStage", stage);
					values.add(new ItemValue(stack));
				}
			}
		}

		return values.stream();
	}

	public final int minimumStage;

	public StageMedalIngredient(int required) {
		// examples runs before the range check because the super call must come first, so an
		// out-of-range stage still throws IllegalArgumentException, including from either parse
		// path.
		super(examples(required));
		if (required < 7 || required > 14)
			throw new IllegalArgumentException("Invalid medal stage");
		minimumStage = required;
	}

	public static int stage(ItemStack stack) {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		// Unregistered items score 0; when the tag value is absent, null is passed so
		// MedalStageRules decides the stage from the id alone.
		return id == null ? 0
				: MedalStageRules.effectiveStage(
						id.toString(),
						stack.m_41782_() && stack.m_41783_().m_128441_("AkashicBossStage")
								? stack.m_41783_().m_128451_("AkashicBossStage")
								: null);
	}

	@Override
	public boolean test(ItemStack stack) {
		// Empty and locked stacks never match, whatever their stage.
		return stack != null && !stack.m_41619_()
				&& !LibraryCollectionLock.isLocked(stack)
				&& stage(stack) >= minimumStage;
	}

	@Override
	public boolean isSimple() {
		// Returning false keeps Forge from matching on the item alone, since the stage lives in
		// the stack's data.
		return false;
	}

	@Override
	public IIngredientSerializer<? extends Ingredient> getSerializer() {
		return SERIALIZER;
	}

	@Override
	public JsonElement m_43942_() {
		JsonObject j = new JsonObject();
		j.addProperty("type", ID.toString());
		// Only minStage is read back by parse; type and item are written alongside it.
		j.addProperty("item", ArmorAssemblyRules.token(minimumStage));
		j.addProperty("minStage", minimumStage);
		return j;
	}

	public static final class Serializer implements IIngredientSerializer<StageMedalIngredient> {
		@Override
		public StageMedalIngredient parse(FriendlyByteBuf buffer) {
			return new StageMedalIngredient(buffer.m_130242_());
		}

		@Override
		public StageMedalIngredient parse(JsonObject json) {
			return new StageMedalIngredient(json.get("minStage").getAsInt());
		}

		@Override
		public void write(FriendlyByteBuf buffer, StageMedalIngredient ingredient) {
			buffer.m_130130_(ingredient.minimumStage);
		}
	}
}
