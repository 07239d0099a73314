// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public interface ServerPlayConnectionEvents {
    Event<BiConsumer<Handler, Object>> DISCONNECT = new Event<>();

    /**
     * Holds only a player; Fabric passes the player's network handler.
     */
    class Handler {
        public ServerPlayer player;
    }
}
