// Stand-in for Forge 47 in this project: when a key mapping is live (net.minecraftforge.client.settings.IKeyConflictContext).
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
