package timing;

/**
 * Sets up a clock once before it is read.
 */
public interface ClockInitializer {

    void initialize();
}
