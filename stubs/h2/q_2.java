// Stand-in for a library class the app's code names only by its shrunk name h2.q_2 (the library
// and class could not be identified, and it is not on the class path). MultiTaskHandler kind 16
// reads it: d() readies the object's state, whose list b holds MIME types the handler filters to
// the video ones. The stand-in's state starts empty, so that filter yields an empty list.
package h2;

import n2.j1_2;

public class q_2 {

    /** The state d() readies. */
    public j1_2 I;

    /** Readies the state: made on the first call, kept afterwards. */
    public void d() {
        if (I == null) {
            I = new j1_2();
        }
    }
}
