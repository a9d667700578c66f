// Stand-in for Google datatransport's Encoding (shrunk to z7.b_2): the name of the format an
// event payload is encoded in ("json", "proto").
package z7;

public final class b_2 {

    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
