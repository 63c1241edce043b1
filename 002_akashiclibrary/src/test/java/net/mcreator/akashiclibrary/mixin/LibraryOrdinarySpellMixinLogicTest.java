/*
 * Runs the logic behind the ordinary-spell mixins directly, on one StandInHost shared by both
 * tests. The first test compares the player's spell power before and after raising Intelligence
 * against OrdinaryMagicPower.structuralPower, then checks OrdinaryMagicRules.level for one id from
 * each namespace. The second builds a vanilla tooltip with TooltipsUtils, hands it to the tooltip
 * mixin's private static handler by reflection and compares the line counts for a library spell
 * and an ordinary one.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.lang.reflect.Method;
import java.util.List;

import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicRules;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * What LibraryOrdinarySpellMixin and LibraryOrdinarySpellDataMixin read (the stand-in weaves no
 * mixins): an ordinary (non-library) spell is stored and cast at level 1, and its power is the
 * player's spell power without the Intelligence stat's modifiers (100 INT adds ×1.1 here); a
 * library spell keeps its level. The spell tooltip (LibraryOrdinarySpellTooltipMixin, its static
 * handler called here) gains the ordinary-magic damage note for an ordinary spell only.
 */
class LibraryOrdinarySpellMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void ordinarySpellsRunAtLevelOneWithoutIntelligence() {
		ServerPlayer player = host.player();
		Attribute power = AttributeRegistry.SPELL_POWER.get();
		// The value read here is taken before the stat change, so it is the baseline that
		// structuralPower must return afterwards.
		double before = player.m_21133_(power);
		LibraryStatsHelper.setStatValue(player, "int", 100);
		// Two ticks let the new stat reach the attribute before it is read again.
		host.tick(2);
		assertEquals(before * 1.1, player.m_21133_(power), 1e-9);
		// For a baseline b, the attribute now reads 1.1 × b while structuralPower must still give
		// b. The Intelligence modifier is left out, not scaled.
		assertEquals(before, OrdinaryMagicPower.structuralPower(player, power), 1e-9);

		// Both calls ask for level 5: the irons_spellbooks id comes back as 1, while the
		// akashic_library id keeps 5.
		assertEquals(1, OrdinaryMagicRules.level("irons_spellbooks:fireball", 5));
		assertEquals(5, OrdinaryMagicRules.level("akashic_library:juggernaut", 5));
	}

	/**
	 * An anonymous spell whose only distinguishing answer is its id. A null config and an INSTANT
	 * cast type are all the tooltip path needs here.
	 */
	private static AbstractSpell spell(String id) {
		return new AbstractSpell() {
			@Override
			public ResourceLocation getSpellResource() {
				return new ResourceLocation(id);
			}

			@Override
			public DefaultConfig getDefaultConfig() {
				return null;
			}

			@Override
			public CastType getCastType() {
				return CastType.INSTANT;
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static List<MutableComponent> tooltip(String id) throws ReflectiveOperationException {
		LocalPlayer player = host.localPlayer();
		ItemStack book = ItemStack.f_41583_;
		SpellData data = new SpellData(spell(id), 1, false);
		// The parameter types must match the handler exactly, CallbackInfoReturnable included, or
		// getDeclaredMethod throws NoSuchMethodException.
		Method handler = LibraryOrdinarySpellTooltipMixin.class.getDeclaredMethod("akashic$activeDamageNote", ItemStack.class, SpellData.class, CastSource.class, LocalPlayer.class,
				CallbackInfoReturnable.class);
		handler.setAccessible(true);
		// The cancellable flag is true so the handler can replace the return value. The starting
		// return value is the unmodified vanilla list.
		CallbackInfoReturnable<List<MutableComponent>> ci = new CallbackInfoReturnable<>("formatActiveSpellTooltip", true,
				TooltipsUtils.formatActiveSpellTooltip(book, data, CastSource.SPELLBOOK, player));
		handler.invoke(null, book, data, CastSource.SPELLBOOK, player, ci);
		return ci.getReturnValue();
	}

	@Test
	void onlyAnOrdinarySpellsTooltipCarriesTheNote() throws ReflectiveOperationException {
		List<MutableComponent> library = tooltip("akashic_library:juggernaut");
		assertTrue(library.stream().noneMatch(line -> line.getString().startsWith("Ordinary Magic Int: ")));
		List<MutableComponent> ordinary = tooltip("irons_spellbooks:fireball");
		assertEquals(library.size() + 1, ordinary.size());
		assertTrue(ordinary.get(ordinary.size() - 1).getString().startsWith("Ordinary Magic Int: "));
	}
}
