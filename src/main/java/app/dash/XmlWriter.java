/*
 * Wraps a BufferedWriter that writes each string followed by the platform line separator;
 * MpdWriter takes the parent directory of indent as its base path.
 */
package app.dash;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;

public final class XmlWriter implements Closeable {
    public String indent;
    public BufferedWriter writer;

    public final void writeLine(final String str) throws IOException {
        this.writer.write(str);
        this.writer.newLine();
    }

    @Override
    public final void close() throws IOException {
        this.writer.close();
    }
}
