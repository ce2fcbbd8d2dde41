// Stand-in for Minecraft's ItemEntity: a stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(null, level);
        this.item = item;
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        // Result ignored; there is no own tick.
        item.getItem().onEntityItemUpdate(item, this);
    }

    public ItemStack getItem() {
        return item;
    }

    /** Nothing picks items up in the stand-in. */
    public void setNoPickUpDelay() {}
}
