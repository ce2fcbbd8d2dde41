// Stand-in for Forge's CustomPayloadEvent.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {}

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Every press reaches its handler on the stand-in, so nothing is left unhandled. */
        public void setPacketHandled(boolean handled) {}
    }
}
