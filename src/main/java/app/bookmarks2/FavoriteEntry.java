/*
 * Holds one saved page (name, url, optional icon, index) and serializes it to and from a data
 * stream. write emits two UTF strings, a presence flag, a length-prefixed PNG when an icon exists,
 * and then the index; readBitmap reads back the icon part of that layout. The subclasses differ
 * only in which backup section they come from.
 */
package app.bookmarks2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import app.io.StreamWriter;

public abstract class FavoriteEntry implements StreamWriter {
    public final Bitmap bitmap;
    public final int index;
    public final String name;
    public final String url;

    public FavoriteEntry(String name, String url, Bitmap bitmap, int index) {
        this.name = name;
        this.url = url;
        this.bitmap = bitmap;
        this.index = index;
    }

    // Reads an optional PNG written by write(): presence flag, length, bytes.
    public static Bitmap readBitmap(DataInputStream dataInputStream) throws IOException {
        Bitmap bitmap;
        if (dataInputStream.readBoolean()) {
            int length = dataInputStream.readInt();
            if (length < 0) {
                throw new IOException("Invalid bitmap length: " + length);
            }
            byte[] bArr = readBytes(dataInputStream, length);
            // BitmapFactory returns null for bytes it cannot decode, so a damaged icon yields a
            // null bitmap instead of an error.
            bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    // Reads exactly length bytes, growing the buffer only as data arrives.
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        // Capacity starts at min(length, 8192), so a huge length from a corrupt file cannot force
        // a large allocation before any bytes arrive; a 20000-byte image is read as 8192, 8192 and
        // then 3616.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) {
                // A stream that ends before length bytes arrive raises EOFException instead of
                // returning a short array.
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public final void write(DataOutputStream dos) throws IOException {
        dos.writeUTF(this.name);
        dos.writeUTF(this.url);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            dos.writeBoolean(true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The length prefix tells readBitmap exactly how many bytes belong to the image before
            // the index int.
            dos.writeInt(byteArray.length);
            dos.write(byteArray);
        } else {
            dos.writeBoolean(false);
        }
        dos.writeInt(this.index);
    }
}
