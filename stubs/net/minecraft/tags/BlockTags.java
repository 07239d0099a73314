// Stand-in for Minecraft.
package net.minecraft.tags;

/**
 * Tags are plain strings here, unlike Minecraft's TagKey values.
 */
public final class BlockTags {
    public static final String MINEABLE_WITH_PICKAXE = "minecraft:mineable/pickaxe";
    public static final String MINEABLE_WITH_SHOVEL = "minecraft:mineable/shovel";
}
