// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.LinkedHashMap;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> extends LinkedHashMap<Identifier, T> {
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // A duplicate id overwrites here, whereas Minecraft's registry rejects it.
        registry.put(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }
}
