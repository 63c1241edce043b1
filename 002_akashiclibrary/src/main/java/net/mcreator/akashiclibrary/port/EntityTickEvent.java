/*
 * Fires per-entity Pre and Post events on MinecraftForge.EVENT_BUS from the level tick, so
 * listeners must subscribe on that bus rather than on the mod bus.
 */
package net.mcreator.akashiclibrary.port;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-entity tick event on the Forge bus: Pre before the entities of a level tick, Post after.
 * Forge 47 has no such event, so it is posted from the level tick: at START every entity of a
 * server level gets Pre, at END every entity still present gets Post. Client levels get none.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public abstract class EntityTickEvent extends EntityEvent {
	protected EntityTickEvent(Entity entity) {
		super(entity);
	}

	/**
	 * Pre and Post are final, so a listener picks one by its parameter type; the abstract base is
	 * never posted itself.
	 */
	public static final class Pre extends EntityTickEvent {
		public Pre(Entity entity) {
			super(entity);
		}
	}

	public static final class Post extends EntityTickEvent {
		public Post(Entity entity) {
			super(entity);
		}
	}

	/**
	 * Walks a copy of the entity list, because listeners may add or remove entities; an entity
	 * removed earlier in the same walk gets no event.
	 */
	@SubscribeEvent
	public static void levelTick(TickEvent.LevelTickEvent event) {
		if (!(event.level instanceof ServerLevel level))
			return;
		List<Entity> entities = new ArrayList<>();
		// A fresh snapshot is taken for each phase, so an entity added during the tick is in the
		// END list but not the START one and can receive Post without a matching Pre.
		for (Entity entity : level.m_8583_())
			entities.add(entity);
		for (Entity entity : entities) {
			if (entity.m_213877_())
				continue;
			// A new event object is built for every entity, and the phase of the level tick event
			// decides whether it is Pre or Post.
			MinecraftForge.EVENT_BUS.post(event.phase == TickEvent.Phase.START ? new Pre(entity) : new Post(entity));
		}
	}
}
