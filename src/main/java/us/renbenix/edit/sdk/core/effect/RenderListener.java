package us.renbenix.edit.sdk.core.effect;

/**
 * Image render callback.
 */
public interface RenderListener {
    /**
     * Image render result
     *
     * @param code 0 for Render success, otherwise failed.
     * @param data Rendered image, depending on render parameters
     */
    void onResult(int code, Object data);
}
