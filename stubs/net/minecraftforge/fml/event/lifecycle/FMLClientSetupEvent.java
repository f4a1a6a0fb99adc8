// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (1.20.1).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
