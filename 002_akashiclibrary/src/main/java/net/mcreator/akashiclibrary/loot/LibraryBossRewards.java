/*
 * Adds extra equipment drops when mobs die, and decides which entities count as bosses for gold
 * rewards. The drop handler reads an opt-in JSON settings object, loaded lazily and cached until
 * the server stops. It builds candidate pools of guns, gun attachments, swords, spell scrolls and
 * accessories, filtered by a progression stage from RewardProgression. A boss rolls once for each
 * of the gun, sword, scroll and accessory pools through BossEquipmentRules. An eligible ordinary
 * mob first goes to LibraryUpperLootRewards, must then pass a percent roll, and gets one item from
 * one randomly chosen non-empty pool. award picks the item and, for bosses, may pass it through
 * BossAffixRewards.
 */
package net.mcreator.akashiclibrary.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.content.LibraryCustomMonsterEntity;
import net.mcreator.akashiclibrary.integration.IceFireBalance;
import net.mcreator.akashiclibrary.integration.LibraryApotheosisModules;
import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.mcreator.akashiclibrary.trial.LibraryLostCitySpawnRules;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBossRewards {
	/**
	 * Cached settings, where null means not read yet; reset clears it so the file is read again on
	 * next use.
	 */
	private static JsonObject config;

	private LibraryBossRewards() {
	}

	/**
	 * The empty object is stored before the read, so a missing file or a failed parse still
	 * returns an object whose has() checks fail, and that failure is not retried until reset.
	 */
	private static JsonObject config() {
		if (config != null)
			return config;
		config = new JsonObject();
		Path path = FMLPaths.CONFIGDIR.get().resolve("akashic_library/boss_rewards.json");
		if (Files.exists(path)) {
			try (BufferedReader reader = Files.newBufferedReader(path)) {
				config = JsonParser.parseReader(reader).getAsJsonObject();
			} catch (Exception e) {
				AkashicLibraryMod.LOGGER.error("Could not load boss reward settings", e);
			}
		}
		return config;
	}

	@SubscribeEvent
	public static void reset(ServerStoppedEvent event) {
		config = null;
	}

	/**
	 * Returns artifact, heirloom and esoteric percentages in that order; the defaults are 15, 4, 1
	 * for special dimensions and 5, 1, 0.1 otherwise, and apply only when the key is absent.
	 */
	static double[] upperBossRates(boolean special) {
		String key = special ? "specialDimensionUpperBossPercent" : "highTierUpperBossPercent";
		double[] defaults = special ? new double[] { 15, 4, 1 } : new double[] { 5, 1, .1 };
		return upperRates(key, defaults);
	}

	/**
	 * A key that is present but not an object, or that lacks one of the three numbers, throws; the
	 * catch then returns zeros rather than the defaults, which turns promotion off.
	 */
	static double[] upperRates(String key, double[] defaults) {
		if (!config().has(key))
			return defaults;
		try {
			JsonObject values = config().getAsJsonObject(key);
			return new double[] { values.get("artifact").getAsDouble(), values.get("heirloom").getAsDouble(),
					values.get("esoteric").getAsDouble() };
		} catch (RuntimeException e) {
			AkashicLibraryMod.LOGGER.error("Invalid upper boss rates: {} (promotion disabled)", key);
			return new double[] { 0, 0, 0 };
		}
	}

	/**
	 * The first decisive check wins: the naga id is never a boss and a positive boss stage always
	 * is. An IceFireBalance match is settled by its tier alone, so a match with tier 0 returns
	 * false without reaching the config, vanilla or tag checks.
	 */
	public static boolean isBossForGold(LivingEntity entity) {
		if (BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString().equals("mowziesmobs:naga"))
			return false;
		if (RewardProgression.bossStage(entity) > 0)
			return true;
		if (IceFireBalance.matches(entity))
			return IceFireBalance.rewardTier(entity) > 0;
		String id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();
		JsonObject bosses = config().getAsJsonObject("bosses");
		// Any non-zero integer marks the id as a boss; zero does not exclude it but falls through
		// to the later checks.
		if (bosses != null && bosses.has(id) && bosses.get(id).getAsInt() != 0)
			return true;
		if (entity instanceof EnderDragon || entity instanceof WitherBoss)
			return true;
		// The city boss marker counts only in levels that LibraryLostCitySpawnRules restricts.
		if (LibraryLostCitySpawnRules.restricted(entity.m_9236_()) && entity.getPersistentData().m_128441_("akashic_city_boss"))
			return true;
		return entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("c:bosses")))
				|| entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:bosses")))
				|| entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("neoforge:bosses")));
	}

	@SubscribeEvent
	public static void drop(LivingDropsEvent event) {
		LivingEntity entity = event.getEntity();
		if (IceFireBalance.excluded(entity))
			return;
		// Nothing is added for cancelled events or kills that were not recently hit, or when the
		// level or game-rule checks fail.
		if (entity.m_9236_().m_5776_() || event.isCanceled() || !event.isRecentlyHit()
				|| !entity.m_9236_().m_46469_().m_46207_(GameRules.f_46135_))
			return;
		JsonObject settings = config();
		// Rewards are opt-in: without enabled set to true, which includes the empty object left by
		// a missing file, nothing drops.
		if (!settings.has("enabled") || !settings.get("enabled").getAsBoolean())
			return;
		boolean boss = isBossForGold(entity);
		if (!boss) {
			// A LibraryCustomMonsterEntity replaces the neutral, hostile and monster tests with
			// its own peaceful flag, so it can qualify even when all three fail.
			boolean eligible = entity instanceof NeutralMob || entity instanceof Enemy || entity.m_6095_().m_20674_() == MobCategory.MONSTER;
			if (entity instanceof LibraryCustomMonsterEntity custom)
				eligible = !custom.isPeacefulForRewards();
			if (!eligible)
				return;
			LibraryUpperLootRewards.mob(event);
			double percent = settings.has("ordinaryMobChancePercent") ? settings.get("ordinaryMobChancePercent").getAsDouble() : 0;
			// The percent is clamped to 0 to 100 and compared with a random draw: 25 gives a 0.25
			// threshold, so draws of 0.25 or more stop here. A missing key (0) or a non-finite
			// value never rewards.
			if (!Double.isFinite(percent) || entity.m_217043_().m_188500_() >= Math.max(0, Math.min(100, percent)) / 100)
				return;
		}
		// For ordinary mobs, the stage is capped by the killer's stage, or by 1 with no player
		// killer: a stage 9 mob killed by a stage 3 player gives stage 3 loot. Bosses keep their
		// own stage.
		int stage = RewardProgression.entityStage(entity);
		if (!boss) {
			ServerPlayer killer = VendingBossProgress.killer(event.getSource(), entity);
			stage = Math.min(stage, killer == null ? 1 : VendingBossProgress.stage(killer));
		}
		List<List<ItemStack>> categories = new ArrayList<>();
		List<ItemStack> guns = new ArrayList<>();
		for (Map.Entry<ResourceLocation, CommonGunIndex> gun : TimelessAPI.getAllCommonGunIndex()) {
			ItemStack stack = LibraryItemIdentity.stack("tacz_gun|" + gun.getKey());
			if (stack(stack) && RewardProgression.allowed(stack, stage))
				guns.add(stack);
		}
		if (!guns.isEmpty())
			categories.add(guns);
		List<ItemStack> parts = new ArrayList<>();
		Item attachmentItem = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz:attachment"));
		// Attachments skip the stage filter, and only the ordinary-mob draw uses this pool, since
		// the boss loop leaves it out.
		for (Map.Entry<ResourceLocation, CommonAttachmentIndex> entry : TimelessAPI.getAllCommonAttachmentIndex()) {
			ItemStack stack = new ItemStack(attachmentItem);
			IAttachment attachment = IAttachment.getIAttachmentOrNull(stack);
			if (attachment != null) {
				attachment.setAttachmentId(stack, entry.getKey());
				parts.add(stack);
			}
		}
		if (!parts.isEmpty())
			categories.add(parts);
		List<ItemStack> swords = new ArrayList<>();
		// Only swords from the simplyswords namespace qualify, minus the ids that
		// BossMaterialCrafting lists.
		for (Item item : BuiltInRegistries.f_257033_)
			if (BuiltInRegistries.f_257033_.m_7981_(item).m_135827_().equals("simplyswords") && item instanceof SwordItem
					&& RewardProgression.allowed(new ItemStack(item), stage) && !BossMaterialCrafting.contains(BuiltInRegistries.f_257033_.m_7981_(item).toString()))
				swords.add(new ItemStack(item));
		if (!swords.isEmpty())
			categories.add(swords);
		List<ItemStack> scrolls = new ArrayList<>();
		for (AbstractSpell spell : SpellRegistry.getEnabledSpells()) {
			if (spell.getSpellId().startsWith("akashic_library:") || !spell.allowLooting())
				continue;
			// A level above maxSpellLevel's result cannot be reached. When no level is
			// allowed, maxSpellLevel returns 0, which the next check skips.
			int min = spell.getMinLevel(), max = RewardProgression.maxSpellLevel(spell, stage);
			if (max < min)
				continue;
			// The level is uniform over min..max inclusive; for example, min 1 and max 3 give 1, 2
			// or 3.
			int level = min + entity.m_217043_().m_188503_(max - min + 1);
			ItemStack stack = LibraryItemIdentity.stack("irons_scroll|" + spell.getSpellId() + "|" + level);
			if (stack(stack))
				scrolls.add(stack);
		}
		if (!scrolls.isEmpty())
			categories.add(scrolls);
		List<ItemStack> accessories = new ArrayList<>();
		for (Item item : BuiltInRegistries.f_257033_) {
			ItemStack stack = new ItemStack(item);
			// This scans the whole item registry on every qualifying drop, keeping spell books and
			// items that Curios gives slots.
			if (item instanceof SpellBook || !CuriosApi.getItemStackSlots(stack, false).isEmpty())
				if (stack(stack) && RewardProgression.allowed(stack, stage) && !BossMaterialCrafting.contains(LibraryItemIdentity.key(stack)))
					accessories.add(stack);
		}
		if (!accessories.isEmpty())
			categories.add(accessories);
		if (boss) {
			// Each pool gets its own roll of 0 to 99, so a boss can drop up to four items; the
			// roll is drawn even when the pool is empty.
			for (List<ItemStack> bossPool : List.of(guns, swords, scrolls, accessories))
				if (BossEquipmentRules.wins(entity.m_217043_().m_188503_(100)) && !bossPool.isEmpty())
					award(event, bossPool, true);
			return;
		}
		if (categories.isEmpty())
			return;
		// Categories are chosen uniformly, so a small pool weighs the same as a large one.
		List<ItemStack> pool = categories.get(entity.m_217043_().m_188503_(categories.size()));
		award(event, pool, false);
	}

	/**
	 * Picks one stack uniformly from the pool and adds it as a new item entity at the dead
	 * entity's position.
	 */
	private static void award(LivingDropsEvent event, List<ItemStack> pool, boolean boss) {
		LivingEntity entity = event.getEntity();
		ItemStack reward = pool.get(entity.m_217043_().m_188503_(pool.size())).m_255036_(1);
		if (boss && LibraryApotheosisModules.adventureEnabled()) {
			// Affix credit goes to the damage source's player if there is one, then to the
			// entity's credited player, otherwise null.
			Player killer = event.getSource().m_7639_() instanceof Player player ? player
					: entity.m_21232_() instanceof Player credited ? credited : null;
			reward = BossAffixRewards.apply(reward, entity, killer);
		}
		event.getDrops().add(new ItemEntity(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), reward));
	}

	/**
	 * Common filter for candidates: rejects empty stacks and one specific item.
	 */
	private static boolean stack(ItemStack stack) {
		return !stack.m_41619_() && !stack.m_150930_(Items.f_42127_);
	}
}
