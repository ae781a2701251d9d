package com.google.gson.b.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * One JSON name bound to one field of a class, as k builds it and l reads and writes it.
 */
abstract class m
{
    // the JSON name
    final String h;
    // whether the field is written
    final boolean i;
    // whether the field is read
    final boolean j;

    protected m(String name, boolean serialize, boolean deserialize)
    {
        this.h = name;
        this.i = serialize;
        this.j = deserialize;
    }

    /**
     * True when the field of value is to be written.
     */
    abstract boolean a(Object value)
        throws IOException, IllegalAccessException;

    abstract void a(JsonWriter writer, Object value)
        throws IOException, IllegalAccessException;

    abstract void a(JsonReader reader, Object value)
        throws IOException, IllegalAccessException;
}
