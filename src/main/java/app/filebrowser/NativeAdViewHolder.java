/*
 * Wraps an item view with a FileNativeBannerAd field that stays null until a caller assigns it.
 */
package app.filebrowser;

import android.view.View;

import ads3.FileNativeBannerAd;

import androidx.recyclerview.widget.RecyclerView;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public FileNativeBannerAd adView;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
    }
}
