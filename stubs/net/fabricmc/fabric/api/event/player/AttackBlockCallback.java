// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

public interface AttackBlockCallback {
    Event<AttackBlockCallback> EVENT = new Event<>();

    /**
     * Takes server types; Fabric's callback takes Player and Level and also fires on the client.
     */
    InteractionResult interact(ServerPlayer player, ServerLevel level, InteractionHand hand, BlockPos pos, Direction face);
}
