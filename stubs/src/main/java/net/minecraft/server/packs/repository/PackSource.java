// Stand-in for Minecraft 1.20.1 in this project: PackSource (where a pack comes from).
package net.minecraft.server.packs.repository;

public interface PackSource {
    /** Packs that come with the game or a mod. */
    PackSource f_10528_ = new PackSource() {
        @Override
        public String toString() {
            return "built-in";
        }
    };
}
