/*
 * Lists the bosses that can be summoned at an altar. Each constant holds an id, lazy suppliers for
 * its entity type and offering item, a count and a night flag. The id is the single source for the
 * derived names: the block id, the biome tag and the translation key. Because the suppliers are
 * only called when used, registry objects are not needed while the enum is being built.
 */
package net.mcreator.akashiclibrary.boss.altar;

import java.util.function.Supplier;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;

public enum BossAltarKind {
	CHUPACABRA("chupacabra", LibraryContentEntityRegistry.CHUPACABRA, () -> Items.f_42579_, 8, false), GEYSER("geyser_salamander", LibraryContentEntityRegistry.GEYSER_SALAMANDER, () -> Items.f_42542_, 4, false),
	SALT("salt_crab", LibraryContentEntityRegistry.SALT_CRAB, () -> Items.f_42695_, 8, false), DRAGONFLY("azure_predator", LibraryContentEntityRegistry.AZURE_PREDATOR, () -> Items.f_42518_, 8, false),
	MOKELE("mokele_mbembe", LibraryContentEntityRegistry.MOKELE, () -> Items.f_42575_, 16, false), MOTHMAN("mothman", LibraryContentEntityRegistry.MOTHMAN, () -> Items.f_42591_, 8, true),
	JACK("jack_o_reaper", LibraryContentEntityRegistry.JACK_REAPER, () -> Items.f_42047_, 1, true), COFFIN("coffin_bearer", LibraryContentEntityRegistry.COFFIN_BEARER, () -> Items.f_42500_, 8, false),
	CELESTIAL("veiled_celestial", LibraryContentEntityRegistry.VEILED_CELESTIAL, () -> Items.f_42545_, 4, false), DEVOURER("devourer", LibraryContentEntityRegistry.DEVOURER, () -> Items.f_42545_, 0, false);

	public final String id;
	public final Supplier<? extends EntityType<? extends Mob>> entity;
	public final Supplier<Item> offering;
	public final int count;
	public final boolean night;
	public final TagKey<Biome> biomes;

	BossAltarKind(String id, Supplier<? extends EntityType<? extends Mob>> entity, Supplier<Item> offering, int count, boolean night) {
		this.id = id;
		this.entity = entity;
		this.offering = offering;
		this.count = count;
		this.night = night;
		// Builds the biome tag from the id. For example, chupacabra gives
		// akashic_library:has_structure/chupacabra_altar.
		this.biomes = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("akashic_library", "has_structure/" + id + "_altar"));
	}

	/**
	 * Calls BossAltarBiomeRules, so jack_o_reaper, veiled_celestial and devourer match whatever
	 * tag result is passed in.
	 */
	public boolean matchesBiome(boolean matchesTag) {
		return BossAltarBiomeRules.matches(id, matchesTag);
	}

	public String blockId() {
		return id + "_altar";
	}

	public String biomeKey() {
		return "altar.akashic_library.biomes." + id;
	}

	/**
	 * floorMod keeps negative times inside 0..23999. Night is 13000 up to 22999. For example,
	 * 37500 gives 13500, which is night, and -1000 gives 23000, which is day.
	 */
	public static boolean isNight(long time) {
		long day = Math.floorMod(time, 24000L);
		return day >= 13000L && day < 23000L;
	}
}
