package com.lanbetia.bearphone.item;

import com.lanbetia.bearphone.PhoneData;
import com.lanbetia.bearphone.client.ClientHooks;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * The phone itself. Right-click opens the phone screen on the client; the battery and the
 * phone's actions are handled server-side in {@link com.lanbetia.bearphone.net.ModNet}.
 */
public class PhoneItem extends Item {
    /** Ticks between torch re-checks. */
    private static final int TORCH_STEP = 4;
    /** Ticks between battery drains while the torch is switched on. */
    private static final int TORCH_DRAIN = 120;

    public PhoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack phone = player.getItemInHand(hand);
        // A dead phone fails on both sides, but only the server plays the click and shows the
        // message so it happens once.
        if (PhoneData.dead(phone)) {
            if (!level.isClientSide) {
                player.displayClientMessage(Component.translatable("bearphone.flat").withStyle(ChatFormatting.RED), true);
                level.playSound(null, player.blockPosition(), SoundEvents.LEVER_CLICK, SoundSource.PLAYERS, 0.4f, 0.6f);
            }
            return InteractionResultHolder.fail(phone);
        }
        if (level.isClientSide) {
            // The double lambda keeps client-only classes out of reach on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.openPhone(hand));
        } else {
            level.playSound(null, player.blockPosition(), SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.3f, 1.6f);
        }
        // Succeeds on the client and consumes on the server, so the arm swing shows without a
        // second use.
        return InteractionResultHolder.sidedSuccess(phone, level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only the server places light blocks and drains the battery; any other holder entity is
        // ignored.
        if (level.isClientSide || !(entity instanceof Player player)) return;
        // The torch only lights while the phone is the selected slot and has charge.
        boolean lit = PhoneData.torchOn(stack) && !PhoneData.dead(stack) && selected;

        // Drain before relighting, and check first: a torch that just ran dry
        // can't come back on this tick.
        if (level.getGameTime() % TORCH_DRAIN == 0 && lit) {
            // One point every 120 ticks, so a full 100 charge runs the torch for 12000 ticks.
            PhoneData.spend(stack, 1);
            if (PhoneData.dead(stack)) {
                PhoneData.setTorch(stack, false);
                lit = false;
            }
        }
        // Relighting only every 4 ticks keeps block updates down while walking.
        if (level.getGameTime() % TORCH_STEP != 0) return;

        // The position of the placed light is remembered on the stack, so only that
        // block is ever cleared when the light moves or goes out.
        BlockPos had = lit(stack);
        // The light sits one block above the feet, at head height.
        BlockPos want = lit ? player.blockPosition().above() : null;
        // Standing still keeps the same position, so nothing is rewritten.
        if (Objects.equals(had, want)) return;
        putOut(stack, level);
        // A light is only placed into air; when the spot is blocked nothing is remembered, and the
        // next step tries again.
        if (want != null && level.getBlockState(want).isAir()) {
            // Flag 3 sends the change to clients and updates neighbours.
            level.setBlock(want, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15), 3);
            rememberLit(stack, want);
        }
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // A phone on the ground no longer ticks in an inventory, so its light is put out here.
        putOut(stack, entity.level());
        return false;
    }

    // ---- the light position, stored in the stack's custom data ----

    /** Remove the light this phone placed, if it is still there, and forget it. */
    public static void putOut(ItemStack stack, Level level) {
        BlockPos had = lit(stack);
        if (level.isClientSide || had == null) return;
        // Only remove a light block; anything else placed there since is left alone.
        if (level.getBlockState(had).is(Blocks.LIGHT)) level.setBlock(had, Blocks.AIR.defaultBlockState(), 3);
        forgetLit(stack);
    }

    private static final String LIT = "lit";

    private static BlockPos lit(ItemStack stack) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The position is stored packed as a long.
        return cd.contains(LIT) ? BlockPos.of(cd.copyTag().getLong(LIT)) : null;
    }

    private static void rememberLit(ItemStack stack, BlockPos pos) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putLong(LIT, pos.asLong()));
    }

    private static void forgetLit(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null || !cd.contains(LIT)) return;
        CompoundTag t = cd.copyTag();
        t.remove(LIT);
        // Drop the custom data entirely when nothing else is left in it.
        if (t.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int charge = PhoneData.battery(stack);
        ChatFormatting colour = charge > 50 ? ChatFormatting.GREEN : charge > 20 ? ChatFormatting.YELLOW : ChatFormatting.RED;
        tooltip.add(Component.translatable("bearphone.battery", charge).withStyle(colour));
        if (PhoneData.torchOn(stack)) tooltip.add(Component.translatable("bearphone.torch.on").withStyle(ChatFormatting.GRAY));
    }

    // The item bar shows the battery charge, coloured by how full it is.
    @Override
    public boolean isBarVisible(ItemStack stack) {
        return PhoneData.battery(stack) < PhoneData.FULL;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // The bar is 13 pixels wide; 50 charge gives round(6.5) = 7.
        return Math.round(13f * PhoneData.battery(stack) / PhoneData.FULL);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        int charge = PhoneData.battery(stack);
        // Same thresholds as the tooltip: above 50 green, above 20 yellow, else red.
        return charge > 50 ? 0x4CE07E : charge > 20 ? 0xF7DE72 : 0xF08287;
    }
}
