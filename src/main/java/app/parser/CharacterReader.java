package app.parser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Locale;

/**
 * Reads the HTML input character by character for the tokeniser. The input is read in chunks of
 * bufferSize. Short strings taken from the input go through cache, so repeated tag and attribute
 * names share one String; a null cache turns that off.
 */
public final class CharacterReader {
    public static final char EOF = (char) -1;
    private static final int MAX_CACHED_LENGTH = 12;

    public String[] cache = new String[512];
    private char[] input;
    private int length;
    private int pos;
    private int mark = -1;

    public CharacterReader(Reader reader, int bufferSize) {
        StringBuilder builder = new StringBuilder(bufferSize);
        char[] chunk = new char[bufferSize];
        try (Reader in = reader) {
            int read;
            while ((read = reader.read(chunk, 0, chunk.length)) != -1) {
                builder.append(chunk, 0, read);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        length = builder.length();
        input = new char[length];
        builder.getChars(0, length, input, 0);
    }

    /**
     * Drops the input and the string cache once parsing is done.
     */
    public void release() {
        input = null;
        length = 0;
        pos = 0;
        cache = null;
    }

    public int pos() {
        return pos;
    }

    public boolean isEmpty() {
        return pos >= length;
    }

    public char current() {
        return pos >= length ? EOF : input[pos];
    }

    public char consume() {
        char value = pos >= length ? EOF : input[pos];
        pos++;
        return value;
    }

    public void unconsume() {
        if (pos < 1) {
            throw new IllegalStateException("No buffer left to unconsume.");
        }
        pos--;
    }

    public void advance() {
        pos++;
    }

    public void mark() {
        mark = pos;
    }

    public void rewindToMark() {
        if (mark == -1) {
            throw new IllegalStateException("Mark invalid");
        }
        pos = mark;
        mark = -1;
    }

    /**
     * Consumes up to, not including, the given character, or to the end.
     */
    public String consumeTo(char c) {
        int start = pos;
        while (pos < length && input[pos] != c) {
            pos++;
        }
        return take(start);
    }

    public String consumeTo(String sequence) {
        int offset = indexOf(sequence);
        if (offset == -1) {
            return consumeToEnd();
        }
        String consumed = cacheString(pos, offset);
        pos += offset;
        return consumed;
    }

    public String consumeToAny(char... chars) {
        int start = pos;
        outer:
        while (pos < length) {
            char c = input[pos];
            for (char seek : chars) {
                if (c == seek) {
                    break outer;
                }
            }
            pos++;
        }
        return take(start);
    }

    public String consumeToEnd() {
        int start = pos;
        pos = length;
        return take(start);
    }

    /**
     * Character data up to the next '&', '<' or NUL.
     */
    public String consumeData() {
        return consumeToAny('&', '<', '\u0000');
    }

    /**
     * A tag name ends at whitespace, '/', '>' or the end of input.
     */
    public String consumeTagName() {
        return consumeToAny('\t', '\n', '\r', '\f', ' ', '/', '>');
    }

    public String consumeLetterSequence() {
        int start = pos;
        while (pos < length && Character.isLetter(input[pos])) {
            pos++;
        }
        return take(start);
    }

    public String consumeLetterThenDigitSequence() {
        int start = pos;
        while (pos < length && Character.isLetter(input[pos])) {
            pos++;
        }
        while (pos < length && input[pos] >= '0' && input[pos] <= '9') {
            pos++;
        }
        return take(start);
    }

    public String consumeDigitSequence() {
        int start = pos;
        while (pos < length && input[pos] >= '0' && input[pos] <= '9') {
            pos++;
        }
        return take(start);
    }

    public String consumeHexSequence() {
        int start = pos;
        while (pos < length && Character.digit(input[pos], 16) != -1) {
            pos++;
        }
        return take(start);
    }

    /**
     * Raw text up to the end tag {@code </name} (any case), used inside script, style, title and
     * textarea.
     */
    public String consumeRawTextUntilEndTag(String name) {
        String closing = "</" + name.toLowerCase(Locale.ENGLISH);
        int start = pos;
        while (pos < length) {
            if (input[pos] == '<' && matchesIgnoreCase(closing)) {
                char after = pos + closing.length() < length ? input[pos + closing.length()] : EOF;
                if (after == EOF || after == '>' || after == '/' || after == ' ' || after == '\t' || after == '\n' || after == '\r' || after == '\f') {
                    break;
                }
            }
            pos++;
        }
        return take(start);
    }

    public boolean matches(char c) {
        return pos < length && input[pos] == c;
    }

    public boolean matches(String sequence) {
        int count = sequence.length();
        if (count > length - pos) {
            return false;
        }
        for (int offset = 0; offset < count; offset++) {
            if (sequence.charAt(offset) != input[pos + offset]) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesIgnoreCase(String sequence) {
        int count = sequence.length();
        if (count > length - pos) {
            return false;
        }
        for (int offset = 0; offset < count; offset++) {
            if (Character.toUpperCase(sequence.charAt(offset)) != Character.toUpperCase(input[pos + offset])) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesLetter() {
        return pos < length && Character.isLetter(input[pos]);
    }

    public boolean matchesDigit() {
        return pos < length && input[pos] >= '0' && input[pos] <= '9';
    }

    public boolean matchConsume(String sequence) {
        if (matches(sequence)) {
            pos += sequence.length();
            return true;
        }
        return false;
    }

    public boolean matchConsumeIgnoreCase(String sequence) {
        if (matchesIgnoreCase(sequence)) {
            pos += sequence.length();
            return true;
        }
        return false;
    }

    private int indexOf(String sequence) {
        char first = sequence.charAt(0);
        for (int offset = pos; offset < length; offset++) {
            if (input[offset] != first) {
                continue;
            }
            int i = offset + 1;
            int last = i + sequence.length() - 1;
            if (offset < length && last <= length) {
                for (int j = 1; i < last && sequence.charAt(j) == input[i]; i++, j++) {
                    // compare the rest of the sequence
                }
                if (i == last) {
                    return offset - pos;
                }
            }
        }
        return -1;
    }

    private String take(int start) {
        return start < pos ? cacheString(start, Math.min(pos, length) - start) : "";
    }

    /**
     * Strings of up to 12 characters are shared through the cache, keyed by their hash.
     */
    private String cacheString(int start, int count) {
        if (count > MAX_CACHED_LENGTH || cache == null) {
            return new String(input, start, count);
        }
        if (count < 1) {
            return "";
        }
        int hash = 0;
        for (int i = 0; i < count; i++) {
            hash = 31 * hash + input[start + i];
        }
        int index = hash & (cache.length - 1);
        String cached = cache[index];
        if (cached != null && cached.length() == count) {
            boolean same = true;
            for (int i = 0; i < count && same; i++) {
                same = cached.charAt(i) == input[start + i];
            }
            if (same) {
                return cached;
            }
        }
        String created = new String(input, start, count);
        cache[index] = created;
        return created;
    }
}
