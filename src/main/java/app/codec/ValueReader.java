package app.codec;

import compat.ObjectFactory;

import descriptor.StructureDescriptor;

import elements.ElementDescriptor;

import serial.Serializer;

/**
 * Reads typed values by position from a structure. Byte, short, char and double reads and
 * openCursor take an ElementDescriptor; the rest take a StructureDescriptor.
 */
public interface ValueReader
{
    ObjectFactory getType();

    int getCount(StructureDescriptor index);
    Object readObjectWithDefault(StructureDescriptor index, int i, Serializer type, Object obj2);
    Object readObject(StructureDescriptor index, int i, Serializer type, Object obj2);
    String readString(StructureDescriptor index, int i);
    byte readByte(ElementDescriptor buffer, int i);
    short readShort(ElementDescriptor buffer, int i);
    char readChar(ElementDescriptor buffer, int i);
    int readInt(StructureDescriptor index, int i);
    long readLong(StructureDescriptor index, int i);
    float readFloat(StructureDescriptor index, int i);
    double readDouble(ElementDescriptor buffer, int i);
    boolean readBoolean(StructureDescriptor index, int i);

    ValueCursor openCursor(ElementDescriptor buffer, int i);
    void reset(StructureDescriptor index);
}
