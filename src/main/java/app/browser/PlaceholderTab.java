/*
 * Implements BrowserTab for a tab with no live WebView. Id, title and URL come from a saved
 * PageItem, and saveState hands back the saved Bundle unchanged; the page and navigation methods
 * do nothing or return false, null, zero or an empty list. Its real work is the preview: the
 * constructor starts a type-0 CacheTask that decodes the saved thumbnail into item.icon and stores
 * a variant number in item.badgeCount. getPreviewBitmap and restoreState compare that number with
 * the current orientation to decide whether the saved image can be reused or a drawn icon must
 * take its place.
 */
package app.browser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.task.TaskCallback;
import colors.ColorUtils;
import app.util.ContextUtils;
import app.fetch.ExecutorPools;
import media.GenericMultiPlayList;
import http.Request;
import app.browser.model.PageItem;
import adblock.FilterResult;
import app.browser.startpage.AuxView;
import tabs.BrowserTab;

import java.util.ArrayList;
import java.util.List;

import valnonix.apps.vd.R;

/**
 * Stand-in tab that only holds a saved page item and draws its thumbnail.
 */
public final class PlaceholderTab implements BrowserTab
{
    /**
     * Shared with the background CacheTask, which writes icon and badgeCount on its worker thread,
     * so icon can still be null here until that load has run.
     */
    public final PageItem item;
    public final Bundle state;
    /**
     * Supplies the preview size, the context for resources, and the two views whose visibility
     * decides the icon colour.
     */
    public final TabPreviewRenderer host;

    public PlaceholderTab(PageItem item, Bundle state, TabPreviewRenderer previewBuilder)
    {
        this.item = item;
        this.state = state;
        this.host = previewBuilder;

        // load the saved thumbnail in the background
        if (item.icon == null) {
            // Type 0 makes the task read its payload as a PageItem, so the payload is set before
            // the task is executed.
            CacheTask bgLoader = new CacheTask(0);
            bgLoader.payload = item;

            // The type-0 branch casts its arguments to Void[], and this empty Void array satisfies
            // that cast.
            bgLoader.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
        }
    }

    // --- Tab methods

    @Override
    public final int getId() {
        return item.id;
    }

    @Override
    public final String getTitle() {
        return this.item.label;
    }

    @Override
    public final String getUrl()
    {
        return this.item.url;
    }

    @Override
    public final String getUrlText()
    {
        return this.item.url;
    }

    @Override
    public final boolean isIncognito() {
        return this.item.visible;
    }

    @Override
    public final Bundle saveState() {
        return this.state;
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final boolean isCurrent(WebView webView) {
        return false;
    }

    @Override
    public final void goBack() {
        // nothing
    }

    @Override
    public final boolean canGoForward() {
        return false;
    }

    @Override
    public final void loadUrl(String uriString) {
        // nothing
    }

    @Override
    public final void setUrl(String url) {
    }

    @Override
    public final boolean hasExtension(String url) {
        return false;
    }

    @Override
    public final void addMediaItem(String url, final GenericMultiPlayList option) {
    }

    @Override
    public final void loadWithCallback(String url, final Request source, final TaskCallback adapter) {
    }

    @Override
    public final boolean hasItems() {
        return false;
    }

    @Override
    public final boolean isPrivate() {
        return false;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void findInPage(String frameUrl) {
    }

    @Override
    public final void loadWithoutCallback(String frameUrl, final Request data) {
    }

    @Override
    public final void reload() {
    }

    @Override
    public final void addRequestFilter(String url) {
    }

    @Override
    public final void handleRequest(String url, final Request data) {
    }

    @Override
    public final void setTitle(String frameUrl) {
    }

    @Override
    public final void recordHistory(String myLoc) {
    }

    @Override
    public final void findNext() {
    }

    @Override
    public final void clearBrowsingData() {
    }

    @Override
    public final void onUrlChanged(String myUrl) {
    }

    @Override
    public final void goForward() {
    }

    @Override
    public final void resumeTab() {
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    @Override
    public final boolean isResumed() {
        return false;
    }

    @Override
    public final boolean needsDesktopUserAgent(String origin) {
        return false;
    }

    @Override
    public final List getItems() {
        // A new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final void refreshDarkening() {
    }

    @Override
    public final void onFocusLost() {
    }

    @Override
    public final void setLoading(boolean show) {
    }

    // --- Screenshot helpers

    /**
     * Returns the saved thumbnail if it matches the current orientation,
     * otherwise draws a placeholder bitmap.
     */
    @Override
    public final Bitmap getPreviewBitmap() {
        // badgeCount holds the variant number the loader found (1 or 2). It is compared with
        // Configuration.orientation, where 1 means portrait and 2 landscape, so a saved image is
        // reused only when its number matches the current orientation.
        Bitmap preview = this.item.icon;

        int viewMode = Resources.getSystem().getConfiguration().orientation;

        if (preview != null && this.item.badgeCount == viewMode)
            return preview;

        // Without a size no bitmap can be made, so callers must handle a null preview.
        PreviewSize previewSize = host.computePreviewSize();
        if (previewSize == null)
            return null;

        Bitmap.Config previewConfig = TabPreviewRenderer.PREVIEW_CONFIG;
        Bitmap previewBitmap = Bitmap.createBitmap(previewSize.width, previewSize.height, previewConfig);

        {
            // The icon is a square whose side equals the longer side of the preview, centred, so
            // it overflows the shorter side. For example, a 300x200 preview gives dimension 300,
            // xOffset 0 and yOffset -50, so the bounds are (0,-50) to (300,250).
            int dimension = Math.max(previewSize.width, previewSize.height);

            int xOffset = (previewSize.width - dimension) / 2;
            int yOffset = (previewSize.height - dimension) / 2;

            Context context = host.context;
            Drawable notChangedMark = ContextUtils.getDrawable(context, R.drawable.ic_internet_black_24dp);
            notChangedMark.getClass(); // null check

            // pick one of the two layers that is currently visible
            View activeLayer;
            if (host.primaryView.getVisibility() == View.VISIBLE)
                activeLayer = host.primaryView;
            else if (host.secondaryView.getVisibility() == View.VISIBLE)
                activeLayer = host.secondaryView;
            else
                activeLayer = host.primaryView;

            // SRC_IN keeps the icon's shape and replaces its colour with colorOnPrimary resolved
            // from the chosen view's theme.
            int iconColor = ColorUtils.resolveColor(R.attr.colorOnPrimary, activeLayer);
            notChangedMark.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
            notChangedMark.setBounds(xOffset, yOffset, xOffset + dimension, yOffset + dimension);

            Canvas outCtx = new Canvas(previewBitmap);
            // PaintFlagsDrawFilter(0, DITHER_FLAG) clears no paint flags and sets dithering, so
            // drawing onto a 16-bit RGB_565 bitmap is dithered.
            if (previewConfig == Bitmap.Config.RGB_565)
                outCtx.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.DITHER_FLAG));

            // compositeColors lays its first argument over its second, so the fill is the tertiary
            // on-background colour blended over the theme's colorBackground.
            outCtx.drawColor(androidx.core.graphics.ColorUtils.compositeColors(
                    androidx.core.content.ContextCompat.getColorStateList(context, R.color.on_background_variant_tertiary).getDefaultColor(),
                    ColorUtils.resolveColor(context, android.R.attr.colorBackground, "t")));

            notChangedMark.draw(outCtx);
        }

        return previewBitmap;
    }

    /**
     * Checks if the saved thumbnail is missing or made for another orientation.
     */
    @Override
    public final boolean restoreState() {
        // Uses the same test as getPreviewBitmap, so it returns true exactly when that method
        // would draw a new bitmap instead of returning the saved one.
        if (this.item.icon != null &&
                this.item.badgeCount == Resources.getSystem().getConfiguration()
                .orientation)
            return false;

        return true;
    }

    // --- unused methods

    @Override
    public final void clearPendingRequests() {
    }

    @Override
    public final void navigateToHome() {
    }

    @Override
    public final void findPrevious() {
    }

    @Override
    public final void showBlocked(FilterResult result) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void clearSearch() {
    }

    @Override
    public final void setUserAgent(final String str) {
    }

    @Override
    public final AuxView getCurrentExtension() {
        return null;
    }

    @Override
    public final void setCallback(final TaskCallback task) {
    }

    @Override
    public final WebView getWebView() {
        return null;
    }
}
