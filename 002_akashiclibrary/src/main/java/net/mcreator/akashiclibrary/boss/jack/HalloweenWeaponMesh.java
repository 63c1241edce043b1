/*
 * Loads the Halloween weapon models from JSON resources once, while the class initialises. The
 * results are immutable face lists for the claymore, the spellbook, the candy arrow and each bow
 * draw frame. A missing or unreadable file throws IllegalStateException at that point, so the
 * class fails to initialise.
 */
package net.mcreator.akashiclibrary.boss.jack;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class HalloweenWeaponMesh {
    private static final Gson GSON = new Gson();
    private static final List<GhostWitchMesh.Face> SWORD = mesh("claymore");
    private static final List<GhostWitchMesh.Face> BOOK = mesh("spellbook");
    private static final List<GhostWitchMesh.Face> ARROW = mesh("candy_arrow");
    /**
     * bow_frames is an array of frames, each an array of faces. bow() reads up to index 20, so 21
     * frames are needed.
     */
    private static final List<List<GhostWitchMesh.Face>> BOWS = Arrays.stream(load("bow_frames",
            GhostWitchMesh.Face[][].class)).map(faces -> List.copyOf(Arrays.asList(faces))).toList();

    private static <T> T load(String name, Class<T> type) {
        String path = "/assets/akashic_library/models/halloween/" + name + ".json";
        try (InputStream stream = HalloweenWeaponMesh.class.getResourceAsStream(path)) {
            // getResourceAsStream returns null for an absent file instead of throwing.
            if (stream == null) throw new IllegalStateException("Missing weapon mesh " + path);
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, type);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(path, ex);
        }
    }

    private static List<GhostWitchMesh.Face> mesh(String name) {
        return List.copyOf(Arrays.asList(load(name, GhostWitchMesh.Face[].class)));
    }

    public static List<GhostWitchMesh.Face> claymore() { return SWORD; }
    public static List<GhostWitchMesh.Face> book() { return BOOK; }
    public static List<GhostWitchMesh.Face> candyArrow() { return ARROW; }
    // Maps the clamped pull progress onto one of the precomputed frames.
    public static List<GhostWitchMesh.Face> bow(double pull) {
        // Example: pull 0.47 scales to 9.4 and rounds to frame 9, and pull 1.5 clamps to frame 20.
        return BOWS.get((int) Math.round(Math.max(0.0, Math.min(1.0, pull)) * 20.0));
    }

    private HalloweenWeaponMesh() {}
}
