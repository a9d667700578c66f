/*
 * Handles text edits for several kinds of target, with all of the work done in onTextChanged. Kind
 * 0 runs a find-in-page search on a UrlBarTab, 1 refilters a file browser list, 2 clears a
 * TextInputLayout error, 3 copies typed text into the start page's address editor, 4 filters
 * browser history, and any other kind forwards the text to SearchView's own query handling. The
 * before and after callbacks do no work.
 */
package app.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchViews;

import com.google.android.material.textfield.TextInputLayout;

import callbacks.AdapterCallback;
import app.filebrowser.FileBrowserAdapter;
import filtering.FilterState;
import permission.PermissionRequest;
import app.browser.startpage.StartPageViewController;

import java.util.ArrayList;

import valnonix.apps.vd.viewcontainer.internal.webbrowser.activity.BrowserHistoryActivity;

/*
 * Implementation of multiple watchers in one to reuse simple callbacks.
 */
public final class SearchTextWatcher implements TextWatcher
{
    /**
     * kind picks the branch in onTextChanged, and each branch casts target to the type it expects,
     * so a target of the wrong type for its kind fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SearchTextWatcher(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence textText, int replacementStart, int charsReplaced, int freshCharsCount)
    {
        int currentKind = kind;
    }

    @Override
    public final void onTextChanged(CharSequence textText, int replacementStart, int charsReplaced, int freshCharsCount)
    {
        switch (kind)
        {
        case 0:
            ((UrlBarTab) target).findInPage(textText.toString());
            break;
        case 1:
            {
                // The target's callback supplies the adapter. Its filter state is applied to the
                // query, and the filtered result becomes the adapter's visible list.
                AdapterCallback callback = (AdapterCallback) ((PermissionRequest) target).callback;
                String query = textText.toString();
                FileBrowserAdapter itemsAdapter = (FileBrowserAdapter) callback.adapter;
                FilterState itemFilter = itemsAdapter.filterState;
                itemFilter.applyFilter(query);
                itemsAdapter.filteredItems = (ArrayList) itemFilter.filteredItems;
                // Selection and checked items are cleared because their positions refer to the
                // list as it was before filtering. The list is then redrawn.
                itemsAdapter.clearSelection();
                itemsAdapter.checkedItems.clear();
                itemsAdapter.notifyDataSetChanged();
                break;
            }
        case 2:
            {
                ((TextInputLayout) target).setError(null);
                ((TextInputLayout) target).setErrorEnabled(false);
                break;
            }
        case 3:
            {
                // A change with start, removed count and added count all zero inserts nothing and
                // is ignored. Typing a first character (start 0, removed 0, added 1) passes the
                // check, opens the editor, copies the full text into it, and puts the cursor at
                // the end.
                if (replacementStart == 0 && charsReplaced == 0 && freshCharsCount == 0)
                    break;

                StartPageViewController startPageRef = (StartPageViewController) target;
                startPageRef.setEditorVisible(true);
                startPageRef.urlEdit.setText(textText);
                startPageRef.urlEdit.setSelection(textText.length());
                break;
            }
        // The history adapter's filter receives the whole current text on every change.
        case 4:
            {
                ((BrowserHistoryActivity) target).historyAdapter.historyFilter.filter(textText.toString());
                break;
            }
        default:
            {
                SearchView searchViewRef = (SearchView) target;

                // The library's own query update, as SearchView's internal watcher runs it.
                SearchViews.onTextChanged(searchViewRef, textText);
                textText.toString();
                break;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable textText)
    {
        int currentKind = kind;
    }

    private final void afterFindQueryChanged(Editable textText) {
    }

    private final void afterFileFilterChanged(Editable textText) {
    }

    private final void afterErrorInputChanged(Editable textText) {
    }

    private final void afterAddressChanged(Editable textText) {
    }

    private final void afterHistoryQueryChanged(Editable textText) {
    }

    private final void afterSearchQueryChanged(Editable textText) {
    }

    private final void beforeFindQueryChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }

    private final void beforeFileFilterChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }

    private final void beforeErrorInputChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }

    private final void beforeAddressChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }

    private final void beforeHistoryQueryChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }

    private final void beforeSearchQueryChanged(int replacementStart, int charsReplaced, int freshCharsCount, CharSequence textText) {
    }
}
