/*
 * Gives progression stages to entities, spells and items, and answers whether an item is allowed
 * at a given stage. Per-mob stages come from the bundled reward_progression.json, read once when
 * the class loads. Bosses take their stage from VendingProgressionRules and other mobs from the
 * table, or 1. Items use explicit shop rules first, then spell content, weapon material and
 * accessory rarity, with 15 used as the blocking value. allowed, canBuy and filterChestMagic
 * compare that requirement with a clamped player or context stage.
 */
package net.mcreator.akashiclibrary.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.redspace.ironsspellbooks.api.item.IScroll;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.SpellBook;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.shop.LibraryShopPurchaseRules;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.mcreator.akashiclibrary.shop.VendingProgressionRules;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import top.theillusivec4.curios.api.CuriosApi;

public final class RewardProgression {
	/**
	 * Any failure to load the resource throws during class initialization, so the class fails to
	 * load rather than treating every mob as stage 1.
	 */
	private static final JsonObject DATA = load();
	/**
	 * Stage for each spell rarity value from 0 to 4; rarityStage clamps outside values to the
	 * ends, so 7 gives 12 and -1 gives 1.
	 */
	private static final int[] RARITY_STAGE = { 1, 4, 7, 10, 12 };

	private RewardProgression() {
	}

	private static JsonObject load() {
		try (InputStream in = RewardProgression.class.getResourceAsStream("/reward_progression.json")) {
			if (in == null)
				throw new IllegalStateException("Missing reward progression");
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception error) {
			throw new IllegalStateException("Cannot load reward progression", error);
		}
	}

	public static boolean cityBoss(LivingEntity entity) {
		return entity.m_9236_().m_46472_().m_135782_().toString().equals("lostcities:lostcity")
				&& entity.getPersistentData().m_128441_("akashic_city_boss");
	}

	public static int bossStage(LivingEntity entity) {
		return VendingProgressionRules.bossStage(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString(),
				cityBoss(entity));
	}

	public static int mobStage(String id) {
		// A mob missing from the table is stage 1; an entry that is present needs an integer
		// stage, which is then clamped.
		JsonObject rule = DATA.getAsJsonObject("mobs").getAsJsonObject(id);
		return rule == null ? 1 : VendingProgressionRules.clamp(rule.get("stage").getAsInt());
	}

	public static int entityStage(LivingEntity entity) {
		int boss = bossStage(entity);
		return boss > 0 ? boss : mobStage(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
	}

	public static int rarityStage(int rarity) {
		return RARITY_STAGE[Math.max(0, Math.min(4, rarity))];
	}

	public static int spellStage(AbstractSpell spell, int level) {
		// 15 blocks missing, disabled or akashic_library spells and levels outside the spell's
		// range.
		if (spell == null || !spell.isEnabled() || spell.getSpellId().startsWith("akashic_library:")
				|| level < spell.getMinLevel() || level > spell.getMaxLevel())
			return 15;
		// Levels spread over stages 1 to 14: with min 1 and max 5, level 3 gives 1 + ceil(13*2/4)
		// = 8 and level 5 gives 14. The rarity stage may raise this.
		int range = spell.getMaxLevel() - spell.getMinLevel();
		int levelStage = range == 0 ? 1
				: 1 + (int) Math.ceil(13D * (level - spell.getMinLevel()) / range);
		return Math.max(levelStage, rarityStage(spell.getRarity(level).getValue()));
	}

	/**
	 * Scans all levels and returns the highest one whose stage fits the clamped stage.
	 */
	public static int maxSpellLevel(AbstractSpell spell, int stage) {
		int max = 0;
		for (int level = spell.getMinLevel(); level <= spell.getMaxLevel(); level++)
			if (spellStage(spell, level) <= VendingProgressionRules.clamp(stage))
				max = level;
		return max;
	}

	public static boolean accessory(ItemStack stack) {
		return stack.m_41720_() instanceof SpellBook || !CuriosApi.getItemStackSlots(stack, false).isEmpty();
	}

	public static int requiredStage(ItemStack stack) {
		if (stack.m_41619_() || stack.m_150930_(Items.f_42127_) || LibraryBlockedArmor.blocked(stack))
			return 15;
		String key = LibraryItemIdentity.key(stack);
		// An explicit shop rule for the key overrides every content-based rule below.
		if (VendingProgressionRules.items().containsKey(key))
			return VendingProgressionRules.requiredStage(key);
		if (codexPage(stack)) {
			// An unparsable spell_id gives 15, as does a spell whose id differs from the tag;
			// otherwise the page costs the stage of the spell's minimum level.
			String id = stack.m_41782_() ? stack.m_41783_().m_128461_("spell_id") : "";
			ResourceLocation location = ResourceLocation.m_135820_(id);
			if (location == null)
				return 15;
			AbstractSpell spell = SpellRegistry.getSpell(location);
			return spell.getSpellId().equals(id) ? spellStage(spell, spell.getMinLevel()) : 15;
		}
		ISpellContainer spells = ISpellContainer.get(stack);
		// Starts at 1 and rises to the highest stage of any filled spell slot.
		int magic = 1;
		if (spells != null)
			for (int i = 0; i < spells.getMaxSpellCount(); i++) {
				SpellData data = spells.getSpellAtIndex(i);
				if (data != null && !data.equals(SpellData.EMPTY))
					magic = Math.max(magic, spellStage(data.getSpell(), data.getLevel()));
			}
		if (stack.m_41720_() instanceof IScroll)
			return spells == null || spells.isEmpty() ? 15 : magic;
		// Guns reach a stage only through the explicit rules above, so gun drops in
		// LibraryBossRewards need such a rule.
		if (LibraryChestProgressionPolicy.isGun(stack))
			return 15;
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
		// Only minecraft weapons get a derived stage (netherite_ 7, diamond_ 4, others 1), raised
		// by any spell stage; weapons from other namespaces, including simplyswords, need an
		// explicit rule.
		if (LibraryChestProgressionPolicy.isWeapon(stack)) {
			if (id.m_135827_().equals("minecraft"))
				return Math.max(magic, id.m_135815_().startsWith("netherite_") ? 7
						: id.m_135815_().startsWith("diamond_") ? 4 : 1);
			return 15;
		}
		if (!accessory(stack))
			return magic;
		// Accessories start from rarity: common 2, uncommon 4, rare 7, epic 10, anything else 12.
		int stage = switch (stack.m_41791_()) {
		case COMMON -> 2;
		case UNCOMMON -> 4;
		case RARE -> 7;
		case EPIC -> 10;
		default -> 12;
		};
		if (stack.m_41720_() instanceof SpellBook book) {
			// The reassigned stack is the one initialized and inspected, so spells placed into an
			// empty book count toward its stage.
			stack = stack.m_41777_();
			if (spells == null || spells.isEmpty())
				book.initializeSpellContainer(stack);
			// Slot count sets a floor: 10 or more slots give 12, 8 or 9 give 7, 6 or 7 give 4, and
			// fewer give 1.
			stage = Math.max(stage, book.getMaxSpellSlots() >= 10 ? 12 : book.getMaxSpellSlots() >= 8 ? 7
					: book.getMaxSpellSlots() >= 6 ? 4 : 1);
			ISpellContainer preset = ISpellContainer.get(stack);
			if (preset != null)
				for (int i = 0; i < preset.getMaxSpellCount(); i++) {
					SpellData data = preset.getSpellAtIndex(i);
					if (data != null && !data.equals(SpellData.EMPTY))
						magic = Math.max(magic, spellStage(data.getSpell(), data.getLevel()));
				}
		}
		return Math.max(stage, magic);
	}

	public static boolean allowed(ItemStack stack, int stage) {
		return requiredStage(stack) <= VendingProgressionRules.clamp(stage);
	}

	/**
	 * The key is checked both as given and after resolving to a stack, since the resolved stack's
	 * key can differ.
	 */
	public static boolean canBuy(ServerPlayer player, String key) {
		if (LibraryShopPurchaseRules.blocked(key))
			return false;
		ItemStack stack = LibraryItemIdentity.stack(key);
		return !LibraryShopPurchaseRules.blocked(LibraryItemIdentity.key(stack))
				&& allowed(stack, VendingBossProgress.stage(player));
	}

	public static int chestStage(LootContext context) {
		// Uses the stage of the player in that context parameter, or 1 when it is not a server
		// player.
		return context.m_78953_(LootContextParams.f_81455_) instanceof ServerPlayer p
				? VendingBossProgress.stage(p)
				: 1;
	}

	public static boolean codexPage(ItemStack stack) {
		return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().equals("specs_irons_spellbooks:codex_page");
	}

	public static boolean gatedMagic(ItemStack stack) {
		// && binds tighter than ||, so the ink case is one alternative: a rule-listed key that
		// ends in _ink.
		return codexPage(stack) || stack.m_41720_() instanceof IScroll || stack.m_41720_() instanceof SpellBook
				|| VendingProgressionRules.items().containsKey(LibraryItemIdentity.key(stack))
						&& LibraryItemIdentity.key(stack).endsWith("_ink");
	}

	public static void filterChestMagic(List<ItemStack> loot, LootContext context) {
		int stage = chestStage(context);
		// Removes only gated magic items; other chest loot stays whatever its stage.
		loot.removeIf(s -> gatedMagic(s) && !allowed(s, stage));
	}

	public static int affixMaximum(int stage) {
		// Affix count by stage: none below 4, then one up to 6, two up to 9, three up to 11, and
		// four from 12.
		return stage < 4 ? 0 : stage < 7 ? 1 : stage < 10 ? 2 : stage < 12 ? 3 : 4;
	}
}
