package net.mcreator.akashiclibrary.combat;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Sets the lifesteal fraction to 15% once, for configs below revision 1, then records revision 1
 * so later configured values are left untouched.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LifestealConfigMigration {
	@SubscribeEvent
	public static void loaded(ModConfigEvent.Loading event) {
		migrate(event);
	}

	@SubscribeEvent
	public static void reloaded(ModConfigEvent.Reloading event) {
		migrate(event);
	}

	private static void migrate(ModConfigEvent event) {
		// Other specs are ignored. Revision 1 or higher means the migration already ran, which
		// keeps it one-shot.
		if (event.getConfig().getSpec() != LifestealLimit.SPEC || LifestealLimit.REVISION.get() >= 1)
			return;
		// Revision and fraction are saved together, so the next load or reload sees revision 1 and
		// leaves user edits alone.
		LifestealLimit.REVISION.set(1);
		LifestealLimit.FRACTION.set(0.15d);
		event.getConfig().save();
	}

	private LifestealConfigMigration() {
	}
}
