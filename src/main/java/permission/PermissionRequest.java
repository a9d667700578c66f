package permission;

/**
 * The values one screen action keeps together; kind names the action: 17 asks for the storage
 * permission (activity or fragment, the permission checker, the callback told of the answer),
 * 11 opens a chosen link of a download item (activity, item, callback = the launcher), 28 the
 * search overlay of a file list (its view, the toolbar container, the callback filtering the
 * list). flag is the action's switch where it has one.
 */
public final class PermissionRequest {

    public final int kind;
    public boolean flag;

    public Object activity;
    public Object fragment;
    public Object checker;
    public Object contextHolder;
    public Object callback;
    public Object item;
    public Object view;
    public Object container;

    public PermissionRequest(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
