// Stand-in for Forge's PacketDistributor: only the way to the server is used.
package net.minecraftforge.network;

public final class PacketDistributor {
    public static final PacketDistributor SERVER = new PacketDistributor();

    private PacketDistributor() {}

    public PacketTarget noArg() {
        return new PacketTarget(this);
    }

    public record PacketTarget(PacketDistributor distributor) {}
}
