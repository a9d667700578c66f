// Stand-in for Google datatransport's TransportFactory (shrunk to z7.e_2): hands out the transport
// of a named log destination. Datatransport is not on the class path; nothing is sent.
package z7;

public interface e_2 {
}
