// Stand-in for Firebase's Deferred.DeferredHandler (shrunk to ib.a_2 in the app's code): told the
// provider of a component once it becomes available.
package ib;

public interface a_2 {

    void a(b_2 provider);
}
