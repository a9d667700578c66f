package tabicons;

/**
 * What the tabs button icon is drawn from: the incognito flag (the incognito icon) or the number
 * of open tabs. Two keys are equal when both values are, so an unchanged icon is reused.
 */
public final class TabIconKey {
    public boolean incognito;
    public int count;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TabIconKey)) {
            return false;
        }
        TabIconKey key = (TabIconKey) other;
        return incognito == key.incognito && count == key.count;
    }

    @Override
    public int hashCode() {
        return 31 * (incognito ? 1 : 0) + count;
    }
}
