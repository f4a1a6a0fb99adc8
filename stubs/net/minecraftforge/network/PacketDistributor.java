// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (1.20.1).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER", NetworkDirection.PLAY_TO_CLIENT);

    private final String name;
    private final NetworkDirection direction;

    private PacketDistributor(String name, NetworkDirection direction) {
        this.name = name;
        this.direction = direction;
    }

    /**
     * Only wraps the argument; Forge's with() builds a target whose sender writes to that player's
     * connection.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input.get());
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object arg;

        PacketTarget(PacketDistributor<?> distributor, Object arg) {
            this.distributor = distributor;
            this.arg = arg;
        }

        public NetworkDirection getDirection() {
            return distributor.direction;
        }

        // The player named by PLAYER.with(...), else null.
        public ServerPlayer getPlayer() {
            return arg instanceof ServerPlayer p ? p : null;
        }

    }
}
