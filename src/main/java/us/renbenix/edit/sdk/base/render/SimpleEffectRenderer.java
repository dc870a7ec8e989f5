/*
 * Renderer pass that skips input and effect and calls only the task's output step.
 */
package us.renbenix.edit.sdk.base.render;

public final class SimpleEffectRenderer extends EffectRenderer {
    @Override
    public final void rendererAction() {
        finishTask(true);
    }
}
