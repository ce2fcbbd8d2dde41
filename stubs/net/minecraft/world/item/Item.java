// Stand-in for Minecraft's Item: the hooks the game calls on an item, with the game's defaults.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    /** Forge's hook, run on each tick of the stack lying as an item; true skips the item's own tick. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        return false;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public boolean isBarVisible(ItemStack stack) {
        // Always false here; Minecraft shows the bar for damaged stacks.
        return false;
    }

    public int getBarWidth(ItemStack stack) {
        // Fixed at full width here; Minecraft shrinks it with damage.
        return 13;
    }

    public int getBarColor(ItemStack stack) {
        // Fixed white here; Minecraft shades it from green to red with damage.
        return 0xFFFFFF;
    }

    public int getMaxStackSize() {
        return properties.stacksTo;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private int stacksTo = 64;

        public Properties stacksTo(int most) {
            stacksTo = most;
            return this;
        }

        /** Nothing burns in the stand-in. */
        public Properties fireResistant() {
            return this;
        }
    }
}
