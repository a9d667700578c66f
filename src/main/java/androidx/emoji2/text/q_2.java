package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Where the emoji font comes from: the application context and the font request that names the
 * system emoji font provider (authority, package, certificates, query).
 */
public final class q_2 {

    public final Context context;
    public final FontRequest fontRequest;

    public q_2(Context context, FontRequest fontRequest) {
        this.context = context.getApplicationContext();
        this.fontRequest = fontRequest;
    }
}
