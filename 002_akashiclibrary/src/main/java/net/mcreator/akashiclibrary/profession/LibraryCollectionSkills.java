/*
 * Loads a table of spell thresholds from a JSON config on first use and caches it. It then
 * compares each player's registered codex item count against the table, unlocking spells that have
 * been reached. Unlocks are written to the player's spell unlock data, the player gets a chat
 * message for each newly unlocked spell, and one sync goes out per call that changed anything.
 */
package net.mcreator.akashiclibrary.profession;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;
import com.specs.irons_spellbooks.unlock.SpellUnlockData;
import com.specs.irons_spellbooks.unlock.UnlockNetworking;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Skills gated by the codex: config/akashic_library/collection_skills.json maps a spell id to
 * the number of registered items it needs ({"skills":{"namespace:spell":count}}, written empty
 * when missing). Casting checks required(); check() unlocks each gated spell once the count is
 * reached.
 */
public final class LibraryCollectionSkills {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Null until the first skills() call; after that the same map is returned for the rest of the
	 * run, and no code shown here reloads it.
	 */
	private static Map<String, Integer> skills;

	private LibraryCollectionSkills() {
	}

	public static Path getFile() {
		return FMLPaths.CONFIGDIR.get().resolve("akashic_library").resolve("collection_skills.json");
	}

	/**
	 * Synchronized so two first callers cannot both build the map. The field is assigned before
	 * any file work, so a load that fails part-way keeps the entries read so far and does not
	 * retry.
	 */
	private static synchronized Map<String, Integer> skills() {
		if (skills != null)
			return skills;
		skills = new LinkedHashMap<>();
		Path file = getFile();
		try {
			Files.createDirectories(file.getParent());
			if (!Files.exists(file)) {
				JsonObject root = new JsonObject();
				root.add("skills", new JsonObject());
				try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
					GSON.toJson(root, writer);
				}
				// A freshly written file has no entries, so every spell stays ungated on this run.
				return skills;
			}
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
				// A value that is not a number makes getAsInt throw; the catch below then stops
				// the load at that entry.
				if (root.has("skills"))
					root.getAsJsonObject("skills").entrySet().forEach(entry -> skills.put(entry.getKey(), entry.getValue().getAsInt()));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return skills;
	}

	/** Registered items the spell needs; 0 when it has no codex gate. */
	public static int required(String spellId) {
		// Negative configured counts are clamped to 0 and so behave as ungated; for example, -3
		// becomes 0.
		return spellId == null ? 0 : Math.max(0, skills().getOrDefault(spellId, 0));
	}

	/**
	 * Does nothing unless specs_irons_spellbooks is loaded. Unlocks at tier 1 each gated spell the
	 * player's count reaches, with one chat line the first time, and syncs once.
	 */
	public static void check(ServerPlayer player) {
		if (!ModList.get().isLoaded("specs_irons_spellbooks"))
			return;
		// The count is read once per call and compared against every threshold.
		int count = LibraryCollectionHelper.getRegisteredItemCount(player);
		SpellUnlockData data = SpellUnlockCapabilities.get(player);
		boolean changed = false;
		for (Map.Entry<String, Integer> entry : skills().entrySet()) {
			// For example, with 12 registered items, a spell needing 10 passes, one needing 15 is
			// skipped, and one configured as 0 is always skipped.
			if (entry.getValue() <= 0 || count < entry.getValue())
				continue;
			// A key that does not yield an id is handled as null and skipped.
			ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
			AbstractSpell spell = id == null ? null : SpellRegistry.getSpell(id);
			// The looked-up spell must report exactly the configured id, so a lookup that answers
			// with a different spell never unlocks anything.
			if (spell == null || !id.equals(spell.getSpellResource()))
				continue;
			// The setters' boolean results are ORed into changed, so a spell that was already
			// unlocked adds no sync on its own.
			changed |= data.setSchoolUnlocked(spell.getSchoolType().getId(), true);
			changed |= data.setSpellUnlocked(id, true);
			// The tier is only raised, never lowered, so a tier above 1 earned elsewhere is kept.
			// The chat line goes out only on this first raise, not on every check.
			if (data.getUnlockedTier(id) < 1) {
				data.setUnlockedTier(id, 1);
				changed = true;
				player.m_213846_(Component.m_237113_("도감 " + entry.getValue() + "개 등록 · " + spell.getDisplayName(player).getString() + " 해금"));
			}
		}
		// One sync covers every unlock made in this call.
		if (changed)
			UnlockNetworking.applyAccessAndSync(player);
	}
}
