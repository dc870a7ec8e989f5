package us.renbenix.edit.sdk.base.model;

/**
 * A kind of effect that a menu item may stand for, named by its icon and title resources. No kind
 * is defined in this SDK yet, so BaseItem's branch for it is not reached.
 */
public enum EffectKind {
    /**
     * The lone ';' makes an enum with no constants but with methods.
     */
    ;

    public String getIconName() {
        return null;
    }

    public String getTitleName() {
        return null;
    }
}
