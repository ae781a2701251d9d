/*
 * Builds reflection-based Gson adapters for classes. create gets an object constructor for the
 * type and calls getBoundFields, which walks the class and its superclasses. For each field,
 * getBoundFields asks the Excluder whether the field takes part in each direction, resolves its
 * generic type, collects its JSON names and binds an adapter through createBoundField. Every name
 * maps to one bound field, and a name used twice is rejected.
 */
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

public final class ReflectiveTypeAdapterFactory
    implements TypeAdapterFactory
{
    private final com.google.gson.internal.ConstructorConstructor constructorConstructor;
    private final com.google.gson.FieldNamingStrategy fieldNamingPolicy;
    private final com.google.gson.b.Excluder excluder;
    private final JsonAdapterAnnotationTypeAdapterFactory jsonAdapterFactory;

    public ReflectiveTypeAdapterFactory(com.google.gson.internal.ConstructorConstructor constructorFactory, com.google.gson.FieldNamingStrategy namingStrategy, com.google.gson.b.Excluder excluder, JsonAdapterAnnotationTypeAdapterFactory adapterFactory)
    {
        this.constructorConstructor = constructorFactory;
        this.fieldNamingPolicy = namingStrategy;
        this.excluder = excluder;
        this.jsonAdapterFactory = adapterFactory;
    }

    /**
     * An adapter named by a JsonAdapter annotation takes precedence. When none is given or it yields
     * null, gson.getAdapter(fieldType) supplies the adapter.
     */
    private BoundField createBoundField(com.google.gson.Gson gson, Field field, String name, com.google.gson.reflect.TypeToken<?> fieldType, boolean serialize, boolean deserialize)
    {
        // Whether the raw field type is primitive is recorded on the bound field along with the
        // adapter.
        boolean isPrimitive = com.google.gson.internal.Primitives.isPrimitive(fieldType.getRawType());
        com.google.gson.annotations.JsonAdapter annotation = field.getAnnotation(com.google.gson.annotations.JsonAdapter.class);
        TypeAdapter annotatedAdapter = null;
        if (annotation != null)
            annotatedAdapter = this.jsonAdapterFactory.getTypeAdapter(this.constructorConstructor, gson, fieldType, annotation);
        // The flag tells the bound field whether its adapter came from an annotation or from
        // gson.getAdapter.
        boolean hasAnnotatedAdapter = annotatedAdapter != null;
        TypeAdapter adapter = annotatedAdapter == null ? gson.getAdapter(fieldType) : annotatedAdapter;
        return new TypeAdapterBoundField(name, serialize, deserialize, field, hasAnnotatedAdapter, adapter, gson, fieldType, isPrimitive);
    }

    /**
     * Without a SerializedName annotation, the naming strategy gives a single name. With one, the primary
     * name comes first and then the alternates in declared order; "id" with {"ID", "_id"} gives
     * ["id", "ID", "_id"].
     */
    private List<String> getFieldNames(Field field)
    {
        com.google.gson.annotations.SerializedName annotation = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
        if (annotation == null)
            return Collections.singletonList(this.fieldNamingPolicy.translateName(field));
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

    private Map<String, BoundField> getBoundFields(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<?> typeToken, Class<?> raw)
    {
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // An interface has no instance fields to bind, so it gets an empty map.
        if (raw.isInterface())
            return result;
        // Kept for the error message, because typeToken is replaced by each superclass as the loop
        // climbs.
        Type declaredType = typeToken.getType();
        // Subclass fields are added first and superclass fields after them; Object's own fields
        // are never read.
        while (raw != Object.class)
        {
            for (Field field : raw.getDeclaredFields())
            {
                // The field is skipped only when it is excluded in both directions.
                boolean serialize = includeField(field, true);
                boolean deserialize = includeField(field, false);
                if ((serialize) || (deserialize))
                {
                    // Allows private fields to be read and written through reflection.
                    field.setAccessible(true);
                    // Type variables are resolved against the concrete type: a List<T> field in
                    // Box<T>, seen through Box<String>, becomes List<String>.
                    Type fieldType = com.google.gson.internal.$Gson$Types.resolve(typeToken.getType(), raw, field.getGenericType());
                    List<String> names = getFieldNames(field);
                    BoundField previous = null;
                    for (int i = 0; i < names.size(); i++)
                    {
                        String name = names.get(i);
                        // only the first name is used when serializing
                        if (i != 0)
                            serialize = false;
                        // put returns any field already bound to this name, whether from the same
                        // class or from a subclass processed earlier.
                        BoundField replaced = result.put(name, createBoundField(gson, field, name, com.google.gson.reflect.TypeToken.get(fieldType), serialize, deserialize));
                        if (previous == null)
                            previous = replaced;
                    }
                    // Any clash throws; for example, a subclass and its superclass that both keep
                    // a field named "id" fail here.
                    if (previous != null)
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                }
            }
            // The superclass is resolved through the current type so that its type variables stay
            // bound on the next pass.
            typeToken = com.google.gson.reflect.TypeToken.get(com.google.gson.internal.$Gson$Types.resolve(typeToken.getType(), raw, raw.getGenericSuperclass()));
            raw = typeToken.getRawType();
        }
        return result;
    }

    static boolean includeField(Field field, boolean serialize, com.google.gson.b.Excluder excluder)
    {
        // A field is excluded when the class of its type is excluded or when the field itself is.
        return (!excluder.excludeClass(field.getType(), serialize)) && (!excluder.excludeField(field, serialize));
    }

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken)
    {
        Class<? super T> raw = typeToken.getRawType();
        // Object.class.isAssignableFrom is false for primitive classes such as int.class, so these
        // return null and other factories handle them.
        if (!Object.class.isAssignableFrom(raw))
            return null;
        // The field map is a LinkedHashMap, so fields keep the order in which they were found.
        return new Adapter(this.constructorConstructor.get(typeToken), getBoundFields(gson, typeToken, raw));
    }

    public boolean includeField(Field field, boolean serialize)
    {
        return includeField(field, serialize, this.excluder);
    }
}
