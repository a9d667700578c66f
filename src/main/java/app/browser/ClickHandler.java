/*
 * Routes a view click to one of three search actions on the owning UrlBarTab: action 0 hides the
 * search, action 1 goes to the previous match, and any other value goes to the next match.
 */
package app.browser;

import android.view.View;

public final class ClickHandler implements View.OnClickListener
{
    public final int action;
    public final UrlBarTab owner;

    public ClickHandler(UrlBarTab owner, final int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View button)
    {
        UrlBarTab tabRef;

        switch (this.action)
        {
        default:
            tabRef = owner;
            tabRef.findNext();
            break;
        case 1:
            tabRef = owner;
            tabRef.findPrevious();
            break;
        case 0:
            tabRef = owner;
            tabRef.hideSearch();
        }
    }
}
