package app.spinner;

import android.view.View;
import android.widget.AdapterView;

import app.storage.bar.StorageBarController;

/**
 * Listens to a storage spinner (kind 1: the files view's storage bar) and hands the chosen
 * position to its controller.
 */
public final class StorageItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Object target;
    public final int kind;

    public StorageItemSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((StorageBarController) target).onStorageSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
