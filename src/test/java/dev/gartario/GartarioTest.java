/*
 * Tests the Gartario mod's tools against the stub server: item and creative tab registration, and
 * the extra blocks a hammer or chovel breaks around a mined block. The mod is initialised once.
 * Each mining test then builds a 3×3×3 stone cube around (0, 64, 0), fires the attack listeners
 * for the clicked face, breaks the centre through the player's game mode and fires one
 * end-of-tick, in that order. Hooks that run before the break and before the tick let a test
 * change blocks, player state, connections or the tool between those steps. The result is the set
 * of cube positions left as air.
 */
package dev.gartario;

import static net.minecraft.core.Direction.UP;
import static net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE;
import static net.minecraft.tags.BlockTags.MINEABLE_WITH_SHOVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class GartarioTest {
    static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * Index i maps to x = i % 3 - 1, y = 63 + i / 9, z = i / 3 % 3 - 1, which is a cube centred on
     * ORIGIN; i = 13 gives (0, 64, 0).
     */
    static final List<BlockPos> CUBE = IntStream.range(0, 27).mapToObj(i -> new BlockPos(i % 3 - 1, 63 + i / 9, i / 3 % 3 - 1)).toList();
    static final BlockState STONE = new BlockState(1.5F, MINEABLE_WITH_PICKAXE, 0, false);
    static final Runnable NOTHING = () -> { };

    static {
        // Runs once before any test, so every test shares one set of registered items, tabs and
        // listeners.
        new Gartario().onInitialize();
    }

    /**
     * JUnit makes a new instance per test, so tool starts as the hammer unless a test reassigns
     * it.
     */
    Item tool = Gartario.HAMMER;
    ServerPlayer player;

    static Set<BlockPos> cube(Predicate<BlockPos> filter) {
        return CUBE.stream().filter(filter).collect(Collectors.toSet());
    }

    void attack(BlockPos pos, Direction face) {
        // Every attack listener sees a main-hand left-click on pos, and their results are ignored.
        AttackBlockCallback.EVENT.listeners.forEach(listener -> listener.interact(player, player.level, InteractionHand.MAIN_HAND, pos, face));
    }

    Set<BlockPos> mine(Direction face, Runnable beforeBreak, Runnable beforeTick) {
        // From (0.5, 64.5, 3.5) the farthest cube block centres, such as (1, 65, -1), are √18 ≈
        // 4.24 away, so all 27 lie inside the stub's 4.5 reach.
        player = new ServerPlayer(new ServerLevel(), 0.5, 64.5, 3.5);
        CUBE.forEach(pos -> player.level.setBlock(pos, STONE));
        player.mainHand = tool.getDefaultInstance();
        attack(ORIGIN, face);
        beforeBreak.run();
        // Breaks only the origin, wearing the tool by one and firing the block-break listeners;
        // any extra blocks appear only after the tick below.
        player.gameMode.destroyBlock(ORIGIN);
        beforeTick.run();
        // One end-of-tick with a null server, and this is where queued extra breaks happen, which
        // the disconnect and stop tests rely on.
        ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.accept(null));
        return cube(pos -> player.level.getBlockState(pos).isAir());
    }

    @Test
    void registersHammersAsPickaxesAndChovelsAsShovels() {
        // Every registered item id needs an item model file under assets/gartario/items.
        BuiltInRegistries.ITEM.keySet().forEach(id -> assertEquals(true, Gartario.class.getResource("/assets/gartario/items/" + id.path() + ".json") != null));
        // Hammers fill TOOLS indices 0-6 and chovels 7-13, each in ToolMaterial order; for
        // example, i = 13 expects NETHERITE, the shovel tag, the chovel hint, fire resistance and
        // no fuel.
        for (int i = 0; i < 14; i++) {
            var properties = Gartario.TOOLS.get(i).properties;
            assertEquals(List.of(ToolMaterial.values()[i % 7], i < 7 ? MINEABLE_WITH_PICKAXE : MINEABLE_WITH_SHOVEL, "{minecraft:lore=ItemLore[lines=[Component[key=item.gartario."
                    + (i < 7 ? "gartario" : "chovel") + ".hint, style=GRAY]]]}", i % 7 == 6, i % 7 == 0), List.of(properties.material, properties.mineable,
                    properties.components.toString(), properties.fireResistant, properties.cookingFuel > 0));
        }
    }

    @Test
    void tabListsHammersThenChovelsWithDiamondHammerIcon() {
        // The tab must be registered as gartario:gartario and list every registered item in
        // registration order.
        assertEquals(List.of(Gartario.HAMMER_TAB, List.copyOf(BuiltInRegistries.ITEM.values()), Gartario.HAMMER, "itemGroup.gartario"), List.of(BuiltInRegistries.CREATIVE_MODE_TAB
                .get(new Identifier("gartario", "gartario")), Gartario.HAMMER_TAB.displayItems(), Gartario.HAMMER_TAB.icon.get().getItem(), Gartario.HAMMER_TAB.title.key()));
    }

    @Test
    void hammerMinesPlaneOfClickedFace() {
        // Each face gives the 3×3 layer across its axis, nine blocks: UP the y = 64 layer, NORTH z
        // = 0, EAST x = 0.
        assertEquals(cube(pos -> pos.y() == 64), mine(UP, NOTHING, NOTHING));
        assertEquals(cube(pos -> pos.z() == 0), mine(Direction.NORTH, NOTHING, NOTHING));
        assertEquals(cube(pos -> pos.x() == 0), mine(Direction.EAST, NOTHING, NOTHING));
    }

    /** Stone, and dirt with a block entity, too hard, needing netherite or out of reach, stay. */
    @Test
    void chovelDigsShovelBlocksOfPlaneThatRulesAllow() {
        tool = Gartario.CHOVEL;
        // Moving the player to z = 6 puts the centre of (0, 64, 1) exactly 4.5 away and the z = -1
        // row 6.5 or more away, so only that block joins the origin.
        assertEquals(Set.of(ORIGIN, new BlockPos(0, 64, 1)), mine(UP, () -> {
            CUBE.forEach(pos -> player.level.setBlock(pos, new BlockState(0.5F, MINEABLE_WITH_SHOVEL, 0, false)));
            player.level.setBlock(new BlockPos(1, 64, 0), STONE);
            player.level.setBlock(new BlockPos(-1, 64, 0), new BlockState(0.5F, MINEABLE_WITH_SHOVEL, 0, true));
            player.level.setBlock(new BlockPos(1, 64, 1), new BlockState(0.8F, MINEABLE_WITH_SHOVEL, 0, false));
            player.level.setBlock(new BlockPos(-1, 64, 1), new BlockState(0.5F, MINEABLE_WITH_SHOVEL, 4, false));
            player.z = 6;
        }, NOTHING));
    }

    @Test
    void disconnectOrServerStopDropsQueuedWork() {
        var handler = new ServerPlayConnectionEvents.Handler();
        // Setting handler.player ties the disconnect to this player; when it comes before the
        // tick, only the origin is broken.
        assertEquals(1, mine(UP, () -> handler.player = player,
                () -> ServerPlayConnectionEvents.DISCONNECT.listeners.forEach(listener -> listener.accept(handler, null))).size());
        assertEquals(1, mine(UP, NOTHING, () -> ServerLifecycleEvents.SERVER_STOPPED.listeners.forEach(listener -> listener.accept(null))).size());
    }

    @Test
    void extraBreaksNeedMatchingHitStopWithToolAndDoNotChain() {
        // Sneaking or creative is judged at break time, and clearing it before the tick does not
        // bring the extras back.
        assertEquals(1, mine(UP, () -> player.sneaking = true, () -> player.sneaking = false).size());
        assertEquals(1, mine(UP, () -> player.creative = true, () -> player.creative = false).size());
        // A hit on another block before the break leaves only the origin, so the last hit must be
        // on the broken block.
        assertEquals(1, mine(UP, () -> attack(new BlockPos(0, 65, 0), UP), NOTHING).size());
        // Damage starts at 1558 of 1561: the origin makes it 1559, and the extras make it 1560 and
        // then 1561, which empties the stack, so the origin and two extras break.
        assertEquals(3, mine(UP, () -> player.mainHand.damage = ToolMaterial.DIAMOND.durability - 3, NOTHING).size());
        // A hit after the break but before the tick leaves the nine blocks already chosen
        // unchanged.
        assertEquals(9, mine(UP, NOTHING, () -> attack(new BlockPos(-1, 64, -1), Direction.NORTH)).size());
        // An origin holding a block entity yields no extra breaks.
        assertEquals(1, mine(UP, () -> player.level.setBlock(ORIGIN, new BlockState(1.5F, MINEABLE_WITH_PICKAXE, 0, true)), NOTHING).size());
    }
}
