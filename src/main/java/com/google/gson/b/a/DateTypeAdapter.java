/*
 * Gson adapter for java.util.Date. It writes MEDIUM date-time strings in US format and reads them
 * by trying the device-locale format, then the US format, then ISO 8601. FACTORY hands out a new
 * instance only when the raw type is exactly Date, so each adapter owns its own formatters. The
 * format and parse methods are synchronized because DateFormat instances are not thread-safe.
 */
package com.google.gson.b.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken)
        {
            // The == comparison matches only Date itself, not its subclasses.
            if (typeToken.getRawType() == Date.class)
                return (TypeAdapter<T>)new DateTypeAdapter();
            return null;
        }
    };
    /**
     * MEDIUM style for both date and time. Writing always uses this US format, so output
     * does not depend on the device locale.
     */
    private final DateFormat enUsFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
    /**
     * Uses the device's default locale, so it parses strings written on the same device.
     */
    private final DateFormat localFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    // tries the local format, then the US format, then the fallback parser
    private synchronized Date deserializeToDate(String json)
    {
        try
        {
            return this.localFormat.parse(json);
        }
        catch (ParseException localFormatException)
        {
            try
            {
                return this.enUsFormat.parse(json);
            }
            catch (ParseException usFormatException)
            {
                try
                {
                    return com.google.gson.internal.bind.util.ISO8601Utils.parse(json, new ParsePosition(0));
                }
                catch (ParseException exception)
                {
                    // When all three parsers fail, the exception carries the original string.
                    throw new com.google.gson.JsonSyntaxException(json, exception);
                }
            }
        }
    }

    public Date readDate(JsonReader reader)
        throws IOException
    {
        // A JSON null is consumed and read as a null Date.
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        return deserializeToDate(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, Object value)
        throws IOException
    {
        writeDate(writer, (Date)value);
    }

    public synchronized void writeDate(JsonWriter writer, Date date)
        throws IOException
    {
        if (date == null)
        {
            writer.nullValue();
            return;
        }
        // Dates are written with the US format only, so readers on other locales can still parse
        // them in the second attempt.
        writer.value(this.enUsFormat.format(date));
    }

    @Override
    public Object read(JsonReader reader)
        throws IOException
    {
        return readDate(reader);
    }
}
