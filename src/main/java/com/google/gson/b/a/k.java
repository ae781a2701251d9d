package com.google.gson.b.a;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class k
    implements TypeAdapterFactory
{
    private final com.google.gson.internal.ConstructorConstructor a;
    private final com.google.gson.FieldNamingStrategy b;
    private final com.google.gson.b.Excluder c;
    private final e d;

    public k(com.google.gson.internal.ConstructorConstructor constructorFactory, com.google.gson.FieldNamingStrategy namingStrategy, com.google.gson.b.Excluder excluder, e adapterFactory)
    {
        this.a = constructorFactory;
        this.b = namingStrategy;
        this.c = excluder;
        this.d = adapterFactory;
    }

    /**
     * An adapter named by a JsonAdapter annotation takes precedence. When none is given or it yields
     * null, gson.getAdapter(fieldType) supplies the adapter.
     */
    private m a(com.google.gson.Gson gson, Field field, String name, com.google.gson.reflect.TypeToken<?> fieldType, boolean serialize, boolean deserialize)
    {
        boolean isPrimitive = com.google.gson.internal.Primitives.isPrimitive((Type)fieldType.getRawType());
        com.google.gson.annotations.JsonAdapter annotation = field.getAnnotation(com.google.gson.annotations.JsonAdapter.class);
        TypeAdapter annotatedAdapter = null;
        if (annotation != null)
            annotatedAdapter = this.d.a(this.a, gson, fieldType, annotation);
        boolean hasAnnotatedAdapter = annotatedAdapter != null;
        TypeAdapter adapter = annotatedAdapter == null ? gson.getAdapter(fieldType) : annotatedAdapter;
        return new k$1(this, name, serialize, deserialize, field, hasAnnotatedAdapter, adapter, gson, fieldType, isPrimitive);
    }

    /**
     * Without a SerializedName annotation, the naming strategy gives a single name. With one, the primary
     * name comes first and then the alternates in declared order; "id" with {"ID", "_id"} gives
     * ["id", "ID", "_id"].
     */
    private List<String> a(Field field)
    {
        com.google.gson.annotations.SerializedName annotation = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
        if (annotation == null)
            return Collections.singletonList(this.b.translateName(field));
        String name = annotation.value();
        String[] alternateNames = annotation.alternate();
        if (alternateNames.length == 0)
            return Collections.singletonList(name);
        List<String> names = new ArrayList<String>(alternateNames.length + 1);
        names.add(name);
        for (String alternateName : alternateNames)
            names.add(alternateName);
        return names;
    }

    /**
     * Walks from raw up through its superclasses, stopping before Object. The LinkedHashMap keeps
     * subclass fields ahead of inherited ones. Interfaces give an empty map.
     */
    private Map<String, m> a(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<?> typeToken, Class<?> raw)
    {
        Map<String, m> result = new LinkedHashMap<String, m>();
        if (raw.isInterface())
            return result;
        Type declaredType = typeToken.getType();
        while (raw != Object.class)
        {
            for (Field field : raw.getDeclaredFields())
            {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                if ((serialize) || (deserialize))
                {
                    field.setAccessible(true);
                    // The field's type is resolved against the current type, so a type variable
                    // bound by a subclass becomes its concrete type.
                    Type fieldType = com.google.gson.internal.$Gson$Types.resolve(typeToken.getType(), raw, field.getGenericType());
                    List<String> names = a(field);
                    m previous = null;
                    for (int i = 0; i < names.size(); i++)
                    {
                        String name = names.get(i);
                        // only the first name is used when serializing
                        if (i != 0)
                            serialize = false;
                        // put returns the binding already stored under this name. Only the first
                        // clash is remembered.
                        m replaced = result.put(name, a(gson, field, name, com.google.gson.reflect.TypeToken.get(fieldType), serialize, deserialize));
                        if (previous == null)
                            previous = replaced;
                    }
                    // Any clash throws, including one between a subclass field and a superclass
                    // field, or between one field's own names.
                    if (previous != null)
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.h);
                }
            }
            // The generic superclass is resolved against the current type, so walking from Sub
            // extends Base<String> gives Base<String>.
            typeToken = com.google.gson.reflect.TypeToken.get(com.google.gson.internal.$Gson$Types.resolve(typeToken.getType(), raw, raw.getGenericSuperclass()));
            raw = typeToken.getRawType();
        }
        return result;
    }

    /**
     * True only when neither the field's type nor the field itself is excluded for this direction.
     */
    static boolean a(Field field, boolean serialize, com.google.gson.b.Excluder excluder)
    {
        return (!excluder.excludeClass(field.getType(), serialize)) && (!excluder.excludeField(field, serialize));
    }

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken)
    {
        Class<? super T> raw = typeToken.getRawType();
        // Primitive types fail this test and are left to other factories.
        if (!Object.class.isAssignableFrom(raw))
            return null;
        return new l(this.a.get(typeToken), a(gson, typeToken, raw));
    }

    public boolean a(Field field, boolean serialize)
    {
        return a(field, serialize, this.c);
    }
}
