package callback;

import adrequest.AdRequestConfig;

import ui.popup.PopupItemListener;
import ui.popup.PopupMenuHolder;

/**
 * Built around one owner and plays the role that owner needs: for a PopupMenuHolder it is the
 * menu callback that hands a chosen item to the holder's onOptionSelected; for an interstitial
 * GateChain it is the layer listener (AdRequestConfig kind 22).
 */
public final class ProviderHolder extends AdRequestConfig implements PopupItemListener {

    public ProviderHolder(Object owner) {
        super(owner, 22);
    }

    @Override
    public boolean onItemSelected(int itemId) {
        return ((PopupMenuHolder) task).onOptionSelected(itemId);
    }
}
