// Stand-in for Minecraft.
package net.minecraft.core.component;

public final class DataComponents {
    /**
     * A string here; Minecraft's LORE is a DataComponentType.
     */
    public static final String LORE = "minecraft:lore";
}
