// Stand-in for Forge 47 in this project: a capability (a typed service an object may offer), known by its name.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
