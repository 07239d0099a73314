// Plays the loader's and the server's part, to try the mod; not part of the mod. Mines the middle
// of a cube with the item and face given; prints it before and after, top layer first, rows north
// to south: . air, S stone, D dirt, O obsidian, F furnace (a block entity).
package example;

import static net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE;

import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Runs the mod's entrypoint, then one attack and break at the centre (0, 64, 0) of the cube.
 * Unlike Fabric, this takes the entrypoint straight from the JSON text, runs every attack
 * listener, ignores their results so the break always goes ahead, and gives end-tick listeners
 * null instead of the server.
 */
public final class ExampleServer {
    static final List<BlockState> BLOCKS = List.of(BlockState.AIR, new BlockState(1.5F, MINEABLE_WITH_PICKAXE, 0, false),
            new BlockState(0.5F, BlockTags.MINEABLE_WITH_SHOVEL, 0, false), new BlockState(50, MINEABLE_WITH_PICKAXE, 3, false),
            new BlockState(3.5F, MINEABLE_WITH_PICKAXE, 0, true));
    static final ServerLevel LEVEL = new ServerLevel();

    public static void main(String[] args) throws Exception {
        var modJson = new String(ExampleServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        ((ModInitializer) Class.forName(modJson.split("\"main\": \\[\"")[1].split("\"")[0]).getDeclaredConstructor().newInstance()).onInitialize();
        var item = BuiltInRegistries.ITEM.get(new Identifier("gartario", args.length == 2 ? args[0] : ""));
        var face = List.of(Direction.values()).stream().filter(d -> args.length == 2 && d.name().equalsIgnoreCase(args[1])).findFirst();
        if (item == null || face.isEmpty()) {
            System.out.println("usage: ExampleServer <item id> <face>; item ids: " + BuiltInRegistries.ITEM.keySet().stream().map(Identifier::path).toList());
            System.exit(1);
        }
        for (int i = 0; i < 27; i++) {
            LEVEL.setBlock(at(i), BLOCKS.get(".SDOF".indexOf("SSSSDSSSSSFSSSOSSSSSSSSSSSS".charAt(i))));
        }
        var player = new ServerPlayer(LEVEL, 0.5, 64, 3.5);
        player.mainHand = item.getDefaultInstance();
        print("before");
        AttackBlockCallback.EVENT.listeners.forEach(listener -> listener.interact(player, LEVEL, InteractionHand.MAIN_HAND, at(13), face.get()));
        player.gameMode.destroyBlock(at(13));
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.accept(null));
        print("after");
        System.out.println("tool damage: " + player.mainHand.damage);
    }

    static BlockPos at(int i) {
        return new BlockPos(i % 3 - 1, 65 - i / 9, i / 3 % 3 - 1);
    }

    static void print(String title) {
        var text = new StringBuilder(title + ":");
        for (int i = 0; i < 27; i++) {
            text.append(i % 9 == 0 ? " | " : i % 3 == 0 ? " " : "").append(".SDOF".charAt(BLOCKS.indexOf(LEVEL.getBlockState(at(i)))));
        }
        System.out.println(text);
    }
}
