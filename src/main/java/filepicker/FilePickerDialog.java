/*
 * Reads its settings from the activity-scoped view model and keeps one RecyclerView per opened
 * directory in listStack, all inside a single container where only the top list is visible.
 * openDirectory pushes a new list with a fresh adapter and hides the previous one. The go-up
 * listener pops lists or reopens the parent. After each push or pop, the empty-message views are
 * updated from the top adapter. The dialog view is built once and shared by onCreateDialog and
 * onCreateView.
 */
package filepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import com.google.android.material.textfield.TextInputLayout;

import dialogs.DialogBuilder;

import app.decor.InsetItemDecoration;

import app.core3.ResourceDispatcher;

import app.divider.ComponentContainer;

import app.mime.MimeTypes;

import java.io.FilenameFilter;
import java.util.ArrayList;

import app.dialog3.MobileDataClickListener;

import text.Strings;

import valnonix.apps.vd.R;

import paths.PathFormatter;

import androidx.lifecycle.ViewModelProvider;

import app.browser.SearchTextWatcher;

/* Dialog fragment that allows navigation through the filesystem and picking of a file
   with optional filtering. */
public class FilePickerDialog extends DialogFragment {

    /**
     * Copied from the view model in onAttach and read when onStart opens the first list.
     */
    public String initialDirectory;
    public boolean showHeader;
    /**
     * Lists opened so far, oldest first; the last added is treated as the top by getCurrentList.
     */
    public final ArrayList listStack;

    public View dialogView;
    public View emptyMsgContainer;
    public View emptyMsgSpacer;
    public TextView emptyMsgHeader;
    public FrameLayout listContainer;

    {
        this.listStack = new ArrayList();
    }

    /**
     * Each call makes a new adapter and list instead of reusing one, so going back can reveal the
     * earlier list as it was.
     */
    public final void openDirectory(String path) {
        Context context = requireContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        FilePickerViewModel vm = getViewModel();
        FragmentActivity activity = requireActivity();
        FilenameFilter filter = vm.fileFilter;
        PathFormatter formatter = vm.pathFormatter;
        boolean showHeader = this.showHeader;
        ResourceDispatcher callback = new ResourceDispatcher(this, 7);
        FileListAdapter adapter = new FileListAdapter();
        adapter.activity = activity;
        adapter.layoutManager = layoutManager;
        adapter.currentDirectory = path;
        adapter.fileFilter = filter;
        adapter.pathFormatter = formatter;
        adapter.showHeader = showHeader;
        adapter.navigationCallback = callback;
        // Entries must exist before the list is attached and before updateEmptyState reads them.
        adapter.entries = adapter.listFiles();

        d1_2 observer = new d1_2(this, 8);
        adapter.registerAdapterDataObserver(observer);

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        int listLayout = R.layout.dialog_file_picker_list;
        RecyclerView list = (RecyclerView) inflater.inflate(listLayout, null);

        FileListAdapter fileListAdapter = adapter;
        String displayPath = fileListAdapter.pathFormatter.transformPath(fileListAdapter.currentDirectory);

        // Follows the same showHeader setting as the adapter's header row.
        if (this.showHeader) {
            this.emptyMsgHeader.setVisibility(View.VISIBLE);
            this.emptyMsgHeader.setText(displayPath);
        } else {
            this.emptyMsgHeader.setVisibility(View.GONE);
        }

        list.setAdapter(fileListAdapter);
        list.setLayoutManager(layoutManager);

        context = requireContext();
        ComponentContainer divider = new ComponentContainer(context);
        int margin = R.dimen.filePickerItemDividerStart;
        divider.setDividerInsetStart(margin);
        margin = R.dimen.filePickerItemDividerEnd;
        divider.setDividerInsetEnd(margin);
        InsetDrawable decoration = divider.build();
        list.addItemDecoration(new InsetItemDecoration(decoration, true));

        // Hiding has to happen before the push, while the old list is still on top; hidden lists
        // stay in the container for going back.
        if (this.listStack.size() > 0)
            this.getCurrentList().setVisibility(View.GONE);

        this.listStack.add(list);
        this.listContainer.addView(list);
        // Runs after the push so it reads the new adapter.
        this.updateEmptyState();
    }

    /**
     * The null check makes repeated calls harmless; onCreateDialog and onCreateView both call this
     * and must get the same view.
     */
    public final void buildDialogView() {
        if (this.dialogView != null)
            return;

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        int dialogLayout = R.layout.dialog_file_picker;
        View view = inflater.inflate(dialogLayout, null);
        this.dialogView = view;

        FilePickerViewModel vm = this.getViewModel();

        int listRes = R.id.listContainer;
        this.listContainer = (FrameLayout) view.findViewById(listRes);
        int msgRes = R.id.emptyMsgContainer;
        this.emptyMsgContainer = view.findViewById(msgRes);
        int headerRes = R.id.emptyMsgHeader;
        this.emptyMsgHeader = (TextView) view.findViewById(headerRes);
        int spacerRes = R.id.emptyMsgSpacerItem;
        this.emptyMsgSpacer = view.findViewById(spacerRes);

        // The create-file row stays hidden unless the view model allows it; its listener acts on
        // whichever list is on top when pressed.
        if (vm.allowCreateFile) {
            int layoutRes = R.id.fileNameLayout;
            TextInputLayout textInput = (TextInputLayout) view.findViewById(layoutRes);
            int fieldRes = R.id.fileName;
            EditText editText = (EditText) textInput.findViewById(fieldRes);
            editText.addTextChangedListener(new SearchTextWatcher(textInput, 2));

            String defaultName = vm.defaultFileName;
            // A null or empty default leaves the field blank.
            String text = defaultName != null && !defaultName.isEmpty()
                    ? vm.defaultFileName : "";
            editText.setText(text);

            int buttonRes = R.id.createFileButton;
            CreateFileListener listener = new CreateFileListener(this, textInput, editText);
            View button = view.findViewById(buttonRes);
            button.setOnClickListener(listener);
            View createContainer = view.findViewById(R.id.createFileContainer);
            createContainer.setVisibility(View.VISIBLE);
        }
    }

    public final RecyclerView getCurrentList() {
        return (RecyclerView) Strings.getFromEnd(1, this.listStack);
    }

    public final FileListAdapter getCurrentAdapter() {
        return (FileListAdapter) this.getCurrentList().getAdapter();
    }

    public final FilePickerViewModel getViewModel() {
        // Scoped to the activity, so each call returns the instance the caller filled in before
        // showing the dialog.
        return (FilePickerViewModel) new ViewModelProvider(requireActivity()).get(FilePickerViewModel.class);
    }

    public final void updateEmptyState() {
        FileListAdapter adapter = this.getCurrentAdapter();
        View emptyContainer = this.emptyMsgContainer;
        boolean empty = adapter.entries.isEmpty();
        // 0 and 8 are the values of View.VISIBLE and View.GONE.
        int emptyVisibility = empty ? 0 : 8;
        emptyContainer.setVisibility(emptyVisibility);
        int spacerVisibility = 8;
        // The spacer shows only for an empty non-root directory, the case where the adapter still
        // shows a go-up row.
        if (adapter.entries.isEmpty()) {
            String root = MimeTypes.ROOT;
            if (!adapter.currentDirectory.equals(root))
                spacerVisibility = 0;
        }
        this.emptyMsgSpacer.setVisibility(spacerVisibility);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        FilePickerViewModel vm = this.getViewModel();
        this.initialDirectory = vm.initialDirectory;
        this.showHeader = vm.showHeader;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.buildDialogView();
        com.vungle.ads.internal.presenter.f_2 positiveListener = new com.vungle.ads.internal.presenter.f_2(this, 6);
        MobileDataClickListener negativeListener = new MobileDataClickListener(1);
        FilePickerViewModel vm = this.getViewModel();
        Context context = requireContext();
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(vm.title);
        builder.setView(this.dialogView);
        int positiveRes = R.string.filePickerDialogPositiveButton;
        builder.setPositiveButton(positiveRes, positiveListener);
        int negativeRes = R.string.filePickerDialogNegativeButton;
        builder.setNegativeButton(negativeRes, negativeListener);
        return builder.create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.buildDialogView();
        return this.dialogView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        boolean empty = this.listStack.isEmpty();
        // Opening only when the stack is empty keeps a restart from pushing the initial directory
        // again on top of the user's navigation.
        if (empty)
            this.openDirectory(this.initialDirectory);
    }
}
