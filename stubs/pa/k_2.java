// Stand-in for the Remote Config component step (shrunk to pa.k_2) that holds the Firebase Remote
// Config instance e (pa.m_2) whose fetched values it activates.
package pa;

public class k_2 {

    public final m_2 e;

    public k_2(m_2 config) {
        this.e = config;
    }
}
