// Stand-in for the state of h2.q_2 (shrunk name n2.j1_2; library not identified, not on the class
// path): b is its list of MIME types.
package n2;

import java.util.ArrayList;
import java.util.List;

public class j1_2 {

    /** MIME types of the state; none in the stand-in. */
    public List<String> b = new ArrayList<>();
}
