// Stand-in for Minecraft's Mob: navigation goes straight at its target, a quarter block a tick
// times the speed; no pathfinding.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private static final double STEP = 0.25;

    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    @Override
    public void tick() {
        Entity to = navigation.target;
        if (to == null || !to.isAlive()) return;
        double dx = to.getX() - getX(), dy = to.getY() - getY(), dz = to.getZ() - getZ();
        double away = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = Math.min(away, STEP * navigation.speed);
        if (away > 0) setPos(getX() + dx / away * step, getY() + dy / away * step, getZ() + dz / away * step);
    }

    public static final class PathNavigation {
        private Entity target;
        private double speed;

        public boolean moveTo(Entity target, double speed) {
            this.target = target;
            this.speed = speed;
            // Always true here; Minecraft returns false when no path to the target is found.
            return true;
        }

        public Entity getTarget() {
            return target;
        }
    }

    /** A mob's head turns only in the real game. */
    public static final class LookControl {
        public void setLookAt(Entity entity) {}
    }
}
