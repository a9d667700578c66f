// Stand-in for an internal listener of the Pangle SDK's video preloader (shrunk to s6.c_2 in the
// app's code): told when a preload task ends. The stand-in SDK never preloads, so it is never
// called by it.
package s6;

public interface c_2 {

    void q(e_2 task);
}
