package app.matching;

import java.util.ArrayList;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 * A condition made of other conditions (all of them: AndMatcher, any of them: OrMatcher). count
 * is how many of conditions are checked.
 */
public abstract class Matcher2 extends Evaluator {

    public final ArrayList<Evaluator> conditions = new ArrayList<>();
    public int count;

    @Override
    public abstract boolean matches(Element root, Element element);
}
