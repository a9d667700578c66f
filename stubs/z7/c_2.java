// Stand-in for Google datatransport's Priority (shrunk to z7.c_2): how urgently an event is sent.
package z7;

public enum c_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
