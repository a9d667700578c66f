package app.fetch;

public final class IxsaViaRule extends GetFileRule {
    @Override
    public final String cdnHost() {
        // Host suffix for GetFileRule, so subdomains of ixsavia.com also match.
        return "ixsavia.com";
    }
}
