/*
 * Checks that a villager loaded with AkashicMerchantAppearance 2 is drawn as a merchant on the
 * client while a plain one is not. A test-only entity type builds WovenVillager, so both the
 * server entity and the client copy carry the synced appearance. Each villager is loaded from a
 * tag, placed and added to the level, and after one tick drawnAsMerchant posts a
 * RenderLivingEvent.Pre for the client copy and reports whether it was cancelled.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A villager saved as a merchant (AkashicMerchantAppearance 2) is loaded on the server; the client's
 * copy of it reads that appearance and is drawn as a human merchant, while an ordinary villager
 * keeps the vanilla drawing.
 */
class MerchantAppearanceTest {
	private static StandInHost host;

	/**
	 * A villager as LibraryMerchantAppearanceMixin leaves it (the stand-in weaves no mixins): the
	 * appearance in synced data, -1 unless read from its saved AkashicMerchantAppearance.
	 */
	private static final class WovenVillager extends Villager implements LibraryMerchantAppearance {
		/**
		 * The key for the appearance value in the entity's synced data, created once for the
		 * class.
		 */
		private static final EntityDataAccessor<Integer> APPEARANCE = SynchedEntityData.m_135353_(WovenVillager.class, EntityDataSerializers.f_135028_);

		WovenVillager(EntityType<? extends Villager> type, Level level) {
			super(type, level);
		}

		@Override
		protected void m_8097_() {
			super.m_8097_();
			// The superclass entries come first, then this one with -1 as its default.
			f_19804_.m_135372_(APPEARANCE, -1);
		}

		@Override
		public void m_7378_(CompoundTag tag) {
			super.m_7378_(tag);
			// A tag without the key sets -1, so loading an ordinary villager clears any earlier
			// value; with the key, that number (for example 2) is stored.
			f_19804_.m_135381_(APPEARANCE, tag.m_128441_("AkashicMerchantAppearance") ? tag.m_128451_("AkashicMerchantAppearance") : -1);
		}

		@Override
		public int akashic$getMerchantAppearance() {
			// Reads the synced value, so on the client copy it returns what the server set.
			return f_19804_.m_135370_(APPEARANCE);
		}
	}

	/** The woven villager's own type, so the client's copy the host makes of it is woven too. */
	private static final EntityType<Villager> VILLAGER = Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("akashic_test", "woven_villager"),
			EntityType.Builder.<Villager>m_20704_(WovenVillager::new, MobCategory.MISC).m_20712_("villager"));

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static Villager loaded(double x, CompoundTag saved) {
		Villager villager = VILLAGER.m_20615_(host.level());
		// The saved tag is applied before the villager is added to the level, so the appearance is
		// already set when it joins.
		villager.m_20258_(saved);
		// Both villagers stand at z 4.5, one at x 0.5 and the other at x 3.5.
		villager.m_6034_(x, 64, 4.5);
		host.level().m_7967_(villager);
		return villager;
	}

	/** Whether a merchant renderer took over drawing the client's copy (the vanilla draw is cancelled). */
	private static boolean drawnAsMerchant(Villager villager) {
		// The client copy is looked up by the server entity's id, which relies on both sides
		// sharing that id.
		LivingEntity copy = (LivingEntity) host.client().f_91073_.m_6815_(villager.m_19879_());
		// post's result is true only if a handler cancelled the event.
		return MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(copy, null, 1F, new PoseStack(), host.client().m_91269_().m_110104_(), 0xF000F0));
	}

	@Test
	void theClientDrawsASavedMerchantAsAHuman() {
		CompoundTag saved = new CompoundTag();
		saved.m_128405_("AkashicMerchantAppearance", 2);
		// The merchant gets the key with value 2 and the villager an empty tag, so only the saved
		// key separates them.
		Villager merchant = loaded(0.5, saved), villager = loaded(3.5, new CompoundTag());
		// One tick for the client copies to appear.
		host.tick(1);

		assertTrue(drawnAsMerchant(merchant));
		assertFalse(drawnAsMerchant(villager));
		// Both are removed at the end so they do not stay behind in the shared level.
		merchant.m_146870_();
		villager.m_146870_();
	}
}
