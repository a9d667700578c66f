package app.parser;

import java.util.ArrayList;

/**
 * The parse errors kept for one parse, up to maxSize of them. With maxSize 0 nothing is kept.
 */
public final class ParseErrorList extends ArrayList<String> {
    public final int maxSize;

    public ParseErrorList(int maxSize) {
        super(Math.min(maxSize, 16));
        this.maxSize = maxSize;
    }

    public static ParseErrorList noTracking() {
        return new ParseErrorList(0);
    }

    public boolean canAddError() {
        return size() < maxSize;
    }

    /**
     * Records an error at the reader's position when there is room left.
     */
    public void error(int position, String message) {
        if (canAddError()) {
            add("<" + position + ">: " + message);
        }
    }
}
