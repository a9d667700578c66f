package choice;

import android.app.Activity;

import app.dash.DescriptionId;
import app.dash.TrackId;
import app.dialog3.ItemSelectionHandler;
import app.download.DownloadItem;
import app.download.DownloadLauncher;
import app.media7.MediaUtils;
import formatting.StringFormatter;
import sorting.OrderComparator;
import valnonix.apps.vd.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The choice of streams from a DASH manifest: the item, its parsed streams, how many are video
 * and audio, the streams chosen so far and the launcher that starts the download once the choice
 * is complete.
 */
public final class DashDialogBuilder {

    public Object activity;
    public Object item;
    public Object streams;
    public Object selected;
    public int videoCount;
    public int audioCount;
    public Object launcher;

    /**
     * Offers the audio streams, highest bandwidth first; the chosen one completes the selection
     * and starts the download. Streams whose label comes out empty are left out; with none left
     * the download starts with what is already chosen.
     */
    public void chooseAudio() {
        Activity dialogActivity = (Activity) this.activity;
        DownloadItem downloadItem = (DownloadItem) this.item;
        StringFormatter formatter = new StringFormatter(dialogActivity, 4);
        ArrayList<DescriptionId> options = new ArrayList<>();
        for (TrackId stream : (ArrayList<TrackId>) this.streams) {
            if (!stream.isAudio()) {
                continue;
            }
            StringBuilder label = new StringBuilder();
            if (stream.label != null && !stream.label.isEmpty()) {
                label.append(stream.label);
            }
            if (stream.bandwidth != -1) {
                if (label.length() > 0) {
                    label.append(" ");
                }
                label.append(formatter.format(stream.bandwidth));
            }
            if (label.length() > 0) {
                options.add(new DescriptionId(label.toString(), stream));
            }
        }
        if (options.isEmpty()) {
            ((DownloadLauncher) this.launcher).openPlaylist(downloadItem, (ArrayList) this.selected);
            return;
        }
        Collections.sort(options, new OrderComparator(3));
        CharSequence[] entries = new CharSequence[options.size()];
        for (int i = 0; i < options.size(); i++) {
            entries[i] = options.get(i).description;
        }
        ItemSelectionHandler listener = new ItemSelectionHandler(options, false, new DashSelectionCallback(this, 0), 1);
        MediaUtils.showSelectMediaDialog(dialogActivity, R.string.selectMediaListDialogTitle, downloadItem.icon, entries, listener).show();
    }
}
