package app.bridge;

import java.util.concurrent.CopyOnWriteArrayList;

import app.views.ViewNode;

/**
 * The views whose pages are told their native view hierarchy (HierarchyUpdateTask), each as a
 * ViewNode. instance is the registry in use, or null while there is none.
 */
public final class ViewRegistry {

    public static ViewRegistry instance;

    public final CopyOnWriteArrayList<ViewNode> nodes = new CopyOnWriteArrayList<>();
}
