package app.variance;

/**
 * Metadata a descriptor chain captured from its source: the described type and the variance it
 * is used with.
 */
public class VarianceDescriptor {
    public final Class<?> type;
    public final Variance variance;

    public VarianceDescriptor(Class<?> type, Variance variance) {
        this.type = type;
        this.variance = variance;
    }
}
