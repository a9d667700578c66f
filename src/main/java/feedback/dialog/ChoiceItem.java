/*
 * Prompt tracker built from a key and a threshold, with a mutable selected index; the dialog
 * listeners store their flags in its inherited preferences.
 */
package feedback.dialog;

import app.prompt.ActionPromptTracker;

public final class ChoiceItem extends ActionPromptTracker {
    public int selectedIndex;

    public ChoiceItem(String key, int threshold) {
        super(key, threshold);
    }
}
