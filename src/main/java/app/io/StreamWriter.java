package app.io;

import java.io.DataOutputStream;
import java.io.IOException;

/** Writer that serializes an object to the output stream. */
public interface StreamWriter {
    /** Writes an object to {@code out}. */
    void write(DataOutputStream out) throws IOException;
}
