/*
 * Declares element-wise reads from a structure described by a SerialDescriptor: each read takes
 * the descriptor and an element position i and returns one typed value, with getCount and reset
 * working per descriptor.
 */
package app.codec;

import kotlinx.serialization.modules.SerializersModule;

import kotlinx.serialization.descriptors.SerialDescriptor;


import kotlinx.serialization.KSerializer;

public interface ValueReader
{
    SerializersModule getType();

    int getCount(SerialDescriptor index);
    Object readObjectWithDefault(SerialDescriptor index, int i, KSerializer type, Object obj2);
    Object readObject(SerialDescriptor index, int i, KSerializer type, Object obj2);
    String readString(SerialDescriptor index, int i);
    byte readByte(SerialDescriptor buffer, int i);
    short readShort(SerialDescriptor buffer, int i);
    char readChar(SerialDescriptor buffer, int i);
    int readInt(SerialDescriptor index, int i);
    long readLong(SerialDescriptor index, int i);
    float readFloat(SerialDescriptor index, int i);
    double readDouble(SerialDescriptor buffer, int i);
    boolean readBoolean(SerialDescriptor index, int i);

    /**
     * openCursor is the bridge to ValueCursor, whose getReader leads back to a ValueReader.
     */
    ValueCursor openCursor(SerialDescriptor buffer, int i);
    void reset(SerialDescriptor index);
}
