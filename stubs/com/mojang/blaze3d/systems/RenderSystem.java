// Stand-in for Mojang's RenderSystem: the model-view stack, with no GPU behind it.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

    private RenderSystem() {}

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    /** Nothing to upload: the stand-in has no shaders. */
    public static void applyModelViewMatrix() {}
}
