/*
 * Offers a shared INSTANCE whose text form is "kotlin.Unit".
 */
package unsigned;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
