/*
 * Denies mob griefing queries from any entity whose type is registered under the warium namespace,
 * unless the allowBlockDamage flag is set. Otherwise the event result is left untouched.
 */
package net.mcreator.akashiclibrary.integration.warium;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Warium's shells, rockets and bombs ask the mob griefing rule before damaging blocks. With
 * allowBlockDamage off (the default) they are denied, so they still hurt entities but leave the
 * terrain; on, the world's mobGriefing rule decides as usual. COMMON config,
 * akashic-warium-common.toml.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class WariumMobGriefing {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ALLOW_BLOCK_DAMAGE;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		ALLOW_BLOCK_DAMAGE = builder.comment("Let Warium projectiles and explosives break blocks (the mobGriefing rule still applies).")
				.define("allowBlockDamage", false);
		SPEC = builder.build();
	}

	private WariumMobGriefing() {
	}

	@SubscribeEvent
	public static void griefing(EntityMobGriefingEvent event) {
		// With no entity, or with block damage allowed, the result is left as it is.
		if (event.getEntity() == null || ALLOW_BLOCK_DAMAGE.get())
			return;
		ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(event.getEntity().m_6095_());
		// Matching is by registry namespace alone, so every entity type of that namespace is
		// covered, not only projectiles.
		if (id != null && id.m_135827_().equals("warium"))
			event.setResult(Event.Result.DENY);
	}
}
