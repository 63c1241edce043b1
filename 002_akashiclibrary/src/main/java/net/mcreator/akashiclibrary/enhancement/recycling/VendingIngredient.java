/*
 * A Forge ingredient that accepts a stack only when LibraryItemIdentity's key for it equals the
 * stored key and LibraryCollectionLock does not report it locked. For display, the constructor
 * gives the parent one example stack built from the key, or none when that stack is empty. The
 * serializer moves only the key, both in JSON and over the network, and every read rebuilds the
 * example from it.
 */
package net.mcreator.akashiclibrary.enhancement.recycling;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.stream.Stream;

import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;

/**
 * Matches one vending item by its identity key ({"type": "akashic_library:vending_item", "key":
 * "tacz_gun|tacz:ak47"}), so a recipe can name a particular gun, attachment or scroll rather than
 * the bare item. Locked stacks never match.
 */
public final class VendingIngredient extends AbstractIngredient {
	public static final ResourceLocation ID = new ResourceLocation("akashic_library", "vending_item");
	public static final Serializer SERIALIZER = new Serializer();

	public final String key;

	public VendingIngredient(String key) {
		super(example(key));
		this.key = key;
	}

	private static Stream<Value> example(String key) {
		// An empty example list leaves nothing to show in recipe viewers. Matching does not depend
		// on the example, because test compares keys.
		ItemStack stack = LibraryItemIdentity.stack(key);
		return stack.m_41619_() ? Stream.of() : Stream.of(new ItemValue(stack));
	}

	/** The identity key of a stack, as LibraryItemIdentity writes it. */
	public static String identity(ItemStack stack) {
		return LibraryItemIdentity.key(stack);
	}

	@Override
	public boolean test(ItemStack stack) {
		// The checks run in this order: null, empty, locked, then key equality. The identity key
		// is therefore never computed for a null, empty or locked stack.
		return stack != null && !stack.m_41619_() && !LibraryCollectionLock.isLocked(stack) && identity(stack).equals(key);
	}

	@Override
	public boolean isSimple() {
		// Not simple, so matching always goes through test rather than item-only lookup. Two
		// stacks of the same item with different keys are told apart.
		return false;
	}

	@Override
	public IIngredientSerializer<? extends Ingredient> getSerializer() {
		return SERIALIZER;
	}

	@Override
	public JsonElement m_43942_() {
		JsonObject json = new JsonObject();
		json.addProperty("type", ID.toString());
		json.addProperty("key", key);
		return json;
	}

	public static final class Serializer implements IIngredientSerializer<VendingIngredient> {
		@Override
		public VendingIngredient parse(FriendlyByteBuf buffer) {
			// The string is read with a limit of 32767 characters, the same as the default limit
			// of the write below.
			return new VendingIngredient(buffer.m_130136_(32767));
		}

		@Override
		public VendingIngredient parse(JsonObject json) {
			return new VendingIngredient(json.get("key").getAsString());
		}

		@Override
		public void write(FriendlyByteBuf buffer, VendingIngredient ingredient) {
			buffer.m_130070_(ingredient.key);
		}
	}
}
