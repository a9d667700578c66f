/*
 * Concrete tutorial slide with no behavior of its own. A static factory stores the title,
 * description, drawable, optional tint and vector flag as its arguments.
 */
package app.tutorial;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Fragment displays info slide with title, description and drawable(or image)
 */
public class SlideFragment extends TutorialSlideFragment {
	/**
	 * The arguments have to be set before creation, because the base onCreate throws when they are
	 * missing.
	 */
	public static SlideFragment newInstance(@StringRes int title, @StringRes int description, @DrawableRes int drawable, @ColorInt Integer tintRes, boolean isVectorDrawable) {
		SlideFragment slideFragment = new SlideFragment();
		slideFragment.setArguments(TutorialSlideFragment.createArguments(title, description, drawable, tintRes, isVectorDrawable));
		return slideFragment;
	}
}
