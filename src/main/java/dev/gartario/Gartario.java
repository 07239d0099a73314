/*
 * Registers seven pickaxe-style hammers and seven shovel-style chovels, one per tool material,
 * plus a creative tab listing them, then widens each survival break made with one of them to a 3x3
 * plane. A main-hand left-click stores the clicked position, face and stack per player in hits;
 * when that player then breaks that same block with that same stack, a Job is queued. At the end
 * of each server tick the queued jobs break up to eight neighbours lying in the plane across the
 * clicked face's axis, while breakingExtras keeps those follow-up breaks from queuing jobs of
 * their own.
 */
package dev.gartario;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public final class Gartario implements ModInitializer {
    public static final String MOD_ID = "gartario";
    /**
     * Same identifier that HAMMER is registered under below, since that hammer is named with the
     * bare mod id.
     */
    public static final ResourceKey<Item> HAMMER_KEY = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID));
    public static final Item WOODEN_HAMMER = registerHammer("wooden_gartario", ToolMaterial.WOOD);
    public static final Item STONE_HAMMER = registerHammer("stone_gartario", ToolMaterial.STONE);
    public static final Item COPPER_HAMMER = registerHammer("copper_gartario", ToolMaterial.COPPER);
    public static final Item IRON_HAMMER = registerHammer("iron_gartario", ToolMaterial.IRON);
    public static final Item GOLDEN_HAMMER = registerHammer("golden_gartario", ToolMaterial.GOLD);
    /**
     * The diamond hammer takes the bare mod id as its name, so its id is gartario:gartario, and it
     * also serves as the tab icon.
     */
    public static final Item HAMMER = registerHammer(MOD_ID, ToolMaterial.DIAMOND);
    public static final Item NETHERITE_HAMMER = registerHammer("netherite_gartario", ToolMaterial.NETHERITE);
    public static final List<Item> HAMMERS = List.of(WOODEN_HAMMER, STONE_HAMMER, COPPER_HAMMER, IRON_HAMMER, GOLDEN_HAMMER, HAMMER, NETHERITE_HAMMER);
    public static final Item WOODEN_CHOVEL = registerChovel("wooden_chovel", ToolMaterial.WOOD);
    public static final Item STONE_CHOVEL = registerChovel("stone_chovel", ToolMaterial.STONE);
    public static final Item COPPER_CHOVEL = registerChovel("copper_chovel", ToolMaterial.COPPER);
    public static final Item IRON_CHOVEL = registerChovel("iron_chovel", ToolMaterial.IRON);
    public static final Item GOLDEN_CHOVEL = registerChovel("golden_chovel", ToolMaterial.GOLD);
    public static final Item DIAMOND_CHOVEL = registerChovel("diamond_chovel", ToolMaterial.DIAMOND);
    public static final Item NETHERITE_CHOVEL = registerChovel("netherite_chovel", ToolMaterial.NETHERITE);
    /**
     * Alias of the diamond chovel, not a second registration.
     */
    public static final Item CHOVEL = DIAMOND_CHOVEL;
    public static final List<Item> CHOVELS = List.of(WOODEN_CHOVEL, STONE_CHOVEL, COPPER_CHOVEL, IRON_CHOVEL, GOLDEN_CHOVEL, DIAMOND_CHOVEL, NETHERITE_CHOVEL);
    /**
     * Hammers first, then chovels; the creative tab shows them in this order.
     */
    public static final List<Item> TOOLS = Stream.concat(HAMMERS.stream(), CHOVELS.stream()).toList();

    /**
     * HAMMER::getDefaultInstance binds HAMMER when this initialiser runs, so this field must stay
     * below the item fields or the bound receiver would be null.
     */
    public static final CreativeModeTab HAMMER_TAB = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID), FabricCreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + MOD_ID))
            .icon(HAMMER::getDefaultInstance)
            .displayItems((_, output) -> TOOLS.forEach(output::accept)).build());

    /**
     * Every hammer gets pickaxe behaviour and the same lore key, item.gartario.gartario.hint,
     * whatever its material.
     */
    private static Item registerHammer(String name, ToolMaterial material) {
        var key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, name));
        // Attack damage bonus 4 and attack speed modifier -3.2 are the same for every material;
        // only the material varies.
        var properties = new Item.Properties().setId(key)
                .pickaxe(material, 4F, -3.2F)
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable("item." + MOD_ID + "." + MOD_ID + ".hint")
                                .withStyle(ChatFormatting.GRAY))));
        // Netherite hammers survive fire and lava, and wooden ones can be burned as furnace fuel.
        if (material == ToolMaterial.NETHERITE) {
            properties.fireResistant();
        }
        if (material == ToolMaterial.WOOD) {
            properties.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_ITEMS_LARGE);
        }
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties));
    }

    /**
     * Every chovel gets shovel behaviour and the same lore key, item.gartario.chovel.hint.
     */
    private static Item registerChovel(String name, ToolMaterial material) {
        var key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, name));
        // Chovels use a 1.5 damage bonus and -3 speed modifier, again the same for every material.
        var properties = new Item.Properties().setId(key)
                .shovel(material, 1.5f, -3f)
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable("item." + MOD_ID + ".chovel.hint")
                                .withStyle(ChatFormatting.GRAY))));
        if (material == ToolMaterial.NETHERITE) {
            properties.fireResistant();
        }
        if (material == ToolMaterial.WOOD) {
            properties.cookingFuel(ContextIntProviders.COOKING_TIME_WOOD_ITEMS_LARGE);
        }
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties));
    }

    /**
     * The empty check runs first; membership is by Item, so any stack of a registered hammer
     * counts.
     */
    public static boolean isHammer(ItemStack stack) {
        return !stack.isEmpty() && HAMMERS.contains(stack.getItem());
    }

    public static boolean isChovel(ItemStack stack) {
        return !stack.isEmpty() && CHOVELS.contains(stack.getItem());
    }

    public static boolean isAreaTool(ItemStack stack) {
        return isHammer(stack) || isChovel(stack);
    }

    /**
     * The last main-hand left-click a player made while holding an area tool.
     */
    private record Hit(ServerLevel level, BlockPos position, Direction face, ItemStack stack) {
    }

    /**
     * hardness is the destroy speed of the origin block taken from the pre-break state, because by
     * tick end the origin block has already been broken.
     */
    private record Job(ServerPlayer player, ServerLevel level, BlockPos origin, Direction face, ItemStack stack,
                       float hardness) {
    }

    /**
     * One entry per player UUID, overwritten by each new qualifying click and removed when the
     * player breaks a block.
     */
    private final Map<UUID, Hit> hits = new HashMap<>();
    private final Queue<Job> jobs = new ArrayDeque<>();
    /**
     * True only while jobs are drained, so breaks caused by mineNeighbours are ignored by the
     * break handler and cannot spread further.
     */
    private boolean breakingExtras;

    @Override
    public void onInitialize() {
        AttackBlockCallback.EVENT.register((player, level, hand, pos, face) -> {
            // Only server-side players and main-hand attacks are tracked; other clicks leave the
            // stored hit untouched.
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                if (isAreaTool(player.getMainHandItem())) {
                    hits.put(player.getUUID(), new Hit(serverPlayer.level(), pos.immutable(), face, player.getMainHandItem()));
                } else {
                    // Clicking with any other item drops the old hit, so a later break cannot
                    // match a stale click.
                    hits.remove(player.getUUID());
                }
            }
            return InteractionResult.PASS;
        });

        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            if (breakingExtras || !(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
                return;
            }
            // The hit is consumed whether or not it matches, so one click yields at most one job.
            Hit hit = hits.remove(player.getUUID());
            ItemStack stack = player.getMainHandItem();
            // The stack is compared by reference, so switching to another stack of the same hammer
            // or swapping hands voids the hit; sneaking, creative and spectator players break
            // single blocks.
            if (hit != null && hit.level() == serverLevel && hit.stack() == stack && hit.position().equals(pos)
                    && isAreaTool(stack)
                    && !player.isShiftKeyDown()
                    && !player.isCreative() && !player.isSpectator()
                    && eligible(state, serverLevel, pos, stack)) {
                jobs.add(new Job(serverPlayer, serverLevel, pos.immutable(), hit.face(), stack, state
                        .getDestroySpeed(serverLevel, pos)));
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(_ -> {
            // The finally block resets the flag even if mining throws, otherwise every later break
            // would be ignored.
            breakingExtras = true;
            try {
                // Nothing can be added during this loop because the break handler returns early
                // while breakingExtras is set.
                for (Job job; (job = jobs.poll()) != null; ) {
                    mineNeighbours(job);
                }
            } finally {
                breakingExtras = false;
            }
        });
        // Hits and jobs hold player and level references, so both are cleared once the server
        // stops.
        ServerLifecycleEvents.SERVER_STOPPED.register(_ -> {
            jobs.clear();
            hits.clear();
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, _) -> {
            hits.remove(handler.player.getUUID());
            // Jobs are matched to the leaving player by reference, not by UUID.
            jobs.removeIf(job -> job.player() == handler.player);
        });

    }

    private static boolean eligible(BlockState state, ServerLevel level, BlockPos pos, ItemStack stack) {
        // Rejects air, blocks with block entities, blocks without the tag for the tool's kind,
        // unbreakable blocks (negative destroy speed) and blocks this stack cannot harvest.
        return !state.isAir() && !state.hasBlockEntity() && state.is(isChovel(stack) ? BlockTags.MINEABLE_WITH_SHOVEL : BlockTags.MINEABLE_WITH_PICKAXE)
                && state.getDestroySpeed(level, pos) >= 0
                && stack.isCorrectToolForDrops(state);
    }

    private void mineNeighbours(Job job) {
        ServerPlayer player = job.player();
        // Conditions are checked again because the player may have died, changed dimension or mode
        // between the break and tick end.
        if (!player.isAlive() || player.isRemoved() || player.level() != job.level()
                || player.isShiftKeyDown() || player.isCreative() || player.isSpectator()) {
            return;
        }
        // Direction axis names match MiningPlane.Axis; clicking the top face gives Y, so the
        // neighbours spread in x and z.
        MiningPlane.Axis axis = MiningPlane.Axis.valueOf(job.face().getAxis().name());
        for (MiningPlane.Offset offset : MiningPlane.neighbours(axis)) {
            // Re-read on every step: a destroyBlock call can use up the tool or the player can
            // swap items, which ends the job early.
            ItemStack stack = player.getMainHandItem();
            if (stack != job.stack() || !isAreaTool(stack)) {
                break;
            }
            BlockPos target = job.origin().offset(offset.x(), offset.y(), offset.z());
            // Skips positions outside the world, in unloaded chunks, protected from this player,
            // or beyond interaction range plus 1.5 blocks.
            if (!job.level().isInWorldBounds(target) || !job.level().hasChunkAt(target)
                    || !player.mayInteract(job.level(), target)
                    || !player.isWithinBlockInteractionRange(target, 1.5D)) {
                continue;
            }
            BlockState state = job.level().getBlockState(target);
            if (eligible(state, job.level(), target, stack)
                    && state.getDestroySpeed(job.level(), target) <= Math.max(job.hardness(), 0.1F) * 1.5F) {
                // Broken through the player's own game mode, which runs the block break events
                // again; the break handler ignores them because breakingExtras is set.
                player.gameMode.destroyBlock(target);
            }
        }
    }
}
