// Stand-in for Minecraft.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
    public static final int COOKING_TIME_WOOD_ITEMS_LARGE = 200;
}
