/*
 * Runs timed boss encounters at generator blocks in levels where
 * LibraryLostCitySpawnRules.restricted holds. A server tick handler finds new sites near players,
 * places a generator block at each, and spawns a mob from an environment-based pool once the
 * shared and per-site countdowns have run out and a player is close. Per-level State holds the
 * sites keyed by packed block position, the shared next-encounter time and a scan cursor. A site's
 * boss field holds the spawned mob's UUID; the death and leave handlers clear it, which frees the
 * concurrent boss limit and lets the site spawn again.
 */
package net.mcreator.akashiclibrary.trial;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryLostCityTrials {
	public static final long PERIOD = 24000L;

	// Next shared encounter lands 18000..24000 ticks from now
	private static long nextEncounter(ServerLevel level) {
		return level.m_46467_()
				+ 18000L
				+ level.f_46441_.m_188503_(6001);
	}
	/**
	 * One Gson instance serializes and parses the whole site map that State stores as a single
	 * string.
	 */
	private static final Gson GSON = new Gson();
	/**
	 * The keys must match the strings returned by environment(). spawn keeps only the ids found in
	 * the entity registry, so entries for entity types that are not registered drop out.
	 */
	private static final Map<String, List<String>> POOLS = Map.ofEntries(
			Map.entry("desert", List.of("legendary_monsters:dune_sentinel", "block_factorys_bosses:sandworm", "cataclysm:ancient_remnant")),
			Map.entry("snow", List.of("legendary_monsters:frostbitten_golem", "block_factorys_bosses:yeti", "bosses_of_mass_destruction:lich")),
			Map.entry("ocean", List.of("cataclysm:the_leviathan", "alexscaves:hullbreaker", "block_factorys_bosses:kraken", "aquamirae:captain_cornelia")),
			Map.entry("ruins", List.of("legendary_monsters:posessed_paladin", "legendary_monsters:withered_abomination", "legendary_monsters:skeletosaurus", "cataclysm:maledictus", "legendary_monsters:ancient_guardian", "legendary_monsters:beheaded_knight", "legendary_monsters:resurrected_knight", "legendary_monsters:the_obliterator", "block_factorys_bosses:underworld_knight", "bosses_of_mass_destruction:gauntlet")),
			Map.entry("industrial", List.of("alexscaves:magnetron", "cataclysm:the_harbinger", "cataclysm:netherite_monstrosity", "cataclysm:ignis", "legendary_monsters:lava_eater", "alexscaves:luxtructosaurus", "block_factorys_bosses:infernal_dragon")),
			Map.entry("void", List.of("legendary_monsters:endersent", "legendary_monsters:shulker_mimic", "bosses_of_mass_destruction:obsidilith", "alexsmobs:void_worm", "cataclysm:ender_guardian", "alexscaves:forsaken")),
			Map.entry("sky", List.of("legendary_monsters:cloud_golem", "cataclysm:scylla")),
			Map.entry("park", List.of("terra_entity:king_slime", "legendary_monsters:overgrown_colossus", "bosses_of_mass_destruction:void_blossom")));

	/**
	 * Gson writes and reads these fields by name. pos is the packed block position and also the
	 * map key. An empty boss means no live boss. warned records whether the pre-spawn warning went
	 * out for the current countdown.
	 */
	public static final class Site {
		public long pos;
		public long next;
		public String environment = "park";
		public String boss = "";
		public boolean warned;
	}

	/**
	 * Level-wide saved state shared by tick, discover, spawn, interact and the two removal
	 * handlers.
	 */
	public static final class State extends SavedData {
		public final Map<Long, Site> sites = new LinkedHashMap<>();
		/**
		 * -1 means no shared encounter is scheduled yet; tick sets it once a qualifying player is
		 * present.
		 */
		private long nextEncounter = -1L;
		/**
		 * Neither load nor m_7176_ touches this field, so the scan rotation restarts at 0 after a
		 * reload.
		 */
		private int searchCursor;

		public static State get(ServerLevel level) {
			return level.m_8895_().m_164861_(State::load, State::new, "akashic_lost_city_trials");
		}

		/**
		 * A tag without nextEncounter leaves it at -1, and a tag without sites yields an empty
		 * map.
		 */
		private static State load(CompoundTag tag) {
			State state = new State();
			if (tag.m_128441_("nextEncounter"))
				state.nextEncounter = tag.m_128454_("nextEncounter");
			if (!tag.m_128441_("sites"))
				return state;
			// Gson writes Long map keys as JSON strings, so each key is parsed back with
			// Long.parseLong.
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(tag.m_128461_("sites")).getAsJsonObject().entrySet())
				state.sites.put(Long.parseLong(e.getKey()), GSON.fromJson(e.getValue(), Site.class));
			return state;
		}

		public CompoundTag m_7176_(CompoundTag tag) {
			tag.m_128359_("sites", GSON.toJson(sites));
			tag.m_128356_("nextEncounter", nextEncounter);
			return tag;
		}
	}

	/**
	 * Returns false only when the level is not restricted or no site exists at pos, so the caller
	 * can handle the block some other way. Every other case sends one status message and returns
	 * true.
	 */
	public static boolean interact(ServerLevel level, BlockPos pos, ServerPlayer player) {
		if (!LibraryLostCitySpawnRules.restricted(level)) return false;
		State state = State.get(level);
		Site site = state.sites.get(pos.m_121878_());
		if (site == null) return false;
		// The limit message only appears while this site has no boss, because a site with a live
		// boss is already counted in the limit.
		if (site.boss.isEmpty() && atBossLimit(level, state)) {
			player.m_213846_(Component.m_237113_("로스트시티 보스 시련 · 동시 출현 한도 " + bossLimit(level) + "마리 — 기존 보스 처치까지 대기합니다."));
			return true;
		}
		// Takes the later of the site time and the shared time, then rounds up to whole seconds by
		// adding 19 before dividing by 20. For example, 41 ticks left gives (41+19)/20 = 3, and a
		// past deadline clamps to 0. A shared time of -1 never wins the max.
		long seconds = Math.max(0L, (Math.max(site.next, state.nextEncounter) - level.m_46467_() + 19L) / 20L);
		player.m_213846_(Component.m_237113_("로스트시티 보스 시련 · " + label(site.environment) + " · "
				+ (!site.boss.isEmpty() ? "보스 생존 중" : seconds == 0L ? "출현 대기 · 주변 공간 확인 중" : "다음 출현: " + seconds / 60L + "분 " + seconds % 60L + "초")));
		return true;
	}

	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) {
		// Does the work only in the END phase and only when m_129921_() is a multiple of 100.
		if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 100 != 0) return;
		for (ServerLevel level : event.getServer().m_129785_()) {
			if (!LibraryLostCitySpawnRules.restricted(level)) continue;
			State state = State.get(level);
			// On the first scheduling, every existing site time is pulled down to the shared time
			// so that none waits longer, and all warnings are reset.
			if (state.nextEncounter < 0L && level.m_6907_().stream().anyMatch(p -> p.m_6084_() && !p.m_5833_())) {
				state.nextEncounter = nextEncounter(level);
				for (Site old : state.sites.values()) {
					old.next = Math.min(old.next, state.nextEncounter);
					old.warned = false;
				}
				state.m_77762_();
			}
			for (Entity entity : level.m_8583_()) {
				// Spore mobs whose m_21233_() is more than 0.5 away from the LibrarySporeBalance
				// target are passed back to LibraryLostCityHealth.apply. The ratio
				// m_21223_()/m_21233_() is computed with the divisor held at least 1.
				if (entity instanceof net.minecraft.world.entity.Mob spore && spore.m_6084_() && LibrarySporeRules.spore(spore)) {
					double target = LibrarySporeBalance.health(spore);
					if (target > 0.0 && Math.abs(spore.m_21233_() - target) > 0.5)
						LibraryLostCityHealth.apply(spore, spore.m_21223_() / Math.max(1.0F, spore.m_21233_()));
				}
				// Bosses carry this tag from spawn. Any tagged mob whose m_21233_() is not exactly
				// 200000 is passed to apply again with its current ratio.
				if (entity instanceof net.minecraft.world.entity.Mob mob && mob.m_6084_() && mob.getPersistentData().m_128441_("akashic_city_boss")
						&& mob.m_21233_() != 200000.0)
					LibraryLostCityHealth.apply(mob, mob.m_21223_() / mob.m_21233_());
			}
			// Discovery runs before the limit check, so new sites are still found while the
			// maximum number of bosses is alive.
			discover(level, state);
			if (atBossLimit(level, state)) continue;
			for (Site site : state.sites.values()) {
				BlockPos pos = BlockPos.m_122022_(site.pos);
				LevelChunk siteChunk = loaded(level, pos.m_123341_(), pos.m_123343_());
				// Skips a site whose chunk is not loaded, whose generator block no longer stands
				// there, or whose boss is still alive. The site entry itself is kept in all three
				// cases.
				if (siteChunk == null || !siteChunk.m_8055_(pos).m_60713_(LibraryTrialRegistry.GENERATOR.get()) || !site.boss.isEmpty()) continue;
				// 16384 is 128 squared; a site counts down only while a qualifying player is
				// inside this bound.
				boolean nearby = level.m_6907_().stream().anyMatch(p -> !p.m_5833_() && p.m_6084_() && p.m_20238_(pos.m_252807_()) <= 16384.0);
				if (!nearby) continue;
				long left = Math.max(site.next, state.nextEncounter) - level.m_46467_();
				// The warning is sent once, when 1200 ticks or fewer remain. A successful spawn
				// clears warned on every site.
				if (left <= 1200L && !site.warned) {
					announce(level, pos, "보스 시련 출현 예정 · " + label(site.environment));
					site.warned = true;
					state.m_77762_();
				}
				// After a spawn, both the shared time and this site's time move to the new draw.
				// The break limits each level to one spawn per cycle.
				if (left <= 0L && spawn(level, site)) {
					state.nextEncounter = nextEncounter(level);
					site.next = state.nextEncounter;
					for (Site other : state.sites.values()) other.warned = false;
					state.m_77762_();
					break;
				}
			}
		}
	}

	/**
	 * The site count is capped at 4096, and each 256-block region (see region) holds at most one
	 * site.
	 */
	private static void discover(ServerLevel level, State state) {
		if (state.sites.size() >= 4096) return;
		Set<Long> occupied = new HashSet<>();
		for (Site site : state.sites.values()) {
			BlockPos pos = BlockPos.m_122022_(site.pos);
			occupied.add(region(pos.m_123341_(), pos.m_123343_()));
		}
		Set<Long> nearby = new LinkedHashSet<>();
		// Collects the 9x9 chunk square around each player. The LinkedHashSet removes overlaps
		// while keeping first-seen order.
		for (ServerPlayer player : level.m_6907_()) for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++)
			nearby.add(ChunkPos.m_45589_(player.m_146902_().f_45578_ + dx, player.m_146902_().f_45579_ + dz));
		List<Long> chunks = new ArrayList<>(nearby);
		if (chunks.isEmpty()) return;
		// Scan a rotating slice of the chunks around players each cycle
		int first = Math.floorMod(state.searchCursor, chunks.size());
		int count = Math.min(16, chunks.size());
		state.searchCursor = (first + count) % chunks.size();
		for (int i = 0; i < count; i++) {
			ChunkPos cp = new ChunkPos(chunks.get((first + i) % chunks.size()));
			long region = region(cp.f_45578_ * 16, cp.f_45579_ * 16);
			if (occupied.contains(region)) continue;
			// Tries four points per chunk, at local offsets 4 and 12. Once one point becomes a
			// site, its region is marked occupied and the remaining points are skipped.
			for (int offsetX : new int[]{4, 12}) {
				for (int offsetZ : new int[]{4, 12}) {
					if (occupied.contains(region) || state.sites.size() >= 4096) continue;
					int x = cp.f_45578_ * 16 + offsetX, z = cp.f_45579_ * 16 + offsetZ;
					LevelChunk chunk = loaded(level, x, z);
					if (chunk == null) continue;
					BlockPos pos = new BlockPos(x, surface(chunk, x, z), z);
					// All chunks within 16 blocks of the point must already be loaded.
					if (!readyArea(level, x - 16, z - 16, x + 16, z + 16)) continue;
					String environment = environment(chunk, pos);
					// Points outside the ocean environment need the block below to pass m_60804_.
					if (!environment.equals("ocean") && !chunk.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_()))
						continue;
					if (level.m_151570_(pos) || !chunk.m_8055_(pos).m_60795_()) continue;
					// A failed block placement just moves on to the next candidate without
					// recording a site.
					if (!level.m_7731_(pos, LibraryTrialRegistry.GENERATOR.get().m_49966_(), 3)) continue;
					Site site = new Site();
					site.pos = pos.m_121878_();
					site.environment = environment;
					// The first spawn is due 1200 ticks after discovery. The shared time still
					// applies, because tick and interact use the later of the two times.
					site.next = level.m_46467_() + 1200L;
					state.sites.put(site.pos, site);
					occupied.add(region);
					state.m_77762_();
					announce(level, pos, "보스 시련 생성기 발견 · " + label(environment) + " · " + x + ", " + pos.m_123342_() + ", " + z);
				}
			}
		}
	}

	// Sites are spread one per 256x256 block region
	private static long region(int x, int z) {
		// floorDiv keeps negative coordinates in their own region. For example, x = -1 maps to
		// region -1, not 0.
		return ChunkPos.m_45589_(Math.floorDiv(x, 256), Math.floorDiv(z, 256));
	}

	/**
	 * The checks run in a fixed order: water below the point wins first, then the biome value
	 * (cold snow or hot desert), then height above 120 gives sky.
	 */
	private static String environment(LevelChunk chunk, BlockPos pos) {
		if (chunk.m_6425_(pos.m_7495_()).m_205070_(FluidTags.f_13131_)) return "ocean";
		// Biomes are looked up at quarter resolution, so the block coordinates are shifted right
		// by 2.
		Biome biome = chunk.m_203495_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2).m_203334_();
		if (biome.m_47554_() < 0.15F) return "snow";
		if (biome.m_47554_() > 1.5F) return "desert";
		if (pos.m_123342_() > 120) return "sky";
		// The remaining sites get a type that depends only on their 256-block region. For example,
		// x=300, z=-10 gives 1*31 + (-1)*17 = 14, and floorMod(14, 4) = 2 gives void.
		return switch (Math.floorMod((pos.m_123341_() >> 8) * 31 + (pos.m_123343_() >> 8) * 17, 4)) {
			case 0 -> "industrial";
			case 1 -> "ruins";
			case 2 -> "void";
			default -> "park";
		};
	}

	private static boolean space(ServerLevel level, BlockPos pos, boolean ocean) {
		if (!level.m_6857_().m_61937_(pos)) return false;
		int radius = ocean ? 16 : 4;
		for (int x = -radius; x <= radius; x += 4) for (int z = -radius; z <= radius; z += 4) {
			BlockPos at = pos.m_7918_(x, 0, z);
			LevelChunk chunk = loaded(level, at.m_123341_(), at.m_123343_());
			if (chunk == null)
				return false;
			if (ocean) {
				for (int d = 1; d <= 16; d++) if (!chunk.m_6425_(at.m_6625_(d)).m_205070_(FluidTags.f_13131_)) return false;
			} else {
				int ground = surface(chunk, at.m_123341_(), at.m_123343_());
				if (Math.abs(ground - pos.m_123342_()) > 2)
					return false;
				BlockPos floor = new BlockPos(at.m_123341_(), ground - 1, at.m_123343_());
				if (!chunk.m_6425_(floor).m_76178_() || !chunk.m_8055_(floor).m_60804_(level, floor))
					return false;
			}
		}
		return true;
	}

	private static boolean spawn(ServerLevel level, Site site) {
		// Repeats the limit and time checks so that a direct call cannot exceed them.
		if (atBossLimit(level, State.get(level)) || level.m_46467_() < State.get(level).nextEncounter)
			return false;
		BlockPos center = BlockPos.m_122022_(site.pos);
		boolean ocean = site.environment.equals("ocean");
		if (!readyArea(level, center.m_123341_() - 32, center.m_123343_() - 32, center.m_123341_()
				+ 32, center.m_123343_() + 32))
			return false;
		List<String> pool = POOLS.getOrDefault(site.environment, List.of()).stream().filter(id -> BuiltInRegistries.f_256780_.m_7804_(new ResourceLocation(id))).toList();
		// Land sites with an empty pool fall back to three fixed ids. Ocean sites with an empty
		// pool spawn nothing.
		if (pool.isEmpty() && !ocean)
			pool = List.of("cataclysm:ender_guardian", "cataclysm:netherite_monstrosity", "cataclysm:maledictus").stream().filter(id -> BuiltInRegistries.f_256780_.m_7804_(new ResourceLocation(id))).toList();
		if (pool.isEmpty())
			return false;
		// One time in five at a land site, the pool is replaced by whichever spore calamity types
		// are registered.
		if (!ocean && level.f_46441_.m_188503_(5) == 0) {
			List<String> calamities = List.of("spore:sieger", "spore:gazenbreacher", "spore:hohlfresser").stream().filter(id -> BuiltInRegistries.f_256780_.m_7804_(new ResourceLocation(id))).toList();
			if (!calamities.isEmpty())
				pool = calamities;
		}
		// Each of up to 32 attempts picks a random id and a random offset from -32 to 32 on each
		// axis around the site.
		for (int attempt = 0; attempt < 32; attempt++) {
			String id = pool.get(level.f_46441_.m_188503_(pool.size()));
			int x = center.m_123341_() + level.f_46441_.m_188503_(65) - 32;
			int z = center.m_123343_() + level.f_46441_.m_188503_(65) - 32;
			LevelChunk chunk = loaded(level, x, z);
			if (chunk == null)
				continue;
			// Ocean bosses are placed 8 below the site's y. Land bosses are placed at the surface
			// of the chosen column.
			int y = ocean ? center.m_123342_() - 8 : surface(chunk, x, z);
			BlockPos at = new BlockPos(x, y, z);
			if (level.m_151570_(at) || at.m_123331_(center) < 16.0)
				continue;
			Entity entity = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(id)).m_20615_(level);
			// An id that does not produce a Mob ends the whole spawn instead of trying another
			// attempt.
			if (!(entity instanceof net.minecraft.world.entity.Mob mob))
				return false;
			mob.m_7678_(x + 0.5, y, z + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
			AABB bounds = mob.m_20191_().m_82400_(2.0);
			if (!readyArea(level, (int) Math.floor(bounds.f_82288_), (int) Math.floor(bounds.f_82290_), (int) Math.floor(bounds.f_82291_), (int) Math.floor(bounds.f_82293_))) {
				mob.m_146870_();
				continue;
			}
			// The boss tag is set before the mob is added, so the tick, death and leave handlers
			// can link it back to this site.
			mob.getPersistentData().m_128356_("akashic_city_boss", site.pos);
			mob.m_6518_(level, level.m_6436_(at), MobSpawnType.TRIGGERED, null, null);
			if (level.m_45786_(mob) && supported(level, mob, ocean)) {
				mob.m_21530_();
				LibraryLostCityHealth.apply(mob, 1.0);
				// The UUID is recorded before m_7967_ is called and cleared again if the mob is
				// not accepted, so the site never keeps a boss that was not added.
				site.boss = mob.m_20148_().toString();
				if (!level.m_7967_(mob)) {
					site.boss = "";
					mob.m_146870_();
					return false;
				}
				LibraryLostCityHealth.apply(mob, 1.0);
				boolean moved = relocateOnce(level, mob, center, ocean);
				announce(level, center, "보스 출현: " + mob.m_7755_().getString() + " · 체력 200,000 · 총 보상 200,000 골드 분배" + (moved ? " · 플레이어 근처로 이동" : " · 안전한 이동 공간 없음") + " · 위치 " + mob.m_146903_() + ", " + mob.m_146904_() + ", "
						+ mob.m_146907_());
				return true;
			} else
				mob.m_146870_();
		}
		return false;
	}

	/**
	 * The box footprint is capped at 4096 columns, for example 64 by 64. Every column must have
	 * water just below the box bottom for ocean bosses; for land bosses it needs an empty fluid
	 * state and must pass m_60804_.
	 */
	private static boolean supported(ServerLevel level, net.minecraft.world.entity.Mob mob, boolean ocean) {
		AABB box = mob.m_20191_();
		int minX = (int) Math.floor(box.f_82288_), maxX = (int) Math.floor(box.f_82291_), minZ = (int) Math.floor(box.f_82290_), maxZ = (int) Math.floor(box.f_82293_);
		if ((long) (maxX - minX + 1) * (maxZ - minZ + 1) > 4096L)
			return false;
		for (int x = minX; x <= maxX; x++)
			for (int z = minZ; z <= maxZ; z++) {
				LevelChunk chunk = loaded(level, x, z);
				if (chunk == null)
					return false;
				BlockPos floor = new BlockPos(x, (int) Math.floor(box.f_82289_) - 1, z);
				if (ocean ? !chunk.m_6425_(floor).m_205070_(FluidTags.f_13131_) : (!chunk.m_6425_(floor).m_76178_() || !chunk.m_8055_(floor).m_60804_(level, floor)))
					return false;
			}
		return true;
	}

	private static boolean relocateOnce(ServerLevel level, net.minecraft.world.entity.Mob mob, BlockPos origin, boolean ocean) {
		String key = "akashic_city_relocated";
		// The flag is set before any attempt, so each mob gets only one relocation try, even if
		// that try fails.
		if (mob.getPersistentData().m_128471_(key))
			return false;
		mob.getPersistentData().m_128379_(key, true);
		// Creative-filtered, qualifying players within the 16384 bound are sorted nearest-first,
		// so the closest player is tried first.
		List<ServerPlayer> players = level.m_6907_().stream()
				.filter(p -> p.m_6084_() && !p.m_5833_() && !p.m_7500_()
						&& p.m_20238_(origin.m_252807_()) <= 16384.0)
				.sorted(Comparator.comparingDouble(p -> p.m_20238_(origin.m_252807_()))).toList();
		Vec3 previous = mob.m_20182_();
		for (ServerPlayer player : players) {
			// Try 12 points on rings of growing radius around each player
			for (int radius : new int[]{12, 20, 28, 36}) for (int i = 0; i < 12; i++) {
				double angle = i * Math.PI / 6.0;
				int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * radius), z = player.m_146907_() + (int) Math.round(Math.sin(angle) * radius);
				LevelChunk chunk = loaded(level, x, z);
				if (chunk == null)
					continue;
				int top = surface(chunk, x, z), y = ocean ? top - 8 : top;
				// Candidates more than 20 blocks above or below the player are skipped.
				if (Math.abs(y - player.m_20186_()) > 20.0)
					continue;
				// The mob is moved temporarily so its box can be tested at the candidate point.
				mob.m_6034_(x + 0.5, y, z + 0.5);
				AABB box = mob.m_20191_().m_82377_(2.0, 0.0, 2.0);
				if (box.f_82289_ < level.m_141937_() || box.f_82292_ >= level.m_151558_())
					continue;
				if (!level.m_6857_().m_61935_(box)
						|| !readyArea(level, (int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82290_), (int) Math.floor(box.f_82291_), (int) Math.floor(box.f_82293_)))
					continue;
				// Rejects points where the box fails m_45756_, where the ground under the box is
				// unsupported, or where the box overlaps any listed player.
				if (!level.m_45756_(mob, box) || !supported(level, mob, ocean)
						|| players.stream().anyMatch(p -> p.m_20191_().m_82381_(box)))
					continue;
				mob.m_6021_(x + 0.5, y, z + 0.5);
				mob.m_6710_(player);
				return true;
			}
		}
		// When no candidate passes, the mob goes back to where it was before the search.
		mob.m_146884_(previous);
		return false;
	}

	private static int bossLimit(ServerLevel level) {
		long players = level.m_6907_().stream().filter(p -> p.m_6084_() && !p.m_5833_()).count();
		// Three or more qualifying players allow two bosses at once; fewer allow one.
		return players >= 3L ? 2 : 1;
	}

	private static boolean atBossLimit(ServerLevel level, State state) {
		// Only sites holding a UUID count toward the limit, so clearing boss in death or leave
		// frees a slot.
		long active = state.sites.values().stream().filter(site -> site.boss != null && !site.boss.isEmpty()).count();
		return active >= bossLimit(level);
	}

	private static LevelChunk loaded(ServerLevel level, int x, int z) {
		// Converts block to chunk coordinates. Callers treat a null result as "skip this point".
		return level.m_7726_().m_7131_(x >> 4, z >> 4);
	}

	private static int surface(LevelChunk chunk, int x, int z) {
		// Adds 1 so the result is the first y above the column's heightmap top, using local
		// coordinates 0..15.
		return chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
	}

	private static boolean readyArea(ServerLevel level, int minX, int minZ, int maxX, int maxZ) {
		// Checks every chunk touched by the inclusive block rectangle. For example, x from -16 to
		// 16 covers chunks -1..1.
		for (int x = minX >> 4; x <= maxX >> 4; x++) for (int z = minZ >> 4; z <= maxZ >> 4; z++)
			if (level.m_7726_().m_7131_(x, z) == null) return false;
		return true;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent event) {
		if (!(event.getEntity().m_9236_() instanceof ServerLevel level) || !LibraryLostCitySpawnRules.restricted(level))
			return;
		CompoundTag data = event.getEntity().getPersistentData();
		if (!data.m_128441_("akashic_city_boss"))
			return;
		State state = State.get(level);
		Site site = state.sites.get(data.m_128454_("akashic_city_boss"));
		// The site is cleared only if it still records this entity's UUID, so a stale tag on an
		// older boss cannot free a newer one.
		if (site != null && site.boss.equals(event.getEntity().m_20148_().toString())) {
			site.boss = "";
			state.m_77762_();
		}
	}

	/**
	 * A boss removed for good without dying (for example discarded) frees its site the same way.
	 * Chunk unloads keep the site.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void leave(EntityLeaveLevelEvent event) {
		Entity entity = event.getEntity();
		// Entities leaving without a removal reason, or with a reason that fails m_146965_, are
		// ignored.
		if (!(event.getLevel() instanceof ServerLevel level) || entity.m_146911_() == null || !entity.m_146911_().m_146965_()
				|| !LibraryLostCitySpawnRules.restricted(level))
			return;
		CompoundTag data = entity.getPersistentData();
		if (!data.m_128441_("akashic_city_boss"))
			return;
		State state = State.get(level);
		Site site = state.sites.get(data.m_128454_("akashic_city_boss"));
		if (site != null && site.boss.equals(entity.m_20148_().toString())) {
			site.boss = "";
			state.m_77762_();
		}
	}

	private static String label(String key) {
		// Any unknown key falls through to the park label.
		return switch (key) {
			case "desert" -> "사막";
			case "snow" -> "설원";
			case "ocean" -> "심해";
			case "ruins" -> "유적";
			case "industrial" -> "산업 폐허";
			case "void" -> "공허 폐허";
			case "sky" -> "고지대";
			default -> "공원";
		};
	}

	private static void announce(ServerLevel level, BlockPos pos, String message) {
		// 65536 is 256 squared; only players inside this bound get the prefixed message.
		for (ServerPlayer p : level.m_6907_())
			if (p.m_20238_(pos.m_252807_()) <= 65536.0)
				p.m_213846_(Component.m_237113_("[로스트시티] " + message));
	}
}
