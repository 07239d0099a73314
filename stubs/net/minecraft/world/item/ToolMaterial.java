// Stand-in for Minecraft.
package net.minecraft.world.item;

public enum ToolMaterial {
    /**
     * Minecraft's ToolMaterial is a record with no level field.
     */
    WOOD(0, 59), STONE(1, 131), COPPER(1, 190), IRON(2, 250), GOLD(0, 32), DIAMOND(3, 1561), NETHERITE(4, 2031);

    public final int level, durability;

    ToolMaterial(int level, int durability) {
        this.level = level;
        this.durability = durability;
    }
}
