/*
 * Pairs an edit function with an array of effect names, both exposed through getters only.
 */
package us.renbenix.edit.sdk.base.editor;

import us.renbenix.edit.sdk.base.model.EditFunction;

public final class EffectGroup {
    private EditFunction function;
    private String[] effectNames;

    public EffectGroup() {
    }

    public final EditFunction getFunction() {
        return function;
    }

    public final String[] getEffectNames() {
        return effectNames;
    }
}
