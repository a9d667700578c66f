package timeline;

/**
 * Maps one time value to another.
 */
public interface TimeMapper {

    long map(long time);
}
