package app.views;

import app.viewstate.ViewState;

/**
 * One registered view: its id (the tag hierarchy updates name it by) and the state of what it has
 * been sent.
 */
public final class ViewNode {
    public final Object id;
    public final ViewState viewState;

    public ViewNode(Object id, ViewState viewState) {
        this.id = id;
        this.viewState = viewState;
    }
}
