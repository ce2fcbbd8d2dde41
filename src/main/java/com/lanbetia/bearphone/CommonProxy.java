/*
 * Default proxy with empty hooks, used on dedicated servers; ClientProxy overrides openPhone.
 */
package com.lanbetia.bearphone;

import net.minecraft.util.EnumHand;

public class CommonProxy {
    public void preInit() {
    }

    public void init() {
    }

    public void openPhone(EnumHand hand) {
    }
}
