/*
 * Serializable holder for one name and value string pair.
 */
package app.data;

import java.io.Serializable;

public final class NamePair implements Serializable {
    public String name;
    public String value;
}
