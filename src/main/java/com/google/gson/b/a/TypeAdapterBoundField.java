package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * The binding ReflectiveTypeAdapterFactory builds for one field: the field's value goes through
 * adapter.
 */
final class TypeAdapterBoundField extends BoundField
{
    private final Field field;
    // the adapter comes from a JsonAdapter annotation
    private final boolean hasAnnotatedAdapter;
    private final TypeAdapter adapter;
    private final Gson gson;
    private final TypeToken<?> fieldType;
    private final boolean isPrimitive;

    TypeAdapterBoundField(String name, boolean serialize, boolean deserialize, Field field, boolean hasAnnotatedAdapter,
        TypeAdapter adapter, Gson gson, TypeToken<?> fieldType, boolean isPrimitive)
    {
        super(name, serialize, deserialize);
        this.field = field;
        this.hasAnnotatedAdapter = hasAnnotatedAdapter;
        this.adapter = adapter;
        this.gson = gson;
        this.fieldType = fieldType;
        this.isPrimitive = isPrimitive;
    }

    /**
     * A field that holds the object itself is not written, so writing does not loop.
     */
    @Override
    boolean writeField(Object value)
        throws IOException, IllegalAccessException
    {
        if (!this.serialized)
            return false;
        return this.field.get(value) != value;
    }

    /**
     * Without an annotated adapter, a value whose class is more specific than the declared type is
     * written with its own class's adapter, unless that one is only reflective and the declared
     * one is not.
     */
    @Override
    void write(JsonWriter writer, Object value)
        throws IOException, IllegalAccessException
    {
        Object fieldValue = this.field.get(value);
        TypeAdapter chosen = this.adapter;
        Type type = this.fieldType.getType();
        if ((!this.hasAnnotatedAdapter) && (fieldValue != null) && (fieldValue.getClass() != type)
                && ((type instanceof Class) || (type instanceof TypeVariable)))
        {
            TypeAdapter runtimeAdapter = this.gson.getAdapter(fieldValue.getClass());
            if ((!isReflective(runtimeAdapter)) || (isReflective(this.adapter)))
                chosen = runtimeAdapter;
        }
        chosen.write(writer, fieldValue);
    }

    /**
     * A JSON null leaves a primitive field at its default.
     */
    @Override
    void read(JsonReader reader, Object value)
        throws IOException, IllegalAccessException
    {
        Object fieldValue = this.adapter.read(reader);
        if ((fieldValue != null) || (!this.isPrimitive))
            this.field.set(value, fieldValue);
    }

    private static boolean isReflective(TypeAdapter adapter)
    {
        return (adapter instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.Adapter) || (adapter instanceof Adapter);
    }
}
