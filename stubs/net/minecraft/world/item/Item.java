// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;

public class Item {
    public final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static class Properties {
        public ToolMaterial material;
        public String mineable;
        public final Map<String, Object> components = new HashMap<>();
        public boolean fireResistant;
        public int cookingFuel;

        /**
         * Ignores the key; Minecraft stores it, and building an Item without one throws.
         */
        public Properties setId(ResourceKey<Item> id) {
            return this;
        }

        /**
         * Keeps only material and tag; attack damage and speed are ignored.
         */
        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.material = material;
            mineable = BlockTags.MINEABLE_WITH_PICKAXE;
            return this;
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            this.material = material;
            mineable = BlockTags.MINEABLE_WITH_SHOVEL;
            return this;
        }

        public Properties component(String type, Object value) {
            components.put(type, value);
            return this;
        }

        public Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        public Properties cookingFuel(int ticks) {
            cookingFuel = ticks;
            return this;
        }
    }
}
