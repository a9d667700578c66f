package w5;

/**
 * A key of the grouped map in MultiTypeHelper kind 18 (Glide's GroupedLinkedMap). a() offers the
 * key back to its pool once the map no longer needs it.
 */
public interface h_2 {

    void a();
}
