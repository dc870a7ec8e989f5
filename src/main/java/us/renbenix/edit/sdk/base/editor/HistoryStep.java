/*
 * Holds one history entry: the path of its saved JPEG and its label, both set by EditHistory when
 * a snapshot is pushed, plus an effect group.
 */
package us.renbenix.edit.sdk.base.editor;

public final class HistoryStep {
    private String path;
    private String label;
    private EffectGroup group;

    public HistoryStep() {
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String name) {
        label = name;
    }

    public final EffectGroup getGroup() {
        return group;
    }
}
