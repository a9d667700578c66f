package ids;

/**
 * A named marker object, compared by identity (flow.Markers.nullMarker stands for a null value
 * where null itself cannot be stored). kind records which owner made it.
 */
public final class IdGenerator {

    public final String symbol;
    public final int kind;

    public IdGenerator(String symbol, int kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
