/*
 * Builds the TypeAdapter that a JsonAdapter annotation asks for, for one type. The class named by
 * the annotation is instantiated through the ConstructorConstructor. Depending on which interface
 * the resulting object implements, it is used directly, asked to create an adapter for the type,
 * or wrapped in a TreeTypeAdapter. When the annotation asks for null safety, the adapter is
 * wrapped once more.
 */
package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Gives the adapter a JsonAdapter annotation names: its value is a TypeAdapter, a
 * TypeAdapterFactory, or a JsonSerializer and/or JsonDeserializer.
 */
public final class JsonAdapterAnnotationTypeAdapterFactory
{
    TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructorFactory, Gson gson, TypeToken<?> type, JsonAdapter annotation)
    {
        Object instance = constructorFactory.get(TypeToken.get(annotation.value())).construct();
        TypeAdapter<?> adapter;
        // The checks run in this order, so a class that is both a TypeAdapter and a factory is
        // used as a TypeAdapter. One that implements both JsonSerializer and JsonDeserializer
        // gives both halves to the TreeTypeAdapter.
        if (instance instanceof TypeAdapter)
            adapter = (TypeAdapter<?>)instance;
        else if (instance instanceof TypeAdapterFactory)
            adapter = ((TypeAdapterFactory)instance).create(gson, type);
        else if ((instance instanceof JsonSerializer) || (instance instanceof JsonDeserializer))
            adapter = new TreeTypeAdapter(instance instanceof JsonSerializer ? (JsonSerializer)instance : null,
                    instance instanceof JsonDeserializer ? (JsonDeserializer)instance : null, gson, type, null);
        else
            throw new IllegalArgumentException("@JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                    + " JsonSerializer or JsonDeserializer: " + instance.getClass().getName());
        // A factory may decline the type and give null.
        if ((adapter != null) && (annotation.nullSafe()))
            adapter = adapter.nullSafe();
        return adapter;
    }
}
