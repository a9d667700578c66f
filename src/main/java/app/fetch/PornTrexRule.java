/*
 * Supplies the host suffix that GetFileRule checks for /get_file/ downloads.
 */
package app.fetch;

public final class PornTrexRule extends GetFileRule {
    @Override
    public final String cdnHost() {
        return "porntrex.com";
    }
}
