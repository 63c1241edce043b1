/*
 * Denies mob griefing queries from boss entities while the config flag is on. The static block
 * builds the spec and the flag together. boss combines class checks for the Ender Dragon and
 * Wither with two entity type tags, and the event handler asks it for every griefing query.
 */
package net.mcreator.akashiclibrary.integration.terrain;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps bosses from tearing up the terrain: while enabled, the Ender Dragon, the Wither and every
 * entity tagged c:bosses or forge:bosses are denied mob griefing (block breaking and block-damaging
 * explosions). COMMON config, akashic-boss-terrain-common.toml.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BossTerrainProtection {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ENABLED;
	private static final TagKey<EntityType<?>> C_BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("c:bosses"));
	private static final TagKey<EntityType<?>> FORGE_BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge:bosses"));

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		// Defaults to true, so protection is on until the config turns it off.
		ENABLED = builder.comment("Deny mob griefing to bosses (Ender Dragon, Wither, c:bosses, forge:bosses).").define("enabled", true);
		SPEC = builder.build();
	}

	private BossTerrainProtection() {
	}

	public static boolean boss(Entity entity) {
		// instanceof is false for null, so the null test only guards the two tag lookups.
		return entity instanceof EnderDragon || entity instanceof WitherBoss
				|| entity != null && (entity.m_6095_().m_204039_(C_BOSSES) || entity.m_6095_().m_204039_(FORGE_BOSSES));
	}

	@SubscribeEvent
	public static void griefing(EntityMobGriefingEvent event) {
		// DENY overrides the world's mobGriefing rule for this query; for other entities the
		// result is left as it was.
		if (ENABLED.get() && boss(event.getEntity()))
			event.setResult(Event.Result.DENY);
	}
}
