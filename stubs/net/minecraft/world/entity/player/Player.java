// Stand-in for Minecraft's Player: hands, inventory, and the messages shown to it (kept in messages).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    /** Every action-bar and chat line this player was shown, oldest first. */
    public final List<Component> messages = new ArrayList<>();

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, GameProfile profile) {
        // Players get a null entity type here; in Minecraft it is EntityType.PLAYER.
        super(null, level);
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // actionBar is ignored here; Minecraft picks action bar or chat by it.
        messages.add(message);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrower) {
        ItemEntity dropped = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(dropped);
        return dropped;
    }
}
