/*
 * Declares a read cursor over structured values keyed by kotlinx.serialization descriptors: it
 * reports isEnd and isSet, moves or looks up positions by descriptor, hands out a ValueReader, and
 * returns scalar, string or serializer-read values.
 */
package app.codec;

import kotlinx.serialization.modules.SerializersModule;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.KSerializer;

public interface ValueCursor
{
    boolean isEnd();
    boolean isSet();

    ValueCursor advance(SerialDescriptor index);
    int findIndex(SerialDescriptor index);

    int getIndex();
    ValueReader getReader(SerialDescriptor index);
    SerializersModule getType();

    Object getObject(KSerializer type);
    String getString();
    byte getByte();
    short getShort();
    char getChar();
    long getLong();
    float getFloat();
    double getDouble();
}
