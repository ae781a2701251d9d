package com.google.gson.b.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One JSON name bound to one field of a class, as ReflectiveTypeAdapterFactory builds it and Adapter
 * reads and writes it.
 */
abstract class BoundField
{
    // the JSON name
    final String name;
    // whether the field is written
    final boolean serialized;
    // whether the field is read
    final boolean deserialized;

    protected BoundField(String name, boolean serialize, boolean deserialize)
    {
        this.name = name;
        this.serialized = serialize;
        this.deserialized = deserialize;
    }

    /**
     * True when the field of value is to be written.
     */
    abstract boolean writeField(Object value)
        throws IOException, IllegalAccessException;

    abstract void write(JsonWriter writer, Object value)
        throws IOException, IllegalAccessException;

    abstract void read(JsonReader reader, Object value)
        throws IOException, IllegalAccessException;
}
