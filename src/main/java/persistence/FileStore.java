package persistence;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.App;
import app.analytics.AnalyticsReporter;

/**
 * Files kept in the app's private files folder (rootDir), each found by a name that getFileName
 * turns into its file name. Reads give null for a file that is missing or cannot be read.
 */
public class FileStore {

    /** The application whose files folder holds the files. */
    public final Object context;

    /** The folder the files are in. */
    public final Object rootDir;

    public FileStore() {
        this.context = App.application;
        this.rootDir = ((Application) this.context).getFilesDir();
    }

    /** The file name a stored item has; subclasses add their extension. */
    public String getFileName(String name) {
        return name;
    }

    public final File fileOf(String name) {
        return new File((File) this.rootDir, getFileName(name));
    }

    public boolean exists(String name) {
        return fileOf(name).exists();
    }

    /** The file's bytes, or null when it is missing or unreadable. */
    public byte[] read(String name) {
        File file = fileOf(name);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return bytes;
        } catch (FileNotFoundException missing) {
            return null;
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
            return null;
        }
    }

    /** Replaces the file's content with bytes; a failed write is logged. */
    public void putBytes(String name, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(fileOf(name))) {
            out.write(bytes);
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
        }
    }

    public boolean delete(String name) {
        return fileOf(name).delete();
    }
}
