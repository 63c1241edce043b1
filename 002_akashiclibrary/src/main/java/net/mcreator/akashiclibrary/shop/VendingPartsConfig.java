/*
 * Reads the parts-draw gold price once from a JSON file in the config directory and keeps it in a
 * static cache until the server stops. The first cost() call writes a default file holding 8000 if
 * none exists, then parses drawGold. Any failure is logged and 8000 is cached instead, so a bad
 * file is not reread on each call. The ServerStoppedEvent handler clears the cache so the next
 * server start reads the file again.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class VendingPartsConfig {
    private static Long price;

    public static synchronized long cost() {
        if (price != null) return price;
        Path path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/vending_parts.json");
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, "{\n  \"drawGold\": 8000\n}\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE_NEW);
            }
            JsonObject root = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement value = root.get("drawGold");
            BigDecimal number = value.getAsBigDecimal();
            // longValueExact throws on a fractional or out-of-range value such as 8000.5, and the
            // catch turns that into the default.
            long amount = number.longValueExact();
            VendingMachineRules.checkedPrice(amount);
            return price = amount;
        } catch (Exception error) {
            LogUtils.getLogger().error("Invalid parts vending price; using default", error);
            return price = 8000L;
        }
    }

    @SubscribeEvent
    public static void reset(ServerStoppedEvent event) { price = null; }

    private VendingPartsConfig() {}
}
