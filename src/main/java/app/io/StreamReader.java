package app.io;

import java.io.DataInputStream;
import java.io.IOException;

/** Reader that deserializes an object from an input stream. */
public interface StreamReader {
    /** Reads a {@link StreamWriter} from {@code in}. */
    StreamWriter read(DataInputStream in) throws IOException;
}
