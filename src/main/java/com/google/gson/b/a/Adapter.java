/*
 * Maps one object to one JSON object through a name-to-BoundField map. read builds an empty
 * instance, then reads each member into the field bound to its name. write emits only the fields
 * whose writeField returns true, in the map's iteration order. JSON null maps to null in both
 * directions.
 */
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
 * Reads and writes an object as a JSON object, one member per bound field (built by
 * ReflectiveTypeAdapterFactory).
 */
public final class Adapter<T> extends TypeAdapter<T>
{
    private final ObjectConstructor<T> constructor;
    // bound fields by JSON name
    private final Map<String, BoundField> boundFields;

    Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields)
    {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    /**
     * Unknown names and fields not read are skipped.
     */
    @Override
    public T read(JsonReader reader)
        throws IOException
    {
        // JSON null gives null without constructing an instance.
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        // Created before any member is read, so {} yields an instance holding whatever the
        // constructor set.
        T instance = this.constructor.construct();
        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                // A name repeated in the input is read each time it appears.
                BoundField field = this.boundFields.get(reader.nextName());
                if ((field == null) || (!field.deserialized))
                    reader.skipValue();
                else
                    field.read(reader, instance);
            }
        }
        catch (IllegalStateException exception)
        {
            // A token of the wrong kind, such as an array where an object should start, surfaces
            // as JsonSyntaxException.
            throw new JsonSyntaxException(exception);
        }
        catch (IllegalAccessException exception)
        {
            // Field access failure is treated as a programming error, not as bad input.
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
            for (BoundField field : this.boundFields.values())
            {
                // A field refused by writeField gets neither its name nor a value.
                if (field.writeField(value))
                {
                    // The name must precede the value, as JsonWriter expects inside an object.
                    writer.name(field.name);
                    field.write(writer, value);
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
