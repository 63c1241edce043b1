// Stand-in for Forge 47 in this project: the client setup lifecycle event (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
