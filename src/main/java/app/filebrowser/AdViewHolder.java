/*
 * Holds one ad row of FileListAdapter; onCreateViewHolder puts a FileNativeBannerAd into adView
 * right after creating the holder.
 */
package app.filebrowser;

import android.view.View;

import ads3.FileNativeBannerAd;

import androidx.recyclerview.widget.RecyclerView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public FileNativeBannerAd adView;

    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
