/*
 * Controls a progress indicator on one of two controllers: kind 0 casts target to
 * FileViewContainer, and any other kind casts it to FileListFragment. Each method writes that
 * controller's progressText or progressContainer.
 */
package app.files;

import android.view.View;

import viewcontroller.BaseViewController;

public final class ViewToggler {

    public final int kind;
    public final BaseViewController target;

    public ViewToggler(BaseViewController owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    public final void setText(String text) {
        switch (kind) {
            case 0: {
                FileViewContainer fvc = (FileViewContainer)target;
                fvc.progressText.setText(text);
                break;
            }
            default: {
                FileListFragment vc = (FileListFragment)target;
                vc.progressText.setText(text);
            }
        }
    }

    public final void show() {
        switch (kind) {
            case 0: {
                FileViewContainer fvc = (FileViewContainer)target;
                // Kind 0 clears the text on both show and hide so stale progress is never
                // displayed; the other kind leaves its text unchanged.
                fvc.progressText.setText("");
                fvc.progressContainer.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                FileListFragment vc = (FileListFragment)target;
                vc.progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void hide() {
        switch (kind) {
            case 0: {
                FileViewContainer fvc = (FileViewContainer)target;
                fvc.progressText.setText("");
                // GONE rather than INVISIBLE, so the container also gives up its layout space.
                fvc.progressContainer.setVisibility(View.GONE);
                break;
            }
            default: {
                FileListFragment vc = (FileListFragment)target;
                vc.progressContainer.setVisibility(View.GONE);
            }
        }
    }
}
