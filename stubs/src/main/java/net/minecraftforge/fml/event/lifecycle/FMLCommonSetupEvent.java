// Stand-in for Forge 47 in this project: the common setup lifecycle event (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
