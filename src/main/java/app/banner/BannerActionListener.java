package app.banner;

import android.view.View;

import banner.BaseMessageBanner;

/**
 * An action button of a message banner. Kind 8: the close icon of the "storage not mounted"
 * message, which only takes the message away (the state is checked again on the next refresh).
 */
public final class BannerActionListener implements View.OnClickListener {

    public final BaseMessageBanner banner;
    public final int kind;

    public BannerActionListener(BaseMessageBanner banner, int kind) {
        this.banner = banner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        banner.dismiss();
    }
}
