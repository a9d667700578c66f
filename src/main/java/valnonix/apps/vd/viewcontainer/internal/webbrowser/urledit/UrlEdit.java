/*
 * Address text field that keeps its own list of text watchers, so text can be replaced without
 * notifying them, and installs one CompositeKeyListener as its only OnKeyListener.
 */
package valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.google.android.material.textfield.TextInputEditText;

import app.core.AbstractEncoder;

import input.CompositeKeyListener;

import java.util.ArrayList;
import java.util.List;

public class UrlEdit extends TextInputEditText {

    @NonNull
    public final CompositeKeyListener keyListener;
    @Nullable
    public ArrayList<TextWatcher> textWatchers;

    public UrlEdit(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.keyListener = new CompositeKeyListener();
        this.keyListener.listeners = new ArrayList<>();

        // A background from d_2.Z replaces the default only when it is non-null.
        Drawable background = d_2.Z(context, attrs);
        if (background != null) {
            setBackground(background);
        }

        // super is called because this class's setOnKeyListener throws; further key handlers go
        // into keyListener.listeners instead.
        super.setOnKeyListener(this.keyListener);
    }

    private List<TextWatcher> getTextWatchers() {
        // The list is created lazily with room for four. A watcher added twice is kept twice, and
        // each remove drops one occurrence.
        if (this.textWatchers == null) {
            this.textWatchers = new ArrayList<>(4);
        }

        return this.textWatchers;
    }

    @Override
    public final void addTextChangedListener(TextWatcher watcher) {
        this.getTextWatchers().add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public final void removeTextChangedListener(TextWatcher watcher) {
        this.getTextWatchers().remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        throw new UnsupportedOperationException();
    }

    public void setTextSilent(CharSequence text) {
        // Watchers are detached through super so the mirrored list stays intact for reattaching
        // them after setText.
        for (TextWatcher watcher : this.getTextWatchers()) {
            super.removeTextChangedListener(watcher);
        }

        super.setText(text);

        for (TextWatcher watcher : this.getTextWatchers()) {
            super.addTextChangedListener(watcher);
        }

    }

    public void setUrlSilent(CharSequence urlSequence) {
        String url = urlSequence.toString();
        if (url != null) {
            url = url.replaceAll("/+$", ""); // remove trailing slashes
        } else {
            url = "";
        }

        // A web address is shown without its scheme.
        String text = AbstractEncoder.isHttps(url) ? AbstractEncoder.stripScheme(url) : url;
        setTextSilent(text);
    }

}
