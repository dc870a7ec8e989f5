/*
 * Base for beauty effects that turn their settings into an EffectItem, either as a gpu command or
 * as an effect command for batching. Subclasses set the name. Equality and hashing use the name
 * alone, while sorting uses order alone, so two effects can compare as 0 and still be unequal.
 */
package us.renbenix.edit.sdk.core.beauty;

import java.io.Serializable;

import us.renbenix.edit.sdk.core.template.EffectItem;

public abstract class BeautyEffect implements Serializable, Comparable {
    protected String name;
    private int level = 2;
    private int order;

    public abstract EffectItem toGpuCommand();

    public abstract EffectItem toEffectCommand();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Compares the order values directly instead of subtracting them and returns -1, 0 or 1; for
     * example, order 3 against order 7 gives -1.
     */
    public int compareOrder(BeautyEffect other) {
        if (getOrder() < other.getOrder()) {
            return -1;
        }

        if (getOrder() > other.getOrder()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return compareOrder((BeautyEffect) obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BeautyEffect that = (BeautyEffect) obj;
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
