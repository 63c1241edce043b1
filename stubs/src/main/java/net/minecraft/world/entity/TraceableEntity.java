// Stand-in for Minecraft 1.20.1 in this project: an entity that knows who caused it.
package net.minecraft.world.entity;

public interface TraceableEntity {
	Entity m_19749_();
}
