/*
 * Declares the editing side paired with ValueWriter: seek returns another editor and getWriter and
 * openWriter return writers for a descriptor, while the put methods store single values, with
 * putObject going through a KSerializer, and remove (by descriptor and position) and commit
 * complete the set.
 */
package app.codec;

import kotlinx.serialization.modules.SerializersModule;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.KSerializer;

public interface ValueEditor
{
    void setIndex(int idx);
    SerializersModule getType();

    ValueEditor seek(SerialDescriptor index);
    ValueWriter getWriter(SerialDescriptor index);
    ValueWriter openWriter(SerialDescriptor index, int i);

    void putObject(KSerializer type, Object obj);
    void putString(String string);
    void putByte(byte value);
    void putShort(short value);
    void putChar(char value);
    void putLong(long value);
    void putFloat(float value);
    void putDouble(double value);
    void putBoolean(boolean z);

    void remove(SerialDescriptor index, int i);
    void commit();

    /** Writes the enum constant at index of the enum's descriptor. */
    void writeEnum(SerialDescriptor enumDescriptor, int index);
    /** Writes a null value. */
    void writeNull();
}
