/*
 * Checks that each steam-mech tier replaces both first-person hands when drawn and that a vehicle
 * form's model, texture and animations exist. A lowest-priority listener on the Forge bus, which
 * also receives cancelled events, records every RenderHandEvent that some earlier handler
 * cancelled into a shared set. The tier test clears that set, renders one tick and expects both
 * hands in it. The model test looks up the mech's renderer, bakes its model, looks up its texture
 * and animation files, and runs each animation controller once to match the animations it picks
 * against the file's names. After each test the mech is stopped so the next transform starts from
 * a plain player.
 */
package net.mcreator.akashiclibrary.client.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/** The pilot's first-person arms of each tier are drawn from its geo model; a vehicle form's model, texture and animations load. */
class MechModelTest {
	private static StandInHost host;
	/** The hands whose vanilla drawing the mech's arms replaced in the last frame. */
	private static final Set<InteractionHand> REPLACED = ConcurrentHashMap.newKeySet();

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
		// LOWEST priority with receiveCanceled true lets the listener run after every other
		// handler and still see events that were cancelled, which is the only sign a hand was
		// replaced.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderHandEvent.class, e -> {
			if (e.isCanceled()) REPLACED.add(e.getHand());
		});
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@AfterEach
	void reset() {
		// Stops any mech left on the player, so each test's transform starts from an unmounted
		// player.
		SteamMechRuntime.stop(host.player());
	}

	@Test
	void thePilotSeesEachTiersArmsFromItsModel() {
		for (int tier = 1; tier <= 4; tier++) {
			MechTestWorld.transform(host, tier);
			// Cleared before the tick so only the frame drawn in this tier counts; hands from an
			// earlier tier can't satisfy the check.
			REPLACED.clear();
			host.tick(1);
			// Both hands must be replaced: Set.of(values()) is main and off hand.
			assertEquals(Set.of(InteractionHand.values()), REPLACED, "tier " + tier);
		}
	}

	@Test
	void aVehicleFormsModelLoads() throws IOException {
		ServerPlayer p = host.player();
		host.level().m_7731_(p.m_20183_().m_7495_(), Blocks.f_50225_.m_49966_(), 3);
		p.m_6853_(true);
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		// setBulldozer must accept the switch for the pilot; the block and flag set on the player
		// just before are set up first.
		assertTrue(m.setBulldozer(p, true));

		// The stand-in renderer reads no model, so the model its GeckoLib renderer draws is read
		// here as GeckoLib reads it, and its controllers pick their animations as in a frame.
		GeoModel<SteamMechEntity> model = ((SteamMechRenderer) host.client().m_91290_().m_114382_(m)).getGeoModel();
		// An empty list of top-level bones would mean the geo file baked to nothing.
		assertFalse(model.getBakedModel(model.getModelResource(m)).topLevelBones().isEmpty());
		ResourceManager resources = host.client().m_91098_();
		// Looked up only so a missing texture fails the test.
		resources.m_215593_(model.getTextureResource(m));
		JsonObject animations;
		// try-with-resources closes the reader once the "animations" object is taken out.
		try (Reader reader = resources.m_215593_(model.getAnimationResource(m)).m_215508_()) {
			animations = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
		}
		for (AnimationController<SteamMechEntity> c : m.getAnimatableInstanceCache().<SteamMechEntity>getManagerForId(m.m_19879_())
				.getAnimationControllers().values()) {
			c.process(new AnimationState<>(m, 1.0F, false));
			// A controller that picked no animation this frame has nothing to check.
			if (c.getCurrentRawAnimation() == null) continue;
			for (RawAnimation.Stage stage : c.getCurrentRawAnimation().getAnimationStages())
				assertTrue(animations.has(stage.animationName()), stage.animationName());
		}
	}
}
