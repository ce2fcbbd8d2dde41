/*
 * Client proxy that passes the hand holding the phone on to ClientHooks to open the phone.
 */
package com.lanbetia.bearphone;

import com.lanbetia.bearphone.client.ClientHooks;

import net.minecraft.util.EnumHand;

public class ClientProxy extends CommonProxy {
    @Override
    public void openPhone(EnumHand hand) {
        ClientHooks.openPhone(hand);
    }
}
