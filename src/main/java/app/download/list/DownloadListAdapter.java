/*
 * Drives the download list's RecyclerView, which mixes download rows, recording rows and ad rows.
 * The ToggleItemProvider from createItemList decides for each position whether it is an ad slot or
 * a DownloadTask. getItemViewType turns that into view type 2, 1 (encrypted task) or 0, and
 * onCreateViewHolder builds the matching holder. Bound download holders are indexed by download id
 * and bound ad holders are kept in a set. ListResetListener rebuilds itemList, clears both
 * collections and then triggers a full refresh.
 */
package app.download.list;

import android.view.ViewGroup;

import admob.AdMobNativeLayer;
import ads2.InHouseAdController;
import adrequest.AdRequestConfig;
import ads.AdListProvider;
import ads.DownloadNativeAd;

import ads3.AdManager;
import ads3.DownloadNativeBannerLayers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AdConfig;
import app.data.DownloadTask;
import app.datasource.ToggleItemProvider;
import providers.ProviderHolder;
import app.media6.MultiRoleHolder;
import app.providers.Checker;

import com.applovin.impl.h8_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valnonix.apps.vd.R;

public final class DownloadListAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    /**
     * Maps each download id to the holder that last bound it; binding the same id again replaces
     * the entry.
     */
    public HashMap<Long, BaseDownloadViewHolder> holdersByDownloadId;
    public HashSet<AdViewHolder> adViewHolders;
    public ListResetListener refreshTask;
    /**
     * Supplies the row count and the rows; it must be set before the first getItemCount, which
     * otherwise throws a NullPointerException.
     */
    public ToggleItemProvider itemList;
    
    /**
     * Wraps this adapter in a MultiRoleHolder and picks the provider by the expired flag of
     * ads3.AdManager. When the flag is set it uses Checker.createToggleProvider with 5, 7 and 9,
     * and otherwise a plain ProviderHolder. ListResetListener assigns the result to itemList.
     */
    public final ToggleItemProvider createItemList() {
        MultiRoleHolder downloadList;
        
        downloadList = new MultiRoleHolder(
                this, 3);
        if (AdManager.getInstance().expired) {
            return Checker.createToggleProvider(5, 7, 9, downloadList);
        }
        return new ProviderHolder(downloadList);
    }
    
    @Override
    public final int getItemCount() {
        return this.itemList.getCount();
    }
    
    @Override
    public final int getItemViewType(int position) {
        // Positions the provider reports as enabled are ad slots; every other position must hold a
        // DownloadTask, or the cast below fails.
        if (this.itemList.isEnabledAt(position)) {
            return 2;
        } else {
            return ((DownloadTask) this.itemList.getItem(position)).encrypted ?
                    1 :
                    0;
        }
    }
    
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int pos) {
        // Only view type 2 reaches this branch; ad rows get no per-position data and only their
        // holder is remembered.
        if (_holder.getItemViewType() != 0 && _holder.getItemViewType() != 1) {
            this.adViewHolders.add((AdViewHolder) _holder);
        } else {
            BaseDownloadViewHolder holder = (BaseDownloadViewHolder) _holder;
            DownloadTask item = (DownloadTask) this.itemList.getItem(pos);
            holder.bindItem(item);
            // The holder is registered after bindItem, so the map only points at holders already
            // showing this task.
            this.holdersByDownloadId.put(item.downloadId, holder);
        }
    }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup adrow;
        AdViewHolder holder;
        // Ad layers are added in a fixed order: AdMob layer 1, then the alternate AdMob layer,
        // then in-house.
        if (viewType == 2) {
            adrow = (ViewGroup) h8_2.g(parent, R.layout.download_vc_list_item_ad, parent, false);
            holder = new AdViewHolder(adrow);
            ViewGroup adContainerView = (ViewGroup) holder.itemView;
            DownloadNativeBannerLayers layers = new DownloadNativeBannerLayers();
            List remoteLayers = AdConfig.readStringList("ads_download_native_banner_layers");
            // A layer name counts only if it is in the remote config list and survives filtering
            // against DownloadNativeBannerLayers.layers; an AdMob layer missing from the config is
            // skipped.
            List enabledLayers = ads.AdManager.filterLayers(DownloadNativeBannerLayers.layers, remoteLayers);
            if (enabledLayers.contains("DownloadNativeBanner_AdMobLayer1")) {
                // The ad sources are static fields of ads.AdManager, a different class from the
                // ads3.AdManager used in createItemList; each is created on first need and then
                // shared by every ad row.
                if (ads.AdManager.downloadNativeAd == null) {
                    ads.AdManager.downloadNativeAd = new DownloadNativeAd(0);
                }
                DownloadNativeAd layer1Source = ads.AdManager.downloadNativeAd;
                AdRequestConfig requestConfig = layers.requestConfig;
                layers.addLayer(new AdMobNativeLayer(adContainerView, layer1Source,
                        "DownloadNativeBanner_AdMobLayer1", "native_banner_downloads", requestConfig));
            }
            if (enabledLayers.contains("DownloadNativeBanner_AdMob")) {
                if (ads.AdManager.downloadNativeAdAlt == null) {
                    ads.AdManager.downloadNativeAdAlt = new DownloadNativeAd(1);
                }
                DownloadNativeAd adMobSource = ads.AdManager.downloadNativeAdAlt;
                AdRequestConfig requestConfig = layers.requestConfig;
                layers.addLayer(new AdMobNativeLayer(adContainerView, adMobSource,
                        "DownloadNativeBanner_AdMob", "native_banner_downloads", requestConfig));
            }
            // The in-house banner is always added as the last layer
            if (ads.AdManager.bannerAd == null) {
                ads.AdManager.bannerAd = new AdListProvider(1);
            }
            AdListProvider inHouseSource = ads.AdManager.bannerAd;
            layers.addLayer(new InHouseAdController(adContainerView, inHouseSource,
                    "DownloadNativeBanner_InHouse", "in_house_banner_downloads"));
            holder.adContainer = layers;
            // loadAd runs once for each created holder, after every layer has been added;
            // rebinding does not reload, because onBindViewHolder only records ad holders.
            layers.loadAd();
            return holder;
        } else if (viewType == 0) {
            adrow = (ViewGroup) h8_2.g(parent, R.layout.download_vc_list_item_download, parent, false);
            DownloadViewHolder regularHolder = new DownloadViewHolder(adrow);
            regularHolder.nameText = adrow.findViewById(R.id.name);
            regularHolder.status1Layout = adrow.findViewById(R.id.status1);
            regularHolder.stateText = adrow.findViewById(R.id.state);
            regularHolder.stateSeparator = adrow.findViewById(R.id.stateSep);
            regularHolder.etaText = adrow.findViewById(R.id.eta);
            regularHolder.status2Layout = adrow.findViewById(R.id.status2);
            regularHolder.downloadedText = adrow.findViewById(R.id.downloaded);
            regularHolder.downloadedSeparator = adrow.findViewById(R.id.downloadedSep);
            regularHolder.speedText = adrow.findViewById(R.id.speed);
            regularHolder.speedArrow = adrow.findViewById(R.id.speedArrow);
            regularHolder.errorText = adrow.findViewById(R.id.error);
            regularHolder.progressBar = adrow.findViewById(R.id.progressBar);
            regularHolder.moreActionsButton = adrow.findViewById(R.id.moreActionsButton);
            regularHolder.moreActionsButton.setOnClickListener(
                    new MoreActionsClickListener(0, regularHolder.moreActionsButton));
            return regularHolder;
        } else {
            adrow = (ViewGroup) h8_2.g(parent, R.layout.download_vc_list_item_recording, parent, false);
            RecordingViewHolder recordingHolder = new RecordingViewHolder(adrow);
            recordingHolder.nameText = adrow.findViewById(R.id.name);
            recordingHolder.status1Layout = adrow.findViewById(R.id.status1);
            recordingHolder.stateText = adrow.findViewById(R.id.state);
            recordingHolder.stateSeparator = adrow.findViewById(R.id.stateSep);
            recordingHolder.stateTimerText = adrow.findViewById(R.id.stateTimer);
            recordingHolder.status2Layout = adrow.findViewById(R.id.status2);
            recordingHolder.downloadedText = adrow.findViewById(R.id.downloaded);
            recordingHolder.timeProgressText = adrow.findViewById(R.id.timeProgress);
            recordingHolder.errorText = adrow.findViewById(R.id.error);
            recordingHolder.progressIcon = adrow.findViewById(R.id.progressIcon);
            recordingHolder.auxProgressBar = adrow.findViewById(R.id.auxProgressBar);
            recordingHolder.moreActionsButton = adrow.findViewById(R.id.moreActionsButton);
            recordingHolder.moreActionsButton.setOnClickListener(
                    new MoreActionsClickListener(1, recordingHolder.moreActionsButton));
            return recordingHolder;
        }
    }
}
