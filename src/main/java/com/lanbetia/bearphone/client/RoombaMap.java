package com.lanbetia.bearphone.client;

import com.lanbetia.bearphone.compat.Roomba;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

/** Lays the bot's floor out as a little plan: each mapped tile painted by how clean its room is,
 *  with each room boxed, labelled and selectable by tapping. */
public final class RoombaMap {

    // colours (0xAARRGGBB); tiles blend from SOILED (dirty) to SPOTLESS (clean)
    private static final int SOILED = 0xFF1E3A24;
    private static final int SPOTLESS = 0xFF6FE39A;
    /**
     * Painted over the whole area first, so any screen space not covered by a mapped tile shows as
     * this colour.
     */
    private static final int UNKNOWN = 0xFF23262B;
    private static final int INK = 0xFFF2EFE8;
    private static final int DIM = 0xFF8C8A84;
    private static final int PICKED = 0xFFF8DD72;

    /** what to draw: every mapped tile (room: 0..rooms-1), per-room cleanliness 0..1 and name */
    public static final class Plan {
        public static final class Tile {
            public final int x, z, room;

            public Tile(int x, int z, int room) {
                this.x = x;
                this.z = z;
                this.room = room;
            }
        }

        public final List<Tile> tiles = new ArrayList<>();
        public int rooms;
        /**
         * These start at the extremes so that the first tile's min/max replaces them; an empty
         * plan keeps them, and draw() returns early before using them.
         */
        public int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        public int maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        public int y;
        /**
         * Rooms with no entry read as 0, the dirtiest shade.
         */
        private final Map<Integer, Float> clean = new HashMap<>();
        public final Map<Integer, String> names = new HashMap<>();

        /** a room's name, or its number when it has none */
        public String label(int room) {
            var n = names.get(room);
            // Rooms are numbered from 0 but labelled from 1, so room 0 with no name shows as "1";
            // an empty name counts as no name.
            return n == null || n.isEmpty() ? String.valueOf(room + 1) : n;
        }

        public void setCleanliness(int room, float fraction) {
            clean.put(room, fraction);
        }

        public float cleanliness(int room) {
            var f = clean.get(room);
            return f == null ? 0f : f;
        }

        /** a room's bounding box, worked out once */
        private final Map<Integer, int[]> bounds = new HashMap<>();

        /**
         * Built once and never rebuilt, so tiles added after the first at() call are not found by
         * it.
         */
        private Set<Long> squares;

        /** the mapped squares as packed x/z keys, built on first use */
        private Set<Long> squares() {
            if (squares == null) {
                squares = new HashSet<>();
                // The x value fills the high 32 bits, and z is masked so that a negative z cannot
                // sign-extend over x; for example x=1 and z=-1 give 0x00000001_FFFFFFFF.
                for (var t : tiles) squares.add((long) t.x << 32 ^ (t.z & 0xFFFFFFFFL));
            }
            return squares;
        }

        /** the mapped square at x/z on the plan's height, or null if that square is not mapped */
        public BlockPos at(int x, int z) {
            return squares().contains((long) x << 32 ^ (z & 0xFFFFFFFFL)) ? new BlockPos(x, y, z) : null;
        }

        public void workOutBounds() {
            // Bounds are worked out only once, so tiles added after the first call are left out of
            // them.
            if (!bounds.isEmpty()) return;
            for (var t : tiles) {
                var b = bounds.get(t.room);
                // The array is {minX, minZ, maxX, maxZ}, seeded from the room's first tile.
                if (b == null) bounds.put(t.room, new int[]{t.x, t.z, t.x, t.z});
                else {
                    b[0] = Math.min(b[0], t.x);
                    b[1] = Math.min(b[1], t.z);
                    b[2] = Math.max(b[2], t.x);
                    b[3] = Math.max(b[3], t.z);
                }
            }
        }

        /** {minX, minZ, maxX, maxZ} of a room, or null if no mapped tile has that number */
        public int[] boundsOf(int room) {
            workOutBounds();
            return bounds.get(room);
        }
    }

    private final List<int[]> roomBoxes = new ArrayList<>();
    private final List<Integer> roomIds = new ArrayList<>();
    private int originX, originZ, scale = 1, drawX, drawY, drawW, drawH;
    private int chosen = -1;

    /** the room the player picked ({@code -1} = none) */
    public int chosenRoom() {
        return chosen;
    }

    /** lays the plan out between (x0,y0) and (x1,y1); false when there is no plan to draw */
    public boolean draw(GuiGraphics g, Font font, int x0, int y0, int x1, int y1) {
        var plan = Roomba.plan();
        if (plan == null || plan.tiles.isEmpty()) return false;

        // The span counts tiles inclusively, so minX=3 and maxX=5 give w=3.
        int w = plan.maxX - plan.minX + 1, h = plan.maxZ - plan.minZ + 1;
        int availW = x1 - x0, availH = y1 - y0;
        // The plan uses the largest whole pixels-per-tile that fits both ways, but never less than
        // 1, so a plan wider than the area overflows it instead of vanishing.
        scale = Math.max(1, Math.min(availW / w, availH / h));
        drawW = w * scale;
        drawH = h * scale;
        // Centres the plan; when it overflows, the offset goes negative and the plan spills evenly
        // on both sides.
        drawX = x0 + (availW - drawW) / 2;
        drawY = y0 + (availH - drawH) / 2;
        // Kept so that spotAt() can map a screen point back to world x/z without the plan.
        originX = plan.minX;
        originZ = plan.minZ;

        g.fill(x0, y0, x1, y1, UNKNOWN);
        for (var t : plan.tiles) {
            int px = drawX + (t.x - plan.minX) * scale, py = drawY + (t.z - plan.minZ) * scale;
            g.fill(px, py, px + scale, py + scale, shade(plan.cleanliness(t.room)));
        }

        // every room gets its own screen box, which also decides what a tap hits
        roomBoxes.clear();
        roomIds.clear();
        // Numbers with no tiles get no box and so cannot be hit by roomAt().
        for (int id = 0; id < plan.rooms; id++) {
            int[] b = plan.boundsOf(id);
            if (b == null) continue;
            int bx0 = drawX + (b[0] - plan.minX) * scale, by0 = drawY + (b[1] - plan.minZ) * scale;
            // The +1 takes the box to the far edge of the last tile, not to its top-left corner.
            int bx1 = drawX + (b[2] - plan.minX + 1) * scale, by1 = drawY + (b[3] - plan.minZ + 1) * scale;
            roomBoxes.add(new int[]{bx0, by0, bx1 - bx0, by1 - by0});
            roomIds.add(id);
            // outline the chosen room
            if (id == chosen) g.renderOutline(bx0, by0, bx1 - bx0, by1 - by0, PICKED);
            // the room's label, trimmed to fit and shown only where the box is big enough
            String label = plan.label(id);
            int bw = bx1 - bx0;
            // The 2 px margin keeps the text inside the box edges.
            if (font.width(label) > bw - 2) label = font.plainSubstrByWidth(label, bw - 2);
            int lw = font.width(label);
            // Needs more than 9 px of height for the roughly 9 px font line; the -4 below centres
            // the text vertically.
            if (bw > lw + 1 && by1 - by0 > 9)
                g.drawString(font, label, (bx0 + bx1) / 2 - lw / 2, (by0 + by1) / 2 - 4, INK, false);
        }
        return true;
    }

    /** the dirty->clean gradient, labelled */
    public void legend(GuiGraphics g, Font font, int x0, int y, int x1) {
        String dirty = "DIRTY", clean = "CLEAN";
        int dw = font.width(dirty), cw = font.width(clean);
        g.drawString(font, dirty, x0, y, DIM, false);
        g.drawString(font, clean, x1 - cw, y, DIM, false);
        int gx0 = x0 + dw + 4, gx1 = x1 - cw - 4;
        // Swatches are about 4 px wide; the integer division can leave a small gap before the
        // CLEAN label.
        int steps = Math.max(1, (gx1 - gx0) / 4), sw = (gx1 - gx0) / steps;
        for (int i = 0; i < steps; i++)
            g.fill(gx0 + i * sw, y + 2, gx0 + (i + 1) * sw, y + 6, shade(i / (float) Math.max(1, steps - 1)));
    }

    private boolean onMap(double mouseX, double mouseY) {
        // Uses the layout from the last draw(), so taps before the first draw miss, since the
        // width and height are 0.
        return mouseX >= drawX && mouseX < drawX + drawW && mouseY >= drawY && mouseY < drawY + drawH;
    }

    /** Which room is at this screen point, or -1; tapping a room toggles it as the chosen one. */
    public int roomAt(double mouseX, double mouseY) {
        if (!onMap(mouseX, mouseY)) return -1;
        // Boxes are bounding rectangles and can overlap, so the room added earliest (the lowest
        // id) wins.
        for (int i = 0; i < roomBoxes.size(); i++) {
            var b = roomBoxes.get(i);
            if (mouseX >= b[0] && mouseX < b[0] + b[2] && mouseY >= b[1] && mouseY < b[1] + b[3]) {
                int id = roomIds.get(i);
                // This changes state: even a hit-test call toggles the chosen room.
                chosen = chosen == id ? -1 : id; // tapping the chosen room again clears it
                return id;
            }
        }
        return -1;
    }

    /** Which mapped floor square is at this screen point, or null. */
    public BlockPos spotAt(double mouseX, double mouseY) {
        var plan = Roomba.plan();
        if (plan == null || !onMap(mouseX, mouseY)) return null;
        // The casts truncate toward zero, which works here because onMap() has ensured the offsets
        // are not negative.
        int tx = (int) ((mouseX - drawX) / scale) + originX;
        int tz = (int) ((mouseY - drawY) / scale) + originZ;
        return plan.at(tx, tz);
    }

    private static int shade(float cleanliness) {
        return blend(SOILED, SPOTLESS, Math.max(0f, Math.min(1f, cleanliness)));
    }

    private static int blend(int c1, int c2, float t) {
        // Each channel is taken from its own byte, and the alpha byte is masked after the shift so
        // that sign extension is dropped.
        int a1 = c1 >> 24 & 0xFF, r1 = c1 >> 16 & 0xFF, g1 = c1 >> 8 & 0xFF, b1 = c1 & 0xFF;
        int a2 = c2 >> 24 & 0xFF, r2 = c2 >> 16 & 0xFF, g2 = c2 >> 8 & 0xFF, b2 = c2 & 0xFF;
        // Linear blend per channel; t=0.5 between 0x1E and 0x6F gives 0x46.
        int a = (int) (a1 + (a2 - a1) * t), r = (int) (r1 + (r2 - r1) * t);
        int gr = (int) (g1 + (g2 - g1) * t), bl = (int) (b1 + (b2 - b1) * t);
        return a << 24 | r << 16 | gr << 8 | bl;
    }
}
