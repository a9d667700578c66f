package app.codec;

import compat.ObjectFactory;

import descriptor.StructureDescriptor;

import serial.Serializer;

/**
 * Walks values one position at a time, exposing the current index and typed getters for the value
 * there.
 */
public interface ValueCursor
{
    boolean isEnd();
    boolean isSet();

    ValueCursor advance(StructureDescriptor index);
    int findIndex(StructureDescriptor index);

    int getIndex();
    ValueReader getReader(StructureDescriptor index);
    ObjectFactory getType();

    Object getObject(Serializer type);
    String getString();
    byte getByte();
    short getShort();
    char getChar();
    long getLong();
    float getFloat();
    double getDouble();
}
