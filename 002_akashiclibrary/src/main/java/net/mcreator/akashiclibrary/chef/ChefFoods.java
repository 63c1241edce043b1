/*
 * Sorts a food item into one of five chef categories and works out its tier and portion count for
 * the holder. The category comes from keywords in the item's registry path, then from item tags,
 * then from the config's per-item entry, and each step can override the one before. The tier comes
 * from a cache of the fewest ingredients any recipe uses to make the item. That cache is rebuilt
 * when the server's recipe manager object changes and is cleared on a datapack reload.
 */
package net.mcreator.akashiclibrary.chef;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.food.FoodJournal;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "akashic_library"
)
public final class ChefFoods {
   /**
    * Category indexes line up with KEYS and NAMES, and with the item tag paths chef/<key>.
    */
   public static final int GRILL = 0;
   public static final int SOUP = 1;
   public static final int BREAD = 2;
   public static final int SPICY = 3;
   public static final int DESSERT = 4;
   public static final String[] KEYS = new String[]{"grill", "soup", "bread", "spicy", "dessert"};
   public static final String[] NAMES = new String[]{"구이 · 프라이팬 화염", "수프 · 채소 연쇄", "빵 · 거대 샌드위치", "매운 요리 · 화염 숨결", "디저트 · 음식 배달"};
   private static final Map<ResourceLocation, Integer> INGREDIENTS = new HashMap<>();
   /**
    * The recipe manager the cache was built from, compared by identity; null forces a rebuild on
    * the next profile call.
    */
   private static Object recipes;

   private ChefFoods() {
   }

   @SubscribeEvent
   public static void reload(OnDatapackSyncEvent e) {
      // The event has no player when it fires for a reload rather than for a single joining
      // player, and a reload is when recipes may change.
      if (e.getPlayer() == null) {
         recipes = null;
         INGREDIENTS.clear();
      }
   }

   /**
    * Items with the drink use animation count as drinks, but potions are excluded.
    */
   private static boolean drink(ItemStack stack) {
      return !stack.m_41619_() && !(stack.m_41720_() instanceof PotionItem) && stack.m_41780_() == UseAnim.DRINK;
   }

   public static boolean accepts(ItemStack stack, ServerPlayer player) {
      return FoodJournal.food(stack, player) || drink(stack);
   }

   public static ChefFoods.Profile profile(ItemStack stack, ServerPlayer holder) {
      // Keywords are read from the canonical serving's path, while the tag check, ingredient
      // lookup and config entry use the original stack's item.
      ItemStack serving = FoodJournal.canonical(stack);
      String name = BuiltInRegistries.f_257033_.m_7981_(serving.m_41720_()).m_135815_();
      boolean prepared = FoodJournal.meal(stack);
      int kind = GRILL;
      // Keyword groups are tried in order and the first match wins, so "spicy_soup" is SPICY and
      // "chicken_soup" is SOUP; a name that matches nothing stays GRILL.
      if (matches(name, "spicy", "chili", "curry", "hot_sauce", "hot_pepper", "kimchi")) {
         kind = SPICY;
      } else if (matches(name, "soup", "stew", "broth", "chowder", "ramen", "congee")) {
         kind = SOUP;
      } else if (matches(name, "bread", "sandwich", "burger", "toast", "bun", "pizza", "wrap", "taco", "burrito")) {
         kind = BREAD;
      } else if (drink(serving)) {
         kind = DESSERT;
      } else if (matches(
         name,
         "steak",
         "chicken",
         "pork",
         "beef",
         "mutton",
         "fish",
         "salmon",
         "cod",
         "tuna",
         "shrimp",
         "bacon",
         "sausage",
         "crab",
         "lobster",
         "calamari",
         "turkey",
         "duck",
         "rabbit",
         "venison",
         "lamb"
      )) {
         kind = GRILL;
      } else if (token(name, "tea")
         || token(name, "milk")
         || matches(
            name,
            "cake",
            "pie",
            "cookie",
            "chocolate",
            "ice_cream",
            "pudding",
            "juice",
            "coffee",
            "milkshake",
            "milktea",
            "yogurt",
            "cider",
            "wine",
            "beer",
            "smoothie",
            "honey",
            "candy",
            "tart",
            "donut",
            "doughnut",
            "fruit",
            "apple",
            "berry",
            "melon",
            "grape",
            "banana",
            "peach",
            "orange",
            "lemon",
            "mango"
         )) {
         kind = DESSERT;
      }

      // Item tags override the name-based guess
      for(int tag = 0; tag < KEYS.length; ++tag) {
         // Every matching tag is applied in KEYS order, so an item with several chef tags ends on
         // the last one: grill and dessert tags together give DESSERT.
         if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("akashic_library:chef/" + KEYS[tag])))) {
            kind = tag;
         }
      }

      // Rebuild the ingredient-count cache when the recipe manager changes
      if (recipes != holder.f_8924_.m_129894_()) {
         recipes = holder.f_8924_.m_129894_();
         INGREDIENTS.clear();

         for(Recipe<?> recipe : holder.f_8924_.m_129894_().m_44051_()) {
            try {
               // The loop's catch skips any recipe whose result cannot be computed, so one bad
               // recipe does not stop the scan.
               ItemStack result = recipe.m_8043_(holder.m_9236_().m_9598_());
               if (!result.m_41619_()) {
                  // Counts non-empty ingredient slots; merging with Math::min keeps the smallest
                  // count when several recipes make the same item.
                  int count = (int)recipe.m_7527_().stream().filter(i -> !i.m_43947_()).count();
                  if (count > 0) {
                     INGREDIENTS.merge(BuiltInRegistries.f_257033_.m_7981_(result.m_41720_()), count, Math::min);
                  }
               }
            } catch (RuntimeException e) {
            }
         }
      }

      int ingredients = INGREDIENTS.getOrDefault(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), 0);
      // Prepared meals get tier 4 at five or more ingredients, 3 at three or four, and 2
      // otherwise; other foods get 2 for cooked, baked, roasted, bread, stew or soup names and 1
      // otherwise.
      int tier = prepared ? (ingredients >= 5 ? 4 : (ingredients >= 3 ? 3 : 2)) : (matches(name, "cooked_", "baked_", "roasted_", "bread", "stew", "soup") ? 2 : 1);

      try {
         // If the entry is not an object or holds values of the wrong type, the RuntimeException
         // is swallowed and the computed kind and tier are kept.
         JsonObject entry = ChefConfig.get().foods.getAsJsonObject(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
         if (entry != null) {
            if (entry.has("category")) {
               // A category string that matches no key leaves kind unchanged, and tier is clamped
               // to the range 1 to 4.
               String category = entry.get("category").getAsString();

               for(int n = 0; n < KEYS.length; ++n) {
                  if (KEYS[n].equals(category)) {
                     kind = n;
                  }
               }
            }

            if (entry.has("tier")) {
               tier = Math.max(1, Math.min(4, entry.get("tier").getAsInt()));
            }
         }
      } catch (RuntimeException e) {
      }

      // Tech adds one portion per 100 points, up to 4, so tier 3 with tech 250 gives 2 + 6 + 2 =
      // 10.
      int portions = 2 + tier * 2 + Math.min(4, LibraryStatsHelper.getEffectiveStatValue(holder, "tech") / 100);
      return new ChefFoods.Profile(kind, tier, portions);
   }

   /**
    * Wrapping both sides in underscores means only whole path segments match, so "tea" matches
    * "sweet_tea" but not the inside of "steak"; matches, by contrast, accepts any substring.
    */
   private static boolean token(String value, String word) {
      return ("_" + value + "_").contains("_" + word + "_");
   }

   private static boolean matches(String value, String... words) {
      for(String word : words) {
         if (value.contains(word)) {
            return true;
         }
      }

      return false;
   }

   public record Profile(int kind, int tier, int portions) {
   }
}
