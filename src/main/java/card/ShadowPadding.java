package card;

/**
 * Padding a card needs around its content so its shadow is not clipped. With corner overlap
 * prevention the part of the rounded corner that could cover the content is added as well.
 */
public final class ShadowPadding {
    /** The shadow is drawn taller below the card, by this factor of the shadow size. */
    public static final float SHADOW_MULTIPLIER = 1.5f;
    public static final double COS_45 = Math.cos(Math.toRadians(45));

    private ShadowPadding() {
    }

    public static float vertical(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize * SHADOW_MULTIPLIER;
    }

    public static float horizontal(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        }
        return maxShadowSize;
    }
}
