// Stand-in for Firebase's component Provider (com.google.firebase.inject.Provider, shrunk to
// ib.b_2 in the app's code): hands out an instance on demand. Firebase is not on the class path;
// the app's copies of Firebase internals pass these around.
package ib;

public interface b_2<T> {

    T get();
}
