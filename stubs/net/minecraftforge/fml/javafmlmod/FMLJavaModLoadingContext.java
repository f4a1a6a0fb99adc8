// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (1.20.1).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private IEventBus modEventBus = new EventBus("mod");

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /**
     * Not in Forge, where the mod bus comes from the active mod's container.
     */
    public void setModEventBus(IEventBus bus) {
        this.modEventBus = bus;
    }
}
