// Stand-in for Minecraft's ServerLevel: the server's side of the one world, and its tick.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public final Random random = new Random();

    public ServerLevel() {
        super(new World(), false);
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : world.entities) if (entity.getUUID().equals(id)) return entity;
        return null;
    }

    /**
     * One game tick: time moves on, block entities run their tickers, each stack a player
     * carries gets inventoryTick, and each entity takes its step.
     */
    public void tick() {
        world.gameTime++;
        // dayTime always advances here; Minecraft skips it when the daylight cycle game rule is
        // off.
        world.dayTime++;
        // Asks each block for its ticker on every tick, where Minecraft keeps the ticker from when
        // the block entity joins its chunk.
        for (Map.Entry<BlockPos, BlockEntity> e : List.copyOf(world.blockEntities.entrySet())) {
            BlockState state = getBlockState(e.getKey());
            if (state.getBlock() instanceof BaseEntityBlock block) tickOne(block, state, e.getValue());
        }
        for (Player player : players()) {
            Inventory inventory = player.getInventory();
            for (int slot = 0; slot < inventory.items.size(); slot++)
                inventory.items.get(slot).inventoryTick(this, player, slot, slot == inventory.selected);
            for (int slot = 0; slot < inventory.armor.size(); slot++)
                inventory.armor.get(slot).inventoryTick(this, player, slot, false);
            inventory.offhand.get(0).inventoryTick(this, player, 0, false);
        }
        for (Entity entity : List.copyOf(world.entities)) entity.tick();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(BaseEntityBlock block, BlockState state, T entity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) entity.getType());
        if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
    }
}
