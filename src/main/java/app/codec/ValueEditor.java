package app.codec;

import compat.ObjectFactory;

import descriptor.StructureDescriptor;

import serial.Serializer;

/**
 * Positions on a value, stages typed puts or removals, and finishes with commit.
 */
public interface ValueEditor
{
    void setIndex(int idx);
    ObjectFactory getType();

    ValueEditor seek(StructureDescriptor index);
    ValueWriter getWriter(StructureDescriptor index);
    ValueWriter openWriter(StructureDescriptor index, int i);

    void putObject(Serializer type, Object obj);
    void putString(String string);
    void putByte(byte value);
    void putShort(short value);
    void putChar(char value);
    void putLong(long value);
    void putFloat(float value);
    void putDouble(double value);
    void putBoolean(boolean z);

    void remove(StructureDescriptor index, int i);
    void commit();
}
