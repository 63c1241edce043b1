package net.mcreator.akashiclibrary.archer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.spell.LibraryTitanArrowSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Titan arrow spell, cast with a bow in hand, arms the next release: the arrow that release
 * shoots is replaced by the giant arrow, which then strikes the mob in front. Cast with no bow in
 * hand, the spell is refused and nothing is armed.
 */
class TitanArrowTest {
	private static StandInHost host;
	private static final EntityType<Arrow> ARROW = EntityType.Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20712_("arrow");
	private static BowItem bow;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		bow = new BowItem(new Item.Properties());
		ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:bow"), bow);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theArmedReleaseShootsAGiantArrow() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		LibraryTitanArrowSpell spell = new LibraryTitanArrowSpell();

		assertFalse(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertFalse(TitanArrowSkill.ready(player));

		ItemStack held = new ItemStack(bow);
		player.m_21008_(InteractionHand.MAIN_HAND, held);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(TitanArrowSkill.ready(player));

		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(mob);
		Arrow[] shot = new Arrow[1];
		// The bow's own release, as the game's bow shoots.
		TitanArrowSkill.release(held, player, () -> {
			shot[0] = new Arrow(ARROW, host.level());
			shot[0].m_5602_(player);
			shot[0].m_146884_(player.m_146892_());
			shot[0].m_20256_(player.m_20154_().m_82490_(3.0));
			host.level().m_7967_(shot[0]);
		});
		assertTrue(shot[0].m_213877_());
		assertFalse(TitanArrowSkill.ready(player));
		host.tick(20);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
