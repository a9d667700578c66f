package shortcuts;

import app.actions.Checker;
import app.bookmarks.TaggedHolder;
import app.shortcuts.ShortcutsAdapter;

/**
 * The tutorial entry of the start page's shortcuts: show() opens the tutorial; tutorialState is
 * the start page's tutorial chip (null when the page shows none), which is hidden once used.
 */
public final class TutorialController {

    public final ShortcutsAdapter adapter;
    public final TaggedHolder tutorialState;

    public TutorialController(ShortcutsAdapter adapter) {
        this.adapter = adapter;
        this.tutorialState = adapter.controller != null ? adapter.controller.adjustedSpeedChip : null;
    }

    public void show() {
        Checker.openTutorial(adapter.activity);
    }
}
