/*
 * Carries one adjustable parameter of an effect as parsed by EffectItem.parse: its command, key,
 * type and the default, minimum, maximum, step, current and no-effect values. All values stay as
 * the raw JSON strings, so any numeric conversion happens wherever they are used. effectKey is not
 * in the parameter JSON; the parser copies the owning effect's key into it. equals and hashCode
 * both cover all ten fields, so two parameters with the same text but different owning effects are
 * unequal.
 */
package us.renbenix.edit.sdk.core.template;

public final class ParamItem {
    public String cmd;
    public String defaultValue;
    /**
     * Key of the EffectItem that owns this parameter, set by EffectItem.parse after the other
     * fields.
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
            // Each field is compared with a null-safe check: two nulls match, one null against a
            // value does not.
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
            // Value is the last field checked; a match returns true, a mismatch falls through to
            // false.
            if (!(value != null ? !value.equals(((ParamItem) (object)).value) : ((ParamItem) (object)).value != null))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int valueHash = 0;
        int effectKeyHash;
        int cmdHash;
        int keyHash;
        int typeHash;
        int defaultValueHash;
        int noEffectValueHash;
        int maxHash;
        int minHash;
        int stepHash;
        if (effectKey != null)
            effectKeyHash = effectKey.hashCode();
        else
            effectKeyHash = 0;
        if (cmd != null)
            cmdHash = cmd.hashCode();
        else
            cmdHash = 0;
        if (key != null)
            keyHash = key.hashCode();
        else
            keyHash = 0;
        if (type != null)
            typeHash = type.hashCode();
        else
            typeHash = 0;
        if (defaultValue != null)
            defaultValueHash = defaultValue.hashCode();
        else
            defaultValueHash = 0;
        if (noEffectValue != null)
            noEffectValueHash = noEffectValue.hashCode();
        else
            noEffectValueHash = 0;
        if (max != null)
            maxHash = max.hashCode();
        else
            maxHash = 0;
        if (min != null)
            minHash = min.hashCode();
        else
            minHash = 0;
        if (step != null)
            stepHash = step.hashCode();
        else
            stepHash = 0;
        if (value != null)
            valueHash = value.hashCode();
        // Folds the ten hashes with factor 31 in a different field order than equals uses, then
        // multiplies the total by 31 once more; overflow wraps as int arithmetic does.
        return (((((((((effectKeyHash * 31 + cmdHash) * 31 + keyHash) * 31 + typeHash) * 31 + defaultValueHash)
                * 31 + noEffectValueHash) * 31 + maxHash) * 31 + minHash) * 31 + stepHash) * 31 + valueHash) * 31;
    }
}
