package us.renbenix.edit.sdk.base.config;

/**
 * Settings of the editor screen: fullScreen keeps the screen on and dims the system bars while
 * editing.
 */
public final class EditConfig {
    /**
     * Static, so a change applies to every editor opened after it.
     */
    public static boolean fullScreen;
}
