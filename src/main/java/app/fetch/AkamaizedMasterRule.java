/*
 * Supplies the akamaized.net host suffix so MasterJsonRule rewrites master.json requests on that
 * host.
 */
package app.fetch;

public final class AkamaizedMasterRule extends MasterJsonRule {
    @Override
    public final String cdnHost() {
        return "akamaized.net";
    }
}
