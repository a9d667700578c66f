package app.codec;

import descriptor.StructureDescriptor;

import elements.ElementDescriptor;

import serial.Serializer;

/**
 * Write side of ValueReader, keyed the same way: byte, short, char, double and edit take an
 * ElementDescriptor, the others a StructureDescriptor.
 */
public interface ValueWriter
{
    boolean isEmpty(StructureDescriptor index);
    void writeObjectWithDefault(StructureDescriptor index, int i, Serializer type, Object obj2);
    void writeObject(StructureDescriptor index, int i, Serializer type, Object obj2);
    void writeString(StructureDescriptor index, int i, String string);
    void writeByte(ElementDescriptor buffer, int i, byte value);
    void writeShort(ElementDescriptor buffer, int i, short value);
    void writeChar(ElementDescriptor buffer, int i, char value);
    void writeLong(StructureDescriptor index, int i, long value);
    void writeFloat(StructureDescriptor index, int i, float value);
    void writeDouble(ElementDescriptor buffer, int i, double value);
    void writeBoolean(StructureDescriptor index, int i, boolean z);

    ValueEditor edit(ElementDescriptor buffer, int i);
    void reset(StructureDescriptor index);
    void insert(int idx, int count, StructureDescriptor index);
}
