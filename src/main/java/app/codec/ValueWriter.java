/*
 * Declares element-wise writes mirroring ValueReader: each write takes a SerialDescriptor, an
 * element position i and the value, and objects go through a KSerializer in plain or WithDefault
 * form. edit and openInlineElement return a ValueEditor, whose getWriter and openWriter lead back
 * to a ValueWriter.
 */
package app.codec;

import kotlinx.serialization.descriptors.SerialDescriptor;


import kotlinx.serialization.KSerializer;

public interface ValueWriter
{
    boolean isEmpty(SerialDescriptor index);
    void writeObjectWithDefault(SerialDescriptor index, int i, KSerializer type, Object obj2);
    void writeObject(SerialDescriptor index, int i, KSerializer type, Object obj2);
    void writeString(SerialDescriptor index, int i, String string);
    void writeByte(SerialDescriptor buffer, int i, byte value);
    void writeShort(SerialDescriptor buffer, int i, short value);
    void writeChar(SerialDescriptor buffer, int i, char value);
    void writeLong(SerialDescriptor index, int i, long value);
    void writeFloat(SerialDescriptor index, int i, float value);
    void writeDouble(SerialDescriptor buffer, int i, double value);
    void writeBoolean(SerialDescriptor index, int i, boolean z);

    ValueEditor edit(SerialDescriptor buffer, int i);
    void reset(SerialDescriptor index);
    /**
     * insert takes its position and count before the descriptor, unlike the other methods here,
     * which take the descriptor first.
     */
    void insert(int idx, int count, SerialDescriptor index);

    /** Ends the structure begun for the descriptor. */
    void finish(SerialDescriptor index);
    /** The editor that writes the inline element at i. */
    ValueEditor openInlineElement(SerialDescriptor index, int i);
    /** Whether properties holding their default value are written. */
    boolean writesDefaults(SerialDescriptor index);
}
