/*
 * Immutable value type for one rollout assignment: rollout, variant, parameter key and value, plus
 * a template version. equals, hashCode and toString all cover the same five fields, so two
 * instances with equal fields behave as the same key.
 */
package rollout;

import lists.ListUtils;

public final class RolloutAssignment extends RolloutSchema {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue,
            long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RolloutSchema) {
            RolloutAssignment other = (RolloutAssignment) o;
            // Strings compare with equals, so none of the four string fields may be null.
            return rolloutId.equals(other.rolloutId)
                    && variantId.equals(other.variantId)
                    && parameterKey.equals(other.parameterKey)
                    && parameterValue.equals(other.parameterValue)
                    && templateVersion == other.templateVersion;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is xored in and the total multiplied by 1000003 before the next one,
        // so the field order changes the result.
        int h = ((((rolloutId.hashCode() ^ 1000003) * 1000003 ^ variantId.hashCode()) * 1000003
                ^ parameterKey.hashCode()) * 1000003 ^ parameterValue.hashCode()) * 1000003;
        // Folds the long into an int by xoring its high half into its low half: version (1L << 32)
        // | 5 gives 1 ^ 5 = 4.
        return h ^ (int) (templateVersion >>> 32 ^ templateVersion);
    }

    @Override
    public final String toString() {
        return ListUtils.concat(new StringBuilder("RolloutAssignment{rolloutId=").append(rolloutId)
                .append(", variantId=").append(variantId)
                .append(", parameterKey=").append(parameterKey)
                .append(", parameterValue=").append(parameterValue)
                .append(", templateVersion="), templateVersion, "}");
    }
}
