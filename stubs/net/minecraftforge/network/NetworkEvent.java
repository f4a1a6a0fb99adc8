// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (1.20.1): the context handed to packet handlers.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        // Client and server share one thread here, so the work runs at once.
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            // Forge queues the work unless it is already on the receiving side's main thread.
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

    }
}
