/*
 * Container for several playlists under one config request and ID. Its toString renders a nested
 * text form, with each playlist described at level 4 inside a playlists block.
 */
package media;

import app.util3.CommonUtils;

import text.Strings;

import java.util.Iterator;
import java.util.List;

public final class GenericMultiPlayList {
    public http.Request configRequest;
    public String playListId;
    public List playlists;

    @Override public final String toString() {
        String indent = CommonUtils.createSpaces(0);
        String innerIndent = CommonUtils.createSpaces(2);
        StringBuilder sb = new StringBuilder();
        sb.append(indent).append("GenericMultiPlayList: {\n");
        sb.append(innerIndent).append("configRequest: ");
        // configRequest is dereferenced, so it must be set before toString is called.
        Strings.appendAll(sb, this.configRequest.url, "\n", innerIndent, "playListId: ");
        Strings.appendAll(sb, this.playListId, "\n", innerIndent, "playlists: {");
        // With no playlists the block collapses to "playlists: {}" on one line; otherwise entries
        // start on a new line.
        sb.append(this.playlists.size() > 0 ? "\n" : "");
        Iterator it = this.playlists.iterator();
        while (it.hasNext()) {
            GenericPlayList genericPlayList = (GenericPlayList) it.next();
            sb.append(genericPlayList.describe(4));
            sb.append("\n");
        }

        // The closing brace gets the inner indent only when entries were printed, which matches
        // the opening's line break.
        sb.append(this.playlists.size() > 0 ? innerIndent : "").append("}\n").append(indent).append("}");
        return sb.toString();
    }
}
