// Stand-in for Minecraft 1.20.1 in this project: IoSupplier (opens something that may fail with an IOException).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T m_247737_() throws IOException;
}
