// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

public interface PlayerBlockBreakEvents {
    /**
     * Only AFTER exists here; Fabric also has BEFORE and CANCELED.
     */
    Event<After> AFTER = new Event<>();

    interface After {
        void afterBlockBreak(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, Object blockEntity);
    }
}
