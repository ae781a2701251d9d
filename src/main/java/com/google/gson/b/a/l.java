package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Reads and writes an object as a JSON object, one member per bound field (built by k).
 */
public final class l<T> extends TypeAdapter<T>
{
    private final ObjectConstructor<T> a;
    // bound fields by JSON name
    private final Map<String, m> b;

    l(ObjectConstructor<T> constructor, Map<String, m> boundFields)
    {
        this.a = constructor;
        this.b = boundFields;
    }

    /**
     * Unknown names and fields not read are skipped.
     */
    @Override
    public T read(JsonReader reader)
        throws IOException
    {
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        T instance = this.a.construct();
        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                m field = this.b.get(reader.nextName());
                if ((field == null) || (!field.j))
                    reader.skipValue();
                else
                    field.a(reader, instance);
            }
        }
        catch (IllegalStateException exception)
        {
            throw new JsonSyntaxException(exception);
        }
        catch (IllegalAccessException exception)
        {
            throw new AssertionError(exception);
        }
        reader.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter writer, T value)
        throws IOException
    {
        if (value == null)
        {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        try
        {
            for (m field : this.b.values())
            {
                if (field.a(value))
                {
                    writer.name(field.h);
                    field.a(writer, value);
                }
            }
        }
        catch (IllegalAccessException exception)
        {
            throw new AssertionError(exception);
        }
        writer.endObject();
    }
}
