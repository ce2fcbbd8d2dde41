package com.lanbetia.bearphone.shop;

import com.lanbetia.bearphone.PhoneData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The little shop: the user pays emeralds to have goods brought to them.
 *
 * <p>Ordering a line takes emeralds out of the player's inventory and a charge from the
 * phone. After 12 seconds a <strong>bear</strong> is spawned nearby and walks to the player
 * to hand the goods over. If no bear can be sent (the Bears' Bizarre bear not being
 * loaded, or no ground to stand on), the goods go straight into the inventory, or are
 * dropped at the player's feet if it is full.</p>
 *
 * <p>The shelves list other mods' items by id and are resolved once, the first time they
 * are asked for. A line whose item doesn't exist (because that mod isn't installed) is
 * left out, and a shelf with no lines left is left out entirely.</p>
 */
@Mod.EventBusSubscriber(modid = "bearphone")
public final class Delivery {

    /** A row on a shelf: the goods, their price in emeralds, and the item id. */
    public record Line(ItemStack goods, int emeralds, String key) {}

    /** A shelf: a label and its rows. */
    public record Shelf(String key, List<Line> lines) {}

    // Shelves are described as data: an id, a count, a price. {@link #shelves()} turns the
    // ids into stacks when first asked, and drops any whose mod isn't here.
    private record Wanted(String id, int count, int emeralds) {}
    private record Draft(String key, List<Wanted> wanted) {}

    private static final List<Draft> DRAFTS = List.of(
            new Draft("vanilla", List.of(
                    new Wanted("minecraft:torch", 16, 1),
                    new Wanted("minecraft:bread", 8, 1),
                    new Wanted("minecraft:iron_ingot", 4, 2),
                    new Wanted("minecraft:cooked_beef", 8, 2),
                    new Wanted("minecraft:ender_pearl", 2, 4),
                    new Wanted("minecraft:diamond", 1, 8))),
            // The regulars, from the other mods. Each is optional: installed, it appears;
            // not, it doesn't and the shelf doesn't care.
            new Draft("roomba", List.of(
                    new Wanted("roomba:remote", 1, 10),
                    new Wanted("roomba:roomba", 1, 24))),
            new Draft("bearsbizarre", List.of(
                    new Wanted("bearsbizarre:bear_stick", 8, 1),
                    new Wanted("bearsbizarre:bear_candy", 4, 2),
                    new Wanted("bearsbizarre:bear_gas", 1, 3),
                    new Wanted("bearsbizarre:bear_iron", 4, 4),
                    new Wanted("bearsbizarre:bear_diamond", 1, 10),
                    new Wanted("bearsbizarre:bear_jetpack", 1, 32))),
            new Draft("raygun", List.of(
                    new Wanted("raygun:raygun_ammo", 8, 3),
                    new Wanted("raygun:jug_bottle", 1, 6),
                    new Wanted("raygun:raygun", 1, 40))),
            new Draft("agentsforhire", List.of(
                    new Wanted("agentsforhire:turret_ammo", 16, 2),
                    new Wanted("agentsforhire:agent_spawn_egg", 1, 16),
                    new Wanted("agentsforhire:secret_turret", 1, 20))),
            new Draft("exosuit", List.of(
                    new Wanted("exosuit:exo_missile", 4, 6),
                    new Wanted("exosuit:exo_core", 1, 12),
                    new Wanted("exosuit:exosuit_chest", 1, 30))));

    private static List<Shelf> shelves;

    /**
     * Build the shelves, once, from whatever your pack has. Ids that don't resolve vanish.
     */
    public static List<Shelf> shelves() {
        // The list is built once and cached. This assumes the item registry is complete by the
        // first call; an earlier call would leave later-registered items off the shelves for good.
        if (shelves == null) {
            List<Shelf> built = new ArrayList<>();
            for (Draft draft : DRAFTS) {
                List<Line> lines = new ArrayList<>();
                for (Wanted want : draft.wanted()) {
                    ResourceLocation key = ResourceLocation.parse(want.id());
                    Item item = ForgeRegistries.ITEMS.containsKey(key)
                            ? ForgeRegistries.ITEMS.getValue(key) : null;
                    if (item == null || item == Items.AIR) continue; // the mod isn't installed
                    lines.add(new Line(new ItemStack(item, want.count()), want.emeralds(), want.id()));
                }
                if (!lines.isEmpty()) built.add(new Shelf(draft.key(), lines));
            }
            // Shelf and row indexes used by line() and Parcel are positions in this filtered list,
            // not in DRAFTS, so a missing mod shifts the indexes of later shelves.
            shelves = List.copyOf(built);
        }
        return shelves;
    }

    /** A line by (shelf, row), or {@code null} if the shelf or row is not there. */
    public static Line line(int shelf, int row) {
        List<Shelf> all = shelves();
        if (shelf < 0 || shelf >= all.size()) return null;
        List<Line> lines = all.get(shelf).lines();
        if (row < 0 || row >= lines.size()) return null;
        return lines.get(row);
    }

    /** An order: who, which line, when it lands, and (once a bear has it) which bear's. */
    private record Parcel(UUID who, int shelf, int row, long arrives, UUID courier, long waitUntil) {
        Parcel walking(UUID bearId, long until) {
            return new Parcel(who, shelf, row, arrives, bearId, until);
        }
    }

    private static final int TRAVEL = 240; // 12 seconds before the bear sets out.

    // ---- the delivery bear ------------------------------------------------------

    /**
     * Entity types to try as the courier, most beary first. If none of them exist (the
     * Bears' Bizarre bear isn't installed) {@link #sendBear} returns {@code null} and the
     * parcel is handed over directly instead. We pick by id, not by class, so Bizarre
     * stays strictly optional.
     */
    private static final String[] COURIERS = {"bearsbizarre:bear_worker", "bearsbizarre:bear"};

    private static EntityType<?> courierType() {
        for (String id : COURIERS) {
            ResourceLocation key = ResourceLocation.parse(id);
            if (ForgeRegistries.ENTITY_TYPES.containsKey(key)) {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
                if (type != null) return type;
            }
        }
        return null;
    }

    /** How far off the bear spawns, so that it visibly walks to you rather than appearing. */
    private static final double DROPPED_OFF = 7.0;
    /** Within this, it hands you the parcel. */
    private static final double CLOSE_ENOUGH = 2.6;
    /** Give up on the bear after this, and hand over the goods anyway. */
    private static final int PATIENCE = 900;

    private static final List<Parcel> ON_THE_WAY = new ArrayList<>();

    private Delivery() {}

    // ---- ordering ---------------------------------------------------------------

    /**
     * Order a line: charge the emeralds out of the player's pockets (their <em>inventory</em>
     * emeralds, not the phone's credit) and the phone's charge, then queue the delivery.
     */
    public static void order(ServerPlayer player, ItemStack phone, int shelf, int row, int charge) {
        Line line = line(shelf, row);
        if (line == null) return;

        // Emeralds are taken before the phone is charged, and the refund below returns them if the
        // charge fails, so an unpaid order leaves the player's emerald count as it was.
        if (!take(player, line.emeralds())) {
            player.displayClientMessage(Component.translatable("bearphone.shop.broke",
                    line.emeralds()).withStyle(ChatFormatting.RED), true);
            return;
        }
        // If the phone can't pay its charge, refund the emeralds and cancel the order.
        if (!PhoneData.spend(phone, charge)) {
            // A refund that does not fit the inventory is dropped at the player's feet by give.
            give(player, new ItemStack(Items.EMERALD, line.emeralds()));
            return;
        }
        // At order time the parcel has no courier yet, and waitUntil is unused until a bear is
        // sent.
        ON_THE_WAY.add(new Parcel(player.getUUID(), shelf, row,
                player.level().getGameTime() + TRAVEL, null, 0L));
        player.displayClientMessage(Component.translatable("bearphone.shop.ordered",
                line.goods().getHoverName()).withStyle(ChatFormatting.GREEN), true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(),
                SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /** Take {@code amount} emeralds from the inventory; returns whether it could. */
    private static boolean take(ServerPlayer player, int amount) {
        int have = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(Items.EMERALD)) have += stack.getCount();
        }
        // Counting first means a short player loses no emeralds. An amount of zero or less always
        // succeeds and takes nothing.
        if (have < amount) return false;
        int left = amount;
        // Only the main inventory list is searched, so emeralds in armour or offhand slots neither
        // count nor get spent.
        for (ItemStack stack : player.getInventory().items) {
            if (left <= 0) break;
            if (stack.is(Items.EMERALD)) {
                int off = Math.min(left, stack.getCount());
                stack.shrink(off);
                left -= off;
            }
        }
        return true;
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // Inventory.add may place only part of the stack and return false; what is left in the
        // stack is what gets dropped here.
        if (!player.getInventory().add(stack)) {
            ItemEntity dropped = new ItemEntity(player.level(),
                    player.getX(), player.getY() + 0.5, player.getZ(), stack);
            // With no pick-up delay the player can collect the dropped stack straight away.
            dropped.setNoPickUpDelay();
            player.level().addFreshEntity(dropped);
        }
    }

    // ---- the bear's walk --------------------------------------------------------

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ON_THE_WAY.isEmpty()) return;

        // Parcels are removed while iterating by index, so each removal is paired with i-- to
        // revisit the slot the next parcel shifted into. Switching to a for-each loop would throw
        // a ConcurrentModificationException.
        for (int i = 0; i < ON_THE_WAY.size(); i++) {
            Parcel parcel = ON_THE_WAY.get(i);
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(parcel.who());
            // An offline player's parcel stays queued and its timers keep running, so on return it
            // may be handed over at once. The bear's lookup then also fails, since the bear is
            // sought in the player's current level.
            if (player == null) continue; // player offline; keep the parcel

            ServerLevel level = (ServerLevel) player.level();
            Line line = line(parcel.shelf(), parcel.row());
            // Shelves are fixed after the first build, so this only drops a parcel whose indexes
            // never pointed at a line.
            if (line == null) { ON_THE_WAY.remove(i--); continue; }

            if (level.getGameTime() < parcel.arrives()) continue; // still being packed

            // If the bear has not been sent yet, send one (or hand it over dry, if nobody can go).
            if (parcel.courier() == null) {
                Entity bear = sendBear(level, player);
                if (bear == null) {
                    hand(player, line);
                    ON_THE_WAY.remove(i--);
                    continue;
                }
                // Once a courier is set, the parcel's timer switches from arrives to waitUntil;
                // with PATIENCE at 900 ticks that is 45 seconds at 20 ticks a second before the
                // goods are handed over without the bear.
                ON_THE_WAY.set(i, parcel.walking(bear.getUUID(), level.getGameTime() + PATIENCE));
                player.displayClientMessage(Component.translatable("bearphone.shop.coming",
                        line.goods().getHoverName()).withStyle(ChatFormatting.GREEN), true);
                continue;
            }

            // The bear is out there; check on it.
            Entity bear = level.getEntity(parcel.courier());
            // A bear in an unloaded chunk or in another dimension is not found by getEntity and
            // counts as gone, so the goods are handed over and no bear is discarded.
            boolean gone = bear == null || !bear.isAlive() || level.getGameTime() > parcel.waitUntil();
            if (gone) {
                // The bear can't be found, died, or took too long: hand the goods over anyway.
                if (bear != null) bear.discard();
                hand(player, line);
                ON_THE_WAY.remove(i--);
                continue;
            }

            if (bear.distanceTo(player) <= CLOSE_ENOUGH) {
                hand(player, line);
                level.playSound(null, bear.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(),
                        SoundSource.PLAYERS, 0.7F, 1.5F);
                bear.discard();
                ON_THE_WAY.remove(i--);
            } else if (bear instanceof Mob mob && level.getGameTime() % 10 == 0) {
                mob.getNavigation().moveTo(player, 1.15); // keep walking to you
                mob.getLookControl().setLookAt(player);
            }
        }
    }

    /**
     * Spawn the delivery bear a few blocks out and set it walking to the player. Returns
     * {@code null} if no bear is installed <em>or</em> if no ground to stand on could be found
     * nearby &mdash; both mean the same thing to the caller: hand the goods over dry instead.
     */
    private static Entity sendBear(ServerLevel level, ServerPlayer player) {
        EntityType<?> type = courierType();
        if (type == null) return null;

        // A random heading puts the bear on a circle of radius DROPPED_OFF. For example, an angle
        // of 0 gives an offset of (7, 0, 0), and an angle of pi/4 rounds each of 4.95 to 5, giving
        // (5, 0, 5).
        double angle = level.random.nextDouble() * Math.PI * 2;
        BlockPos want = player.blockPosition().offset(
                (int) Math.round(Math.cos(angle) * DROPPED_OFF), 0,
                (int) Math.round(Math.sin(angle) * DROPPED_OFF));
        // Scan from three blocks above down to four below for an air block with a
        // non-air block under it.
        BlockPos on = null;
        // Scanning downward takes the highest standing spot, from 3 above to 4 below the player's
        // height. Open air all the way down, such as over a drop, gives null and a direct
        // hand-over.
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos test = want.offset(0, dy, 0);
            if (level.getBlockState(test).isAir() && !level.getBlockState(test.below()).isAir()) {
                on = test;
                break;
            }
        }
        if (on == null) return null;

        Entity bear = type.create(level);
        if (bear == null) return null;
        // The bear is centred on the block and faces the player's yaw before it is added to the
        // level.
        bear.moveTo(on.getX() + 0.5, on.getY(), on.getZ() + 0.5, player.getYRot(), 0);
        bear.setCustomName(Component.translatable("bearphone.shop.bear"));
        if (bear instanceof Mob mob) {
            // Persistence keeps the bear from despawning mid-walk; it is discarded on delivery or
            // timeout instead.
            mob.setPersistenceRequired();
            mob.getNavigation().moveTo(player, 1.15);
        }
        level.addFreshEntity(bear);
        return bear;
    }

    /** Hand the goods over, with a sound and a line. */
    private static void hand(ServerPlayer player, Line line) {
        // A copy is given so the shared shelf stack is never handed out or shrunk by the
        // inventory.
        give(player, line.goods().copy());
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.8F, 1.2F);
        player.displayClientMessage(Component.translatable("bearphone.shop.arrived",
                line.goods().getHoverName()).withStyle(ChatFormatting.GREEN), true);
    }
}
