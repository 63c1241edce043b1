// Stand-in for Minecraft 1.20.1 in this project: ResourceLocationException (an invalid id).
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
