// Stand-in for the Pangle SDK's video disk cache (shrunk to v6.b_2). The stand-in SDK never
// preloads, so nothing is ever written to it.
package v6;

public class b_2 {
}
