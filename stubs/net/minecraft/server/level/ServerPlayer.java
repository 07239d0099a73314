// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.UUID;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayer {
    private final UUID uuid = UUID.randomUUID();
    public final GameMode gameMode = new GameMode();
    public ServerLevel level;
    public double x, y, z;
    public ItemStack mainHand = new ItemStack(null);
    public boolean sneaking, creative, spectator, removed;

    public ServerPlayer(ServerLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ServerLevel level() {
        return level;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public boolean isShiftKeyDown() {
        return sneaking;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        return spectator;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean mayInteract(ServerLevel level, BlockPos pos) {
        return Math.max(Math.abs(pos.x() + 0.5), Math.abs(pos.z() + 0.5)) < 29_999_984; // inside the world border
    }

    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        // Measures from the feet to the block centre with a fixed 4.5 reach; Minecraft measures
        // from the eyes to the block's box using the player's range.
        return Math.hypot(Math.hypot(pos.x() + 0.5 - x, pos.y() + 0.5 - y), pos.z() + 0.5 - z) <= 4.5 + extra;
    }

    public final class GameMode {
        public boolean destroyBlock(BlockPos pos) {
            BlockState state = level.getBlockState(pos);
            // Wears any held item on every break, skips Fabric's BEFORE event and drops nothing.
            if (state.isAir() || state.destroySpeed() < 0) {
                return false;
            }
            level.setBlock(pos, BlockState.AIR);
            mainHand.wear();
            PlayerBlockBreakEvents.AFTER.listeners.forEach(listener -> listener.afterBlockBreak(level, ServerPlayer.this, pos, state, null));
            return true;
        }
    }
}
