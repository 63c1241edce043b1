// Stand-in for Forge 47 in this project: the loading complete lifecycle event (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
