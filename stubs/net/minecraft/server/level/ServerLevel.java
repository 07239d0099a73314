// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return pos.y() >= -64 && pos.y() <= 319;
    }

    public boolean hasChunkAt(BlockPos pos) {
        // A chunk counts as loaded only if some block was set in its 16×16 column.
        return blocks.keySet().stream().anyMatch(placed -> placed.x() >> 4 == pos.x() >> 4 && placed.z() >> 4 == pos.z() >> 4);
    }
}
