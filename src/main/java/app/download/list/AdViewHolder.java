/*
 * Holds one ad row in the download list; DownloadListAdapter stores in adContainer the ad layers
 * it builds when it creates the row.
 */
package app.download.list;

import android.view.View;

import ads3.DownloadNativeBannerLayers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public DownloadNativeBannerLayers adContainer;
    
    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
