// Stand-in for Forge 47 in this project: Forge's own capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

public final class ForgeCapabilities {
    /**
     * Only ENERGY is defined here; Forge also has item and fluid handler capabilities.
     */
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("net.minecraftforge.energy.IEnergyStorage");

    private ForgeCapabilities() {
    }
}
