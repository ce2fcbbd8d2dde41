// Stand-in for Forge's ForgeHooksClient.
package net.minecraftforge.client;

public final class ForgeHooksClient {
    private ForgeHooksClient() {}

    /** Forge draws the GUI out to this depth: the vanilla 1000 plus three layers of 10000. */
    public static float getGuiFarPlane() {
        return 31000.0F;
    }
}
