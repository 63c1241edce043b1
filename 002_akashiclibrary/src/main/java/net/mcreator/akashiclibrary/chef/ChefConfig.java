/*
 * Loads the battle chef settings once from a JSON file in the config directory, writing the
 * defaults there when the file is missing. It then forces every field into a fixed range and
 * caches the result for all later calls.
 */
package net.mcreator.akashiclibrary.chef;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ChefConfig {
   private static ChefConfig.Values value;

   /**
    * Synchronized so that concurrent first calls build a single instance; after that the cached
    * value is returned and edits to the file are not reread.
    */
   public static synchronized ChefConfig.Values get() {
      if (value != null) {
         return value;
      } else {
         // Defaults are assigned first, so a read or parse failure leaves a full set of defaults
         // in place.
         value = new ChefConfig.Values();

         try {
            Path path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/battle_chef.json");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            if (Files.exists(path)) {
               // Gson builds Values with its no-arg constructor, so fields absent from the file
               // keep their initializers; an empty file parses to null and the defaults stay.
               ChefConfig.Values loaded = gson.fromJson(Files.readString(path), ChefConfig.Values.class);
               if (loaded != null) {
                  value = loaded;
               }
            } else {
               // Only a missing file is written; an existing file is never rewritten, even when
               // clamping changes its values.
               Files.createDirectories(path.getParent());
               Files.writeString(path, gson.toJson(value));
            }
         } catch (Exception e) {
            AkashicLibraryMod.LOGGER.warn("Battle chef config: using safe defaults", e);
         }

         // Clamp loaded values into safe ranges
         value.knifeBase = number(value.knifeBase, 6.0);
         value.knifePerStrength = number(value.knifePerStrength, 0.12);
         value.knifePerTech = number(value.knifePerTech, 0.12);
         value.dishBase = number(value.dishBase, 12.0);
         value.dishPerTech = number(value.dishPerTech, 0.18);
         value.dishPerStrength = number(value.dishPerStrength, 0.18);
         value.fullBase = number(value.fullBase, 30.0);
         value.fullPerTech = number(value.fullPerTech, 0.3);
         value.fullPerStrength = number(value.fullPerStrength, 0.3);
         // Integer fields are clamped to their bounds: dishMana 0 becomes 1, and panPulseTicks 100
         // becomes 40.
         value.dishMana = Math.max(1, Math.min(10000, value.dishMana));
         value.fullMana = Math.max(1, Math.min(10000, value.fullMana));
         value.dishCooldown = Math.max(10, Math.min(12000, value.dishCooldown));
         value.fullCooldown = Math.max(40, Math.min(12000, value.fullCooldown));
         value.panPulseTicks = Math.max(10, Math.min(40, value.panPulseTicks));
         value.panDurationBaseTicks = Math.max(20, Math.min(180, value.panDurationBaseTicks));
         value.panDurationPerTierTicks = Math.max(0, Math.min(20, value.panDurationPerTierTicks));
         // Doubles are first checked by number and then capped, so panRadiusBase 9.0 passes number
         // and becomes 4.0 here, while -1.0 becomes 2.5.
         value.panRadiusBase = Math.min(4.0, number(value.panRadiusBase, 2.5));
         value.panRadiusPerTier = Math.min(0.5, number(value.panRadiusPerTier, 0.5));
         value.panDamageMultiplier = Math.min(2.0, number(value.panDamageMultiplier, 0.16));
         // An explicit "foods": null in the file sets the field to null, so an empty object is put
         // in its place.
         if (value.foods == null) {
            value.foods = new JsonObject();
         }

         return value;
      }
   }

   /**
    * Accepts only finite values from 0 to 10000 inclusive; anything else, such as NaN or -3, is
    * replaced by the fallback rather than clamped.
    */
   private static double number(double v, double fallback) {
      return Double.isFinite(v) && v >= 0.0 && v <= 10000.0 ? v : fallback;
   }

   private ChefConfig() {
   }

   /**
    * Public mutable fields let Gson map them by name, and their initializers serve as the
    * defaults.
    */
   public static final class Values {
      public double knifeBase = 6.0;
      public double knifePerStrength = 0.12;
      public double knifePerTech = 0.12;
      public double dishBase = 12.0;
      public double dishPerTech = 0.18;
      public double dishPerStrength = 0.18;
      public double fullBase = 30.0;
      public double fullPerTech = 0.3;
      public double fullPerStrength = 0.3;
      public int panPulseTicks = 10;
      public int panDurationBaseTicks = 80;
      public int panDurationPerTierTicks = 20;
      public double panRadiusBase = 2.5;
      public double panRadiusPerTier = 0.5;
      public double panDamageMultiplier = 0.16;
      public int dishMana = 12;
      public int fullMana = 36;
      public int dishCooldown = 40;
      public int fullCooldown = 240;
      public JsonObject foods = new JsonObject();
   }
}
