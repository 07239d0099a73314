// Stand-in for Minecraft.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public record BlockState(float destroySpeed, String mineable, int toolLevel, boolean hasBlockEntity) {
    public static final BlockState AIR = new BlockState(0, null, 0, false);

    public boolean isAir() {
        return this == AIR;
    }

    /**
     * Takes a tag name, whereas Minecraft takes a TagKey.
     */
    public boolean is(String tag) {
        return mineable != null && mineable.equals(tag);
    }

    public float getDestroySpeed(ServerLevel level, BlockPos pos) {
        return destroySpeed;
    }
}
