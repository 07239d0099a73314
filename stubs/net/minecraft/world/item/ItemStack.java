// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    private Item item;
    public int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public Item getItem() {
        return item;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        // Compares a numeric level; Minecraft checks the material's incorrect-for-drops tag.
        return !isEmpty() && state.is(item.properties.mineable) && item.properties.material.level >= state.toolLevel();
    }

    public void wear() {
        if (!isEmpty() && ++damage >= item.properties.material.durability) {
            item = null;
        }
    }
}
