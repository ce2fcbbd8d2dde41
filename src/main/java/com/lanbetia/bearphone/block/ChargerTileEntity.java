/*
 * Charger block entity that holds at most one phone stack and raises its PhoneData battery by one
 * percent every EVERY ticks until it reaches 100. Changes are sent to clients through push. Both
 * the update tag and the update packet reuse the save format, so clients load the same "phone" key
 * the world save uses.
 */
package com.lanbetia.bearphone.block;

import com.lanbetia.bearphone.PhoneData;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ChargerTileEntity extends TileEntity implements ITickable {

    private static final int EVERY = 6;

    /**
     * Never null; an empty stack means no phone is held.
     */
    private ItemStack phone = ItemStack.field_190927_a;

    public boolean hasPhone() {
        return !this.phone.func_190926_b();
    }

    public int charge() {
        return this.phone.func_190926_b() ? 0 : PhoneData.battery(this.phone);
    }

    public ItemStack phone() {
        return this.phone;
    }

    /**
     * Any stack already held is overwritten, so callers should check hasPhone first.
     */
    public void putPhone(ItemStack stack) {
        this.phone = stack;
        this.func_70296_d();
        push();
    }

    public ItemStack takePhone() {
        ItemStack out = this.phone;
        this.phone = ItemStack.field_190927_a;
        this.func_70296_d();
        push();
        return out;
    }

    @Override
    public void func_73660_a() {
        // Charging runs only on the server and only while a phone is held.
        if (this.field_145850_b.field_72995_K || this.phone.func_190926_b()) {
            return;
        }

        // With EVERY at 6, a charge from 0 to 100 takes 600 ticks.
        if (this.field_145850_b.func_82737_E() % EVERY != 0) {
            return;
        }

        int was = PhoneData.battery(this.phone);
        if (was >= 100) {
            return;
        }

        PhoneData.setBattery(this.phone, was + 1);
        this.func_70296_d();

        // From 99 the phone reaches 100, plays the sound and syncs. From 39 it reaches 40 and
        // syncs. From 41 it reaches 42 and does not sync, so clients can lag by up to nine
        // percent.
        if (was + 1 >= 100) {
            this.field_145850_b.func_184133_a(null, this.field_174879_c, SoundEvents.field_189107_dL, SoundCategory.BLOCKS, 0.5f, 1.9f);
            push();
        } else if ((was + 1) % 10 == 0) {
            // Sync to clients only every tenth percent to limit packets
            push();
        }
    }

    private void push() {
        // The world can be null before the tile is placed. Clients only receive data, so they
        // never push.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }
        IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        this.func_70296_d();
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound tag) {
        super.func_189515_b(tag);
        // An empty slot writes no key, so reading the tag back at 157 clears the phone. This also
        // clears it on clients.
        if (!this.phone.func_190926_b()) {
            tag.func_74782_a("phone", this.phone.func_77955_b(new NBTTagCompound()));
        }
        return tag;
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        this.phone = tag.func_74764_b("phone") ? new ItemStack(tag.func_74775_l("phone")) : ItemStack.field_190927_a;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }

    @Override
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // The tile and its phone survive state changes and are replaced only when the block itself
        // changes.
        return oldState.func_177230_c() != newState.func_177230_c();
    }
}
