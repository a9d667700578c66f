// Stand-in for the Pangle SDK's preloader settings (shrunk to s6.b_2): a holds the shared video
// cache (v6.b_2) the preloader writes to.
package s6;

public class b_2 {

    public static final v6.b_2 a = new v6.b_2();
}
