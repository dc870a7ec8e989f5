/*
 * Lists the three effect kinds: Filter, Frame and Lighting.
 */
package us.renbenix.edit.sdk.core.template;

public enum EffectType {
    Filter,
    Frame,
    Lighting;

    private EffectType()
    {
    }
}
