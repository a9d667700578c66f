package app.parser;

import java.util.Locale;

import org.jsoup.parser.ParseSettings;

/**
 * Whether the parser keeps the case of tag and attribute names. HTML lower-cases both.
 */
public final class ParserSettings {
    public static final ParserSettings htmlDefaults = new ParserSettings(false, false);

    public final boolean preserveTagCase;
    public final boolean preserveAttributeCase;

    public ParserSettings(boolean preserveTagCase, boolean preserveAttributeCase) {
        this.preserveTagCase = preserveTagCase;
        this.preserveAttributeCase = preserveAttributeCase;
    }

    public String normalizeTag(String name) {
        name = name.trim();
        return preserveTagCase ? name : lowerCase(name);
    }

    /**
     * The same settings in the form jsoup's Tag lookup takes.
     */
    public ParseSettings toParseSettings() {
        return preserveTagCase || preserveAttributeCase ? new ParseSettings(preserveTagCase, preserveAttributeCase) : ParseSettings.htmlDefault;
    }

    static String lowerCase(String text) {
        return text == null ? null : text.toLowerCase(Locale.ENGLISH);
    }
}
