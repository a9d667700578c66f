// Stand-in for Firebase Remote Config's ConfigContainer (shrunk to xa.a_2): the config values of
// one fetch, as JSON, and when they were fetched.
package xa;

import org.json.JSONObject;

public class a_2 {

    public final JSONObject configs;
    public final long fetchTimeMillis;

    public a_2(JSONObject configs, long fetchTimeMillis) {
        this.configs = configs;
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
