// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry (1.20.1).
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String v = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(v) || !serverAcceptedVersions.test(v)) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + v);
        }
        SimpleChannel ch = new SimpleChannel(name);
        // A repeated name replaces the earlier channel here; Forge throws IllegalArgumentException
        // for a name already registered.
        CHANNELS.put(name, ch);
        return ch;
    }

    public static Map<ResourceLocation, SimpleChannel> getChannels() {
        return CHANNELS;
    }
}
