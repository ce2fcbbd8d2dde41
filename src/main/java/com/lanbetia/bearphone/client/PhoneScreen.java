/*
 * Draws a phone-shaped screen around the phone item held in the given hand, and routes clicks and
 * keys to whichever app is open. Each render rebuilds two parallel lists of click rectangles and
 * actions while drawing, so mouseClicked always tests the targets from the last drawn frame. The
 * home grid sets which app the next frame draws, and the app views send player actions to the
 * server through ModNet. The Roomba view hands the floor plan to RoombaMap and owns a single name
 * box whose input goes through keyPressed and charTyped only while it is visible and focused.
 */
package com.lanbetia.bearphone.client;

import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.compat.Roomba;
import com.lanbetia.bearphone.item.PhoneItem;
import com.lanbetia.bearphone.net.ModNet;
import com.lanbetia.bearphone.shop.Delivery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The phone itself: a shell around a screen with a home grid of apps, and
 * one button back to home from any of them. The Roomba floor plan is drawn
 * by {@link RoombaMap}.
 */
public class PhoneScreen extends Screen {

    /**
     * ARGB colours with full alpha in the top byte, as gui.fill and drawString take them.
     */
    private static final int SHELL = 0xFFC6822C;
    private static final int GLASS = 0xFF000000;
    private static final int TRIM = 0xFF676767;
    private static final int BLUE = 0xFF5BBCF4;
    private static final int GREEN = 0xFF43E88D;
    private static final int YELLOW = 0xFFF8DD72;
    private static final int PINK = 0xFFF48686;
    private static final int PALE = 0xFFB4D4E1;
    private static final int SLATE = 0xFF536174;
    private static final int INK = 0xFFF2EFE8;
    private static final int DIM = 0xFF8C8A84;

    /**
     * Shell size in pixels, then the glass inset: PAD on each side, TOP above for the notch and
     * status bar, BOTTOM below for the home button.
     */
    private static final int W = 176;
    private static final int H = 236;
    private static final int PAD = 9;
    private static final int TOP = 26;
    private static final int BOTTOM = 20;

    /**
     * HOME draws the tile grid. Each other value is an app view picked by the switch in render.
     */
    private enum App { HOME, MAPS, SHOP, CONTACTS, WEATHER, ROOMBA }

    /**
     * A tile with a null opens value is an action and not an app; the home click handler tells
     * torch and camera apart by key.
     */
    private record Tile(String key, int colour, App opens) { }

    /**
     * The order here is the grid order, filled left to right, three per row. The key also picks
     * the icon, the translation and the head colour.
     */
    private static final List<Tile> TILES = List.of(
            new Tile("maps", BLUE, App.MAPS),
            new Tile("shop", GREEN, App.SHOP),
            new Tile("torch", YELLOW, null),
            new Tile("contacts", PINK, App.CONTACTS),
            new Tile("weather", PALE, App.WEATHER),
            new Tile("camera", SLATE, null),
            new Tile("roomba", TRIM, App.ROOMBA));

    /**
     * The hand is looked up again on every frame, so swapping or emptying it closes the screen on
     * the next render.
     */
    private final InteractionHand hand;
    private App open = App.HOME;
    /**
     * Index of the shop shelf on show. It is kept between visits and wrapped back to 0 in shop()
     * if the shelf list shrinks.
     */
    private int shelf;

    /**
     * Top-left corner of the shell, set in init so that it follows window resizes.
     */
    private int left;
    private int top;

    /**
     * Each entry is {x, y, w, h} and pairs with the action at the same index in acts; both are
     * cleared at the start of each render.
     */
    private final List<int[]> hits = new ArrayList<>();
    private final List<Runnable> acts = new ArrayList<>();

    /**
     * Holds the floor plan that the BOT_MAP reply fills in. It answers room and spot lookups for
     * clicks on the map.
     */
    private final RoombaMap plan = new RoombaMap();
    /**
     * Set on the first Roomba frame that has a bot and never reset, so one screen instance sends
     * at most one BOT_MAP request.
     */
    private boolean askedForPlan;

    /** Longest room name the name box accepts. */
    private static final int NAME_LIMIT = 24;

    /** The name box, shown only while a room is chosen. */
    private EditBox nameBox;
    /** Which room the name box is currently writing for. */
    private int naming = -1;

    public PhoneScreen(InteractionHand hand) {
        super(Component.translatable("bearphone.title"));
        this.hand = hand;
    }

    /**
     * Returns EMPTY before the client or player exists, and render treats that as not a phone and
     * closes.
     */
    private ItemStack phone() {
        return minecraft == null || minecraft.player == null
                ? ItemStack.EMPTY : minecraft.player.getItemInHand(hand);
    }

    @Override
    protected void init() {
        // Centres the shell; with integer division an odd spare width puts the extra pixel on the
        // right.
        left = (width - W) / 2;
        top = (height - H) / 2;
        // Created at the origin and hidden; roomba() sets its position and width on every frame
        // while a room is chosen.
        nameBox = new EditBox(font, left, top, 100, 12,
                Component.translatable("bearphone.bot.name"));
        nameBox.setMaxLength(NAME_LIMIT);
        nameBox.visible = false;
        // addWidget registers the box for input only, which is why roomba() draws it with its own
        // render call.
        addWidget(nameBox);
        // A fresh box starts empty, so clearing naming makes the next Roomba frame load the chosen
        // room's name into it.
        naming = -1;
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    protected void renderBlurredBackground(float partial) { }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partial) {
        ItemStack phone = phone();
        // Checked before anything is drawn, so a phone that is swapped away or goes dead closes
        // the screen within one frame.
        if (!(phone.getItem() instanceof PhoneItem) || PhoneData.dead(phone)) {
            onClose();
            return;
        }
        renderBackground(gui, mouseX, mouseY, partial);
        // Cleared before drawing so a click can never reach a button from a view that is no longer
        // shown.
        hits.clear();
        acts.clear();

        int x = left;
        int y = top;
        gui.fill(x, y, x + W, y + H, SHELL);
        // The glass fill is 2 px larger than the screen area on every side, which leaves a dark
        // border around it.
        gui.fill(x + PAD - 2, y + TOP - 2, x + W - PAD + 2, y + H - BOTTOM + 2, GLASS);
        int gx0 = x + PAD;
        int gy0 = y + TOP;
        int gx1 = x + W - PAD;
        int gy1 = y + H - BOTTOM;
        gui.fill(gx0, gy0, gx1, gy1, 0xFF14161A);

        gui.fill(x + W / 2 - 18, y + 10, x + W / 2 + 18, y + 15, GLASS);

        status(gui, phone, gx0, gy0, gx1);

        // The status bar ends with its rule at gy0 + 14, so app bodies start just under it.
        int bodyY = gy0 + 16;
        switch (open) {
            case HOME -> home(gui, gx0, bodyY, gx1);
            case MAPS -> maps(gui, phone, gx0, bodyY, gx1, gy1);
            case SHOP -> shop(gui, gx0, bodyY, gx1);
            case CONTACTS -> contacts(gui, gx0, bodyY, gx1);
            case WEATHER -> weather(gui, gx0, bodyY, gx1);
            case ROOMBA -> roomba(gui, gx0, bodyY, gx1, gy1);
        }

        // Centres the 8 px home button in the BOTTOM strip: with BOTTOM 20 it sits 15 px above the
        // shell's lower edge.
        int hy = y + H - BOTTOM / 2 - 5;
        gui.fill(x + W / 2 - 12, hy, x + W / 2 + 12, hy + 8, TRIM);
        // The home button returns to the home grid from any app, and puts the name box away with
        // the Roomba app. On the home grid itself, it closes the phone.
        click(x + W / 2 - 12, hy, 24, 8, () -> {
            if (open == App.HOME) {
                onClose();
            } else {
                open = App.HOME;
                nameBox.visible = false;
            }
        });

        // Called last so that any renderables the base Screen holds are drawn over the phone.
        super.render(gui, mouseX, mouseY, partial);
    }

    private void status(GuiGraphics gui, ItemStack phone, int gx0, int gy0, int gx1) {
        int battery = PhoneData.battery(phone);
        // Thresholds: above 50 is green, 21 to 50 is yellow, 20 and below is pink.
        int colour = battery > 50 ? GREEN : battery > 20 ? YELLOW : PINK;
        gui.drawString(font, battery + "%", gx0 + 4, gy0 + 4, colour, false);

        Level level = minecraft.level;
        if (level != null) {
            // The day tick is mapped onto a clock where tick 0 reads 06:00, with 1000 ticks per
            // hour. For example tick 1500 gives 07:30, and tick 18000 gives (18 + 6) % 24 = 00:00.
            long day = level.getDayTime() % 24000L;
            String clock = String.format("%02d:%02d",
                    (day / 1000 + 6) % 24, (day % 1000) * 60 / 1000);
            gui.drawString(font, clock, gx1 - 4 - font.width(clock), gy0 + 4, DIM, false);
        }
        if (PhoneData.torchOn(phone)) {
            gui.drawString(font, "*", gx0 + 30, gy0 + 4, YELLOW, false);
        }
        gui.fill(gx0, gy0 + 14, gx1, gy0 + 15, 0xFF23262B);
    }

    // One 8x8 picture per app; '#' marks a dot.
    private static final Map<String, String[]> ICONS = Map.of(
            "maps", new String[]{
                    "..####..",
                    ".######.",
                    ".##..##.",
                    ".##..##.",
                    ".######.",
                    "..####..",
                    "...##...",
                    "....#..."},
            "shop", new String[]{
                    "........",
                    "########",
                    "###..###",
                    "###..###",
                    "###..###",
                    "###..###",
                    "###..###",
                    "########"},
            "torch", new String[]{
                    "...#....",
                    "...##...",
                    "..###...",
                    "..####..",
                    ".#####..",
                    ".#####..",
                    "..###...",
                    "...#...."},
            "contacts", new String[]{
                    "..####..",
                    "..####..",
                    "..####..",
                    "........",
                    ".######.",
                    "########",
                    "########",
                    "########"},
            "weather", new String[]{
                    "..####..",
                    ".######.",
                    "########",
                    "########",
                    "########",
                    "########",
                    ".######.",
                    "..####.."},
            "camera", new String[]{
                    "...##...",
                    "########",
                    "##....##",
                    "#..##..#",
                    "#..##..#",
                    "##....##",
                    "########",
                    "........"},
            "roomba", new String[]{
                    "..####..",
                    ".######.",
                    "###..###",
                    "##....##",
                    "##....##",
                    "###..###",
                    ".######.",
                    "..####.."});

    /** Dark or light ink, whichever reads better on this tile colour. */
    private static int inkOn(int tile) {
        // Weighs the channels 30/59/11 for perceived lightness. YELLOW gives (248*30 + 221*59 +
        // 114*11) / 100 = 217, so it gets dark ink; SLATE gives 94, so it gets INK.
        int r = (tile >> 16) & 0xFF;
        int g = (tile >> 8) & 0xFF;
        int b = tile & 0xFF;
        int light = (r * 30 + g * 59 + b * 11) / 100;
        return light > 120 ? 0xFF14161A : INK;
    }

    /**
     * Paint a small picture, sized to the cell it sits in. The art is an
     * 8x8 grid, scaled up by whole dots.
     */
    private void icon(GuiGraphics gui, String key, int tx, int ty, int cell, int tile) {
        String[] rows = ICONS.get(key);
        if (rows == null) {
            return;
        }
        // At least 2 px per dot; a 38 px home cell gives 3 px dots, a 24 px picture and (38 - 24)
        // / 2 = 7 px of margin on each side.
        int dot = Math.max(2, cell / 12);
        int size = dot * 8;
        int ox = tx + (cell - size) / 2;
        int oy = ty + (cell - size) / 2;
        int ink = inkOn(tile);
        for (int row = 0; row < 8; row++) {
            String line = rows[row];
            for (int col = 0; col < 8; col++) {
                if (line.charAt(col) == '#') {
                    gui.fill(ox + col * dot, oy + row * dot,
                            ox + col * dot + dot, oy + row * dot + dot, ink);
                }
            }
        }
    }

    private void home(GuiGraphics gui, int gx0, int y, int gx1) {
        // Three 38 px columns with 6 px gaps make a 126 px grid. Centred in the 158 px wide glass,
        // it starts 16 px in.
        int cols = 3;
        int cell = 38;
        int gap = 6;
        int gridW = cols * cell + (cols - 1) * gap;
        int sx = gx0 + (gx1 - gx0 - gridW) / 2;
        // Only offer the Roomba app when the Roomba compat says it is available.
        List<Tile> shown = new ArrayList<>();
        // The filter runs on every frame, so the Roomba tile comes and goes at once when
        // Roomba.here() changes, and the tiles after it move up to close the gap.
        for (Tile tile : TILES) {
            if (tile.key().equals("roomba") && !Roomba.here()) {
                continue;
            }
            shown.add(tile);
        }
        for (int i = 0; i < shown.size(); i++) {
            Tile tile = shown.get(i);
            int tx = sx + (i % cols) * (cell + gap);
            // Rows are cell + 16 = 54 px apart to leave room for the label; the fifth shown tile
            // (i = 4) lands in column 1 of row 1.
            int ty = y + 6 + (i / cols) * (cell + 16);
            gui.fill(tx, ty, tx + cell, ty + cell, tile.colour());
            // A 3 px strip along the bottom in the tile's shaded colour.
            gui.fill(tx, ty + cell - 3, tx + cell, ty + cell, shade(tile.colour()));
            icon(gui, tile.key(), tx, ty - 1, cell, tile.colour());
            String label = Component.translatable("bearphone.app." + tile.key()).getString();
            gui.drawString(font, label, tx + cell / 2 - font.width(label) / 2,
                    ty + cell + 3, INK, false);
            // The lambda captures the tile itself and not its index, so a hidden Roomba tile
            // cannot shift which action a click runs.
            click(tx, ty, cell, cell, () -> {
                if (tile.opens() != null) {
                    open = tile.opens();
                } else if (tile.key().equals("torch")) {
                    ModNet.send(ModNet.Action.TORCH);
                } else {
                    // Close the phone before taking the photo.
                    onClose();
                    ClientHooks.photo();
                }
            });
        }
    }

    private void roomba(GuiGraphics gui, int gx0, int y, int gx1, int gy1) {
        head(gui, gx0, y, "roomba");
        if (minecraft == null || minecraft.player == null) {
            return;
        }
        String state = Roomba.state(minecraft.player);
        // Any state but "none" counts as a bot being present; states not in the switch still draw,
        // in DIM.
        boolean here = !state.equals("none");
        int colour = switch (state) {
            case "cleaning" -> GREEN;
            case "home" -> BLUE;
            case "stuck" -> PINK;
            default -> DIM;
        };
        String said = Component.translatable("bearphone.bot." + state).getString();
        gui.drawString(font, said, gx0 + 8, y + 16, colour, false);

        if (!here) {
            return; // no bot to show
        }

        // Ask for the floor plan once, then let the packet fill it in.
        if (!askedForPlan) {
            askedForPlan = true;
            ModNet.send(ModNet.Action.BOT_MAP);
        }

        // The drawn map takes the room this screen has to spare.
        int mapTop = y + 26;
        // The map keeps the area between its top and 60 px above the glass bottom; the legend, the
        // name box and two button rows go in that space.
        int mapBottom = gy1 - 60;
        boolean drawn = plan.draw(gui, font, gx0 + 4, mapTop, gx1 - 4, mapBottom);
        if (!drawn) {
            gui.drawString(font, Component.translatable("bearphone.bot.nomap").getString(),
                    gx0 + 8, mapTop + 8, DIM, false);
        } else {
            plan.legend(gui, font, gx0 + 4, mapBottom + 3, gx1 - 4);
        }

        int row = gy1 - 34;
        int chosen = plan.chosenRoom();

        // A name box under the map, only while a room is chosen.
        if (chosen >= 0 && nameBox != null) {
            // The box value is reloaded only when the chosen room changes, so typing is not
            // overwritten by the next frame.
            if (naming != chosen) {
                naming = chosen;
                RoombaMap.Plan p = Roomba.plan();
                // With no plan or no stored name, the box starts empty.
                nameBox.setValue(p == null ? "" : p.names.getOrDefault(chosen, ""));
            }
            nameBox.setX(gx0 + 4);
            nameBox.setY(mapBottom + 13);
            nameBox.setWidth(gx1 - gx0 - 8);
            nameBox.visible = true;
            // The box is drawn with mouse (0, 0) because it has no hover state to show.
            nameBox.render(gui, 0, 0, 0);
        } else {
            naming = -1;
            if (nameBox != null) {
                nameBox.visible = false;
            }
        }

        // The first button row is always present: clean one room while one is chosen, otherwise
        // clean everything.
        if (chosen >= 0) {
            wide(gui, gx0, row, gx1, YELLOW, "bearphone.bot.room",
                    () -> ModNet.send(ModNet.Action.BOT_ROOM, chosen));
        } else {
            wide(gui, gx0, row, gx1, GREEN, "bearphone.bot.clean",
                    () -> ModNet.send(ModNet.Action.BOT_CLEAN));
        }

        // The second row sits 17 px below, under a 14 px button. Which button goes there depends
        // first on a chosen room, then on whether the bot is cleaning.
        row += 17;
        if (chosen >= 0) {
            // The box text is read when the button is clicked, not when it is drawn.
            wide(gui, gx0, row, gx1, PALE, "bearphone.bot.rename",
                    () -> ModNet.send(ModNet.Action.BOT_NAME, chosen,
                            nameBox == null ? "" : nameBox.getValue()));
        } else if (state.equals("cleaning")) {
            wide(gui, gx0, row, gx1, PINK, "bearphone.bot.stop",
                    () -> ModNet.send(ModNet.Action.BOT_STOP));
        } else {
            wide(gui, gx0, row, gx1, BLUE, "bearphone.bot.deep",
                    () -> ModNet.send(ModNet.Action.BOT_DEEP));
        }
    }

    private void maps(GuiGraphics gui, ItemStack phone, int gx0, int y, int gx1, int gy1) {
        head(gui, gx0, y, "maps");
        List<PhoneData.Mark> marks = PhoneData.marks(phone);
        String pinned = PhoneData.pinned(phone);
        int row = y + 14;
        // Rows stop before they would reach gy1 - 26, so the list never overlaps the save button
        // at gy1 - 22; marks that don't fit are not drawn and can't be clicked.
        for (int i = 0; i < marks.size() && row < gy1 - 26; i++) {
            PhoneData.Mark mark = marks.get(i);
            // A mark is shown as pinned when its name equals the pinned name, so every mark with
            // that name is shown as pinned.
            boolean on = mark.name().equals(pinned);
            gui.fill(gx0 + 4, row, gx1 - 4, row + 12, on ? 0xFF1E3446 : 0xFF1B1E23);
            gui.drawString(font, mark.name(), gx0 + 8, row + 2, on ? BLUE : INK, false);
            // Only X and Z are shown; the height is left out.
            String at = mark.pos().getX() + " " + mark.pos().getZ();
            gui.drawString(font, at, gx1 - 24 - font.width(at), row + 2, DIM, false);
            gui.drawString(font, "x", gx1 - 12, row + 2, PINK, false);

            int index = i;
            // The pin target ends at gx1 - 18 and the delete target starts at gx1 - 16, so the two
            // never overlap. Both send the mark's list index, not its name.
            click(gx0 + 4, row, gx1 - 4 - (gx0 + 4) - 14, 12,
                    () -> ModNet.send(ModNet.Action.PIN_MARK, index));
            click(gx1 - 16, row, 14, 12, () -> ModNet.send(ModNet.Action.DELETE_MARK, index));
            row += 14;
        }
        if (marks.isEmpty()) {
            String none = Component.translatable("bearphone.maps.none").getString();
            gui.drawString(font, none, gx0 + 8, y + 18, DIM, false);
        }
        wide(gui, gx0, gy1 - 22, gx1, BLUE, "bearphone.maps.save",
                () -> ModNet.send(ModNet.Action.MARK_HERE));
    }

    private void shop(GuiGraphics gui, int gx0, int y, int gx1) {
        head(gui, gx0, y, "shop");
        List<Delivery.Shelf> shelves = Delivery.shelves();
        if (shelves.isEmpty()) {
            return;
        }
        // Resets the shelf index when the shelf list has shrunk since it was last set.
        if (shelf >= shelves.size()) {
            shelf = 0;
        }
        Delivery.Shelf here = shelves.get(shelf);
        String name = Component.translatable("bearphone.shelf." + here.key()).getString();

        int nameY = y + 14;
        if (shelves.size() > 1) {
            gui.drawString(font, "<", gx0 + 6, nameY, GREEN, false);
            gui.drawString(font, ">", gx1 - 12, nameY, GREEN, false);
            click(gx0 + 2, nameY - 2, 14, 12,
                    () -> shelf = (shelf + shelves.size() - 1) % shelves.size());
            click(gx1 - 16, nameY - 2, 14, 12, () -> shelf = (shelf + 1) % shelves.size());
            String of = (shelf + 1) + "/" + shelves.size();
            gui.drawString(font, of, gx1 - 22 - font.width(of), nameY, DIM, false);
        }
        gui.drawString(font, name, (gx0 + gx1) / 2 - font.width(name) / 2, nameY, INK, false);

        int row = nameY + 14;
        List<Delivery.Line> lines = here.lines();
        for (int i = 0; i < lines.size(); i++) {
            Delivery.Line line = lines.get(i);
            gui.fill(gx0 + 4, row, gx1 - 4, row + 14, 0xFF1B1E23);
            gui.renderItem(line.goods(), gx0 + 6, row - 1);

            String label = line.goods().getCount() + "x " + line.goods().getHoverName().getString();
            // Room for the label is the row width after the item icon and a 4 px gap before the
            // price. A label that is too wide is cut to 6 px less than that, to leave room for the
            // added "..".
            int room = (gx1 - 8 - font.width(line.emeralds() + "E") - 4) - (gx0 + 26);
            if (font.width(label) > room) {
                label = font.plainSubstrByWidth(label, room - 6) + "..";
            }
            gui.drawString(font, label, gx0 + 26, row + 3, INK, false);
            String cost = line.emeralds() + "E";
            gui.drawString(font, cost, gx1 - 8 - font.width(cost), row + 3, GREEN, false);

            int index = i;
            click(gx0 + 4, row, gx1 - 4 - (gx0 + 4), 14,
                    () -> ModNet.send(ModNet.Action.ORDER, index, String.valueOf(shelf)));
            row += 16;
        }
    }

    private void contacts(GuiGraphics gui, int gx0, int y, int gx1) {
        head(gui, gx0, y, "contacts");
        if (minecraft == null || minecraft.level == null || minecraft.player == null) {
            return;
        }
        int row = y + 14;
        boolean any = false;
        for (Player other : minecraft.level.players()) {
            // The local player is skipped, and any is set only by other players, so a world with
            // no one else shows the empty message.
            if (other == minecraft.player) {
                continue;
            }
            any = true;
            String name = other.getGameProfile().getName();
            // Distance is in blocks, cut down to a whole number, and is worked out again on every
            // frame.
            int away = (int) minecraft.player.distanceTo(other);
            gui.fill(gx0 + 4, row, gx1 - 4, row + 12, 0xFF1B1E23);
            gui.drawString(font, name, gx0 + 8, row + 2, INK, false);
            String far = away + "m";
            gui.drawString(font, far, gx1 - 8 - font.width(far), row + 2, DIM, false);
            click(gx0 + 4, row, gx1 - 4 - (gx0 + 4), 12,
                    () -> ModNet.send(ModNet.Action.PING, name));
            row += 14;
        }
        if (!any) {
            String none = Component.translatable("bearphone.contacts.none").getString();
            gui.drawString(font, none, gx0 + 8, y + 18, DIM, false);
        }
    }

    private void weather(GuiGraphics gui, int gx0, int y, int gx1) {
        head(gui, gx0, y, "weather");
        Level level = minecraft == null ? null : minecraft.level;
        if (level == null) {
            return;
        }
        long time = level.getDayTime();
        // Ticks 13000 up to but not including 23000 of each day count as night.
        boolean night = time % 24000L >= 13000 && time % 24000L < 23000;
        String sky = level.isThundering() ? "storm" : level.isRaining() ? "rain" : "clear";

        int row = y + 16;
        // Each call draws one label/value row and returns the y for the next row, 14 px lower.
        row = line(gui, gx0, row, gx1, "bearphone.weather.sky",
                Component.translatable("bearphone.sky." + sky).getString(),
                level.isThundering() ? SLATE : level.isRaining() ? PALE : BLUE);
        row = line(gui, gx0, row, gx1, "bearphone.weather.part",
                Component.translatable(night ? "bearphone.part.night" : "bearphone.part.day").getString(),
                night ? SLATE : YELLOW);
        row = line(gui, gx0, row, gx1, "bearphone.weather.day",
                String.valueOf(time / 24000L), INK);
        line(gui, gx0, row, gx1, "bearphone.weather.moon",
                String.valueOf(level.getMoonPhase()), DIM);
    }

    private int line(GuiGraphics gui, int gx0, int y, int gx1, String key, String value, int colour) {
        gui.drawString(font, Component.translatable(key).getString(), gx0 + 8, y, DIM, false);
        gui.drawString(font, value, gx1 - 8 - font.width(value), y, colour, false);
        return y + 14;
    }

    /** A small title bar in the app's own colour, with its icon beside it. */
    private void head(GuiGraphics gui, int gx0, int y, String key) {
        int colour = colourOf(key);
        String[] rows = ICONS.get(key);
        if (rows != null) {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    if (rows[row].charAt(col) == '#') {
                        // Draws the same 8x8 art as the home tiles at one pixel per dot, in the
                        // tile colour instead of the contrast ink.
                        gui.fill(gx0 + 5 + col, y + row, gx0 + 6 + col, y + 1 + row, colour);
                    }
                }
            }
        }
        String title = Component.translatable("bearphone.app." + key).getString();
        gui.drawString(font, title, gx0 + 16, y, INK, false);
        // A 22 px underline in the app colour, one pixel tall.
        gui.fill(gx0 + 4, y + 10, gx0 + 4 + 22, y + 11, colour);
    }

    private void wide(GuiGraphics gui, int gx0, int y, int gx1, int colour, String key, Runnable go) {
        gui.fill(gx0 + 4, y, gx1 - 4, y + 14, colour);
        String label = Component.translatable(key).getString();
        gui.drawString(font, label, (gx0 + gx1) / 2 - font.width(label) / 2, y + 3,
                0xFF14161A, false);
        // The hit box spans the full drawn width and height of the button.
        click(gx0 + 4, y, gx1 - 4 - (gx0 + 4), 14, go);
    }

    private static int colourOf(String key) {
        for (Tile tile : TILES) {
            if (tile.key().equals(key)) {
                return tile.colour();
            }
        }
        // A key with no tile falls back to INK.
        return INK;
    }

    /** A darker shade of the same colour, for the tile's shadow edge. */
    private static int shade(int colour) {
        // Scales each channel to 72% and truncates; alpha is forced to full whatever the input
        // had.
        int r = (int) (((colour >> 16) & 0xFF) * 0.72F);
        int g = (int) (((colour >> 8) & 0xFF) * 0.72F);
        int b = (int) ((colour & 0xFF) * 0.72F);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private void click(int x, int y, int w, int h, Runnable go) {
        // Targets are kept in drawing order, and mouseClicked runs the first match, so an earlier
        // target wins where two overlap.
        hits.add(new int[]{x, y, w, h});
        acts.add(go);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicking anywhere takes the focus off the name box.
        if (typing()) {
            stopTyping();
        }
        // On the Roomba map, a room or a spot on it takes the click first.
        if (button == 0 && open == App.ROOMBA) {
            // Map hits are checked before the button list, so a click on a room or spot never
            // reaches a button under it.
            if (plan.roomAt(mouseX, mouseY) >= 0) {
                ClientHooks.tap();
                return true;
            }
            BlockPos spot = plan.spotAt(mouseX, mouseY);
            if (spot != null) {
                // The spot goes as its packed long written in decimal, with 0 in the index slot.
                ModNet.send(ModNet.Action.BOT_SPOT_AT, 0, String.valueOf(spot.asLong()));
                ClientHooks.tap();
                return true;
            }
        }
        if (button == 0) {
            // Only the left button runs phone actions; other buttons and missed clicks go to the
            // base screen.
            for (int i = 0; i < hits.size(); i++) {
                int[] h = hits.get(i);
                if (mouseX >= h[0] && mouseX < h[0] + h[2] && mouseY >= h[1] && mouseY < h[1] + h[3]) {
                    acts.get(i).run();
                    ClientHooks.tap();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // While naming, Escape and Enter belong to the name box.
        if (typing()) {
            if (key == 256) { // Escape: put the name box away, keep the phone
                stopTyping();
                return true;
            }
            if (key == 257 || key == 335) { // enter
                // Enter saves to the room held in naming, the one the box was loaded for, then
                // drops focus while the box stays on screen.
                ModNet.send(ModNet.Action.BOT_NAME, naming, nameBox.getValue());
                ClientHooks.tap();
                stopTyping();
                return true;
            }
            // Keys the box doesn't use fall through to the base screen, so screen-level keys still
            // work while typing.
            if (nameBox.keyPressed(key, scan, mods)) {
                return true;
            }
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean charTyped(char typed, int mods) {
        // Characters reach the box only while it is focused, so typing on the phone elsewhere
        // doesn't change the name.
        if (typing() && nameBox.charTyped(typed, mods)) {
            return true;
        }
        return super.charTyped(typed, mods);
    }

    /** Is the name box visible, and being typed into? */
    private boolean typing() {
        // Visibility is part of the test so a hidden box that still holds focus doesn't take keys.
        return nameBox != null && nameBox.isVisible() && nameBox.isFocused();
    }

    private void stopTyping() {
        // Clears focus both on the box and on the screen, so the next key press is not sent back
        // to the box.
        nameBox.setFocused(false);
        setFocused(null);
    }
}
