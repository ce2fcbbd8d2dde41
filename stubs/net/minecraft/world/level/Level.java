// Stand-in for Minecraft's Level. The server's level and the client's view of it share one World:
// the same blocks, block entities, entities, time and weather. Sounds played and block updates
// sent are kept in the World, where a test can read them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.<Level>createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
            ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final World world;

    protected Level(World world, boolean clientSide) {
        this.world = world;
        this.isClientSide = clientSide;
    }

    /** The client's view of this level. */
    public Level clientView() {
        return new Level(world, true);
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        // Every level here reports the overworld as its dimension.
        return OVERWORLD;
    }

    public HolderLookup.Provider registryAccess() {
        return World.REGISTRIES;
    }

    public long getGameTime() {
        return world.gameTime;
    }

    public long getDayTime() {
        return world.dayTime;
    }

    public boolean isRaining() {
        return world.raining;
    }

    public boolean isThundering() {
        return world.thundering;
    }

    public int getMoonPhase() {
        return (int) (world.dayTime / 24000L % 8L);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return world.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return world.blockEntities.get(pos);
    }

    /**
     * Puts a state; the old one is told of its removal, and a block with a block entity gets one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: unlike the game, no neighbours are updated and sendBlockUpdated
        // is not called, so nothing reaches world.updates from here.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) world.blocks.remove(pos);
        else world.blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity entity = getBlockEntity(pos);
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof BaseEntityBlock block) {
            entity = block.newBlockEntity(pos, state);
            entity.setLevel(this);
            world.blockEntities.put(pos, entity);
        }
        return true;
    }

    public void removeBlockEntity(BlockPos pos) {
        world.blockEntities.remove(pos);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
        world.updates.add(pos);
    }

    /**
     * Only the sound is kept; the position, source, volume, pitch and excluded player are ignored,
     * and no player hears it.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        world.sounds.add(sound);
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : world.entities) if (entity instanceof Player player) players.add(player);
        return players;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        // An entity counts when its position lies inside the box, where the game tests whether its
        // bounding box overlaps the box.
        for (Entity entity : world.entities)
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())) found.add(type.cast(entity));
        return found;
    }

    public boolean addFreshEntity(Entity entity) {
        return world.entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        world.entities.remove(entity);
    }

    /** What both sides of a level share. */
    public static final class World {
        static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

        public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        public final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final List<Entity> entities = new ArrayList<>();
        public final List<SoundEvent> sounds = new ArrayList<>();
        public final List<BlockPos> updates = new ArrayList<>();
        public long gameTime;
        public long dayTime;
        public boolean raining;
        public boolean thundering;
    }
}
