package com.google.gson.b;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Decides which classes and fields are left out of serialization and deserialization. A true
 * result from the excludeClass and excludeField checks means "exclude".
 */
public final class Excluder implements TypeAdapterFactory, Cloneable
{
    public static final Excluder DEFAULT = new Excluder();
    // version to compare against; -1.0 turns version checks off
    private double version = -1.0D;
    // excluded field modifiers
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    // when false, non-static member classes are excluded
    private boolean serializeInnerClasses = true;
    // when set, only fields carrying the Expose annotation are kept
    private boolean requireExpose;
    // strategies applied when serializing
    private List<com.google.gson.ExclusionStrategy> serializationStrategies = Collections.emptyList();
    // strategies applied when deserializing
    private List<com.google.gson.ExclusionStrategy> deserializationStrategies = Collections.emptyList();

    /**
     * A missing Since annotation always passes. With version 1.0, a value of 1.1 is excluded and 1.0 is
     * kept.
     */
    private boolean isValidSince(com.google.gson.annotations.Since since)
    {
        if ((since != null) && (since.value() > this.version))
            return false;
        return true;
    }

    private boolean isValidVersion(com.google.gson.annotations.Since since, com.google.gson.annotations.Until until)
    {
        return (isValidSince(since)) && (isValidUntil(until));
    }

    /**
     * A missing Until annotation always passes. With version 1.0, a value of 1.0 is already excluded and
     * 1.1 is kept.
     */
    private boolean isValidUntil(com.google.gson.annotations.Until until)
    {
        if ((until != null) && (until.value() <= this.version))
            return false;
        return true;
    }

    /**
     * Enums are tested first because an enum constant with its own body is an anonymous class.
     * Without this test, such constants would be dropped.
     */
    private boolean isAnonymousOrLocal(Class<?> clazz)
    {
        if (!Enum.class.isAssignableFrom(clazz))
            return (clazz.isAnonymousClass()) || (clazz.isLocalClass());
        return false;
    }

    private boolean isInnerClass(Class<?> clazz)
    {
        if ((clazz.isMemberClass()) && (!isStatic(clazz)))
            return true;
        return false;
    }

    private boolean isStatic(Class<?> clazz)
    {
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the strategy lists with this
     * instance. Because the class implements Cloneable, the catch branch cannot run.
     */
    protected Excluder copy()
    {
        try
        {
            return (Excluder)super.clone();
        }
        catch (CloneNotSupportedException exception)
        {
            throw new AssertionError(exception);
        }
    }

    /**
     * Returns null when the type is excluded in neither direction. Otherwise it returns a wrapper
     * that reads nothing and writes JSON null for the excluded direction.
     */
    @Override
    public <T> TypeAdapter<T> create(final com.google.gson.Gson gson, final com.google.gson.reflect.TypeToken<T> typeToken)
    {
        final Class<? super T> rawType = typeToken.getRawType();
        final boolean skipSerialize = excludeClass(rawType, true);
        final boolean skipDeserialize = excludeClass(rawType, false);
        if ((skipSerialize) || (skipDeserialize))
            return new TypeAdapter<T>()
            {
                private TypeAdapter<T> delegate;

                @Override
                public T read(JsonReader reader)
                    throws IOException
                {
                    if (!skipDeserialize)
                        return delegate().read(reader);
                    // The value must still be consumed so the reader stays positioned on the next
                    // token.
                    reader.skipValue();
                    return null;
                }

                @Override
                public void write(JsonWriter writer, T value)
                    throws IOException
                {
                    if (!skipSerialize)
                    {
                        delegate().write(writer, value);
                        return;
                    }
                    writer.nullValue();
                }

                // looks the delegate (the next factory's adapter) up lazily and caches it
                private TypeAdapter<T> delegate()
                {
                    TypeAdapter<T> delegate = this.delegate;
                    if (delegate == null)
                        delegate = gson.getDelegateAdapter(Excluder.this, typeToken);
                    this.delegate = delegate;
                    return delegate;
                }
            };
        return null;
    }

    /**
     * Checks run in this order: version, inner class, anonymous or local class, then the
     * strategies for the requested direction. An empty strategy list excludes nothing.
     */
    public boolean excludeClass(Class<?> clazz, boolean serialize)
    {
        if ((this.version != -1.0D) && (!isValidVersion(clazz.getAnnotation(com.google.gson.annotations.Since.class), clazz.getAnnotation(com.google.gson.annotations.Until.class))))
            return true;
        if ((!this.serializeInnerClasses) && (isInnerClass(clazz)))
            return true;
        if (isAnonymousOrLocal(clazz))
            return true;
        Iterator<com.google.gson.ExclusionStrategy> iterator = (serialize ? this.serializationStrategies : this.deserializationStrategies).iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().shouldSkipClass(clazz))
                return true;
        }
        return false;
    }

    public boolean excludeField(Field field, boolean serialize)
    {
        // By default, a field that is transient or static is excluded.
        if ((this.modifiers & field.getModifiers()) != 0)
            return true;
        if ((this.version != -1.0D) && (!isValidVersion(field.getAnnotation(com.google.gson.annotations.Since.class), field.getAnnotation(com.google.gson.annotations.Until.class))))
            return true;
        if (field.isSynthetic())
            return true;
        // When requireExpose is set, the field needs the Expose annotation, and its serialize() must be true for
        // serializing or its deserialize() for deserializing.
        if (this.requireExpose)
        {
            com.google.gson.annotations.Expose annotation = field.getAnnotation(com.google.gson.annotations.Expose.class);
            if ((annotation == null) || (serialize ? !annotation.serialize() : !annotation.deserialize()))
                return true;
        }
        // The field's declared type is tested separately from the field itself.
        if ((!this.serializeInnerClasses) && (isInnerClass(field.getType())))
            return true;
        if (isAnonymousOrLocal(field.getType()))
            return true;
        List<com.google.gson.ExclusionStrategy> strategies = serialize ? this.serializationStrategies : this.deserializationStrategies;
        // FieldAttributes is built only when some strategy will read it.
        if (!strategies.isEmpty())
        {
            com.google.gson.FieldAttributes attributes = new com.google.gson.FieldAttributes(field);
            Iterator<com.google.gson.ExclusionStrategy> iterator = strategies.iterator();
            while (iterator.hasNext())
            {
                if (iterator.next().shouldSkipField(attributes))
                    return true;
            }
        }
        return false;
    }

    @Override
    protected Object clone()
    {
        return copy();
    }
}
