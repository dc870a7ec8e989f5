package us.renbenix.edit.sdk.core.template;

/**
 * One adjustable effect parameter. Every value is kept as the raw JSON string, including min, max
 * and step.
 */
public final class ParamItem {
    public String cmd;
    public String defaultValue;
    /**
     * Set from the owning EffectItem key rather than from the param JSON.
     */
    public String effectKey;
    public String key;
    public String max;
    public String min;
    public String noEffectValue;
    public String step;
    public String type;
    public String value;

    @Override
    public final boolean equals(Object object) {
        boolean flag = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass())
                return false;
            object = (ParamItem) object;
            if (defaultValue != null ? !defaultValue.equals(((ParamItem) (object)).defaultValue) : ((ParamItem) (object)).defaultValue != null)
                return false;
            if (effectKey != null ? !effectKey.equals(((ParamItem) (object)).effectKey) : ((ParamItem) (object)).effectKey != null)
                return false;
            if (cmd != null ? !cmd.equals(((ParamItem) (object)).cmd) : ((ParamItem) (object)).cmd != null)
                return false;
            if (max != null ? !max.equals(((ParamItem) (object)).max) : ((ParamItem) (object)).max != null)
                return false;
            if (min != null ? !min.equals(((ParamItem) (object)).min) : ((ParamItem) (object)).min != null)
                return false;
            if (noEffectValue != null ? !noEffectValue.equals(((ParamItem) (object)).noEffectValue) : ((ParamItem) (object)).noEffectValue != null)
                return false;
            if (key != null ? !key.equals(((ParamItem) (object)).key) : ((ParamItem) (object)).key != null)
                return false;
            if (type != null ? !type.equals(((ParamItem) (object)).type) : ((ParamItem) (object)).type != null)
                return false;
            if (step != null ? !step.equals(((ParamItem) (object)).step) : ((ParamItem) (object)).step != null)
                return false;
            if (!(value != null ? !value.equals(((ParamItem) (object)).value) : ((ParamItem) (object)).value != null))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int j;
        int k;
        int m;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        int j2;
        if (effectKey != null)
            j = effectKey.hashCode();
        else
            j = 0;
        if (cmd != null)
            k = cmd.hashCode();
        else
            k = 0;
        if (key != null)
            m = key.hashCode();
        else
            m = 0;
        if (type != null)
            i1 = type.hashCode();
        else
            i1 = 0;
        if (defaultValue != null)
            j1 = defaultValue.hashCode();
        else
            j1 = 0;
        if (noEffectValue != null)
            k1 = noEffectValue.hashCode();
        else
            k1 = 0;
        if (max != null)
            l1 = max.hashCode();
        else
            l1 = 0;
        if (min != null)
            i2 = min.hashCode();
        else
            i2 = 0;
        if (step != null)
            j2 = step.hashCode();
        else
            j2 = 0;
        if (value != null)
            i = value.hashCode();
        // The last multiply by 31 is applied after adding value, so the result is the usual hash
        // times 31. It is still consistent with equals.
        return (((((((((j * 31 + k) * 31 + m) * 31 + i1) * 31 + j1) * 31 + k1) * 31 + l1) * 31 + i2) * 31 + j2) * 31 + i) * 31;
    }
}
