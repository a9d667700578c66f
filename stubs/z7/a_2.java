// Stand-in for Google datatransport's Event (shrunk to z7.a_2): a payload with its priority.
package z7;

public final class a_2 {

    public final Object payload;
    public final c_2 priority;

    public a_2(Object payload, c_2 priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
