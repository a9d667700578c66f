/*
 * Supplies the vimeocdn.com suffix for MasterJsonRule's rewrite of master.json to master.mpd.
 */
package app.fetch;

public final class VimeoCdnRule extends MasterJsonRule {
    @Override
    public final String cdnHost() {
        return "vimeocdn.com";
    }
}
