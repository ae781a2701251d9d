/*
 * Checks three Gson pieces directly: a Date adapter registered through a GsonBuilder, a reflective
 * factory that binds an app entity and a small test class field by field, and the default excluder
 * used on its own. Each reflective adapter comes from the one shared factory, with a fresh Gson
 * supplying the adapters for nested field types. The write helper then serializes the result to a
 * string with null fields omitted.
 */
package com.dormefen.videoclip;

import com.dormefen.videoclip.entity.VideoListModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.b.a.DateTypeAdapter;
import com.google.gson.b.a.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.b.a.ReflectiveTypeAdapterFactory;
import com.google.gson.b.Excluder;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.StringWriter;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The three gson files: DateTypeAdapter (a Date as JSON text), Excluder (what is left out) and
 * ReflectiveTypeAdapterFactory (an object's fields bound to JSON), each registered or built as gson does.
 */
public class GsonFilesTest {
    /**
     * Identity naming keeps each JSON key equal to the Java field name, such as user_info and
     * mBannerModel, and no custom instance creators are registered.
     */
    private final ReflectiveTypeAdapterFactory factory = new ReflectiveTypeAdapterFactory(
            new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap()),
            FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, new JsonAdapterAnnotationTypeAdapterFactory());

    @Test
    public void dateIsWrittenInUsFormAndReadInLocalUsOrIsoForm() throws Exception {
        Locale device = Locale.getDefault();
        // The default locale is switched so that the local date form differs from the US form, yet
        // writing must still use the US form; the finally block restores the device locale for the
        // other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(DateTypeAdapter.FACTORY).create();
            // 1700000000000 ms is a whole number of seconds, so the seconds-precision MEDIUM and
            // ISO forms below read back to an equal Date.
            Date date = new Date(1700000000000L);
            assertEquals("\"" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US).format(date) + "\"",
                    gson.toJson(date));
            assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
            // Text in the current default locale's form is also accepted on read.
            assertEquals(date, gson.fromJson("\"" + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date) + "\"", Date.class));
            assertEquals(date, gson.fromJson("\"2023-11-14T22:13:20Z\"", Date.class));
            // JSON null maps to a null Date in both directions.
            assertNull(gson.fromJson("null", Date.class));
            assertEquals("null", gson.toJson(null, Date.class));
            try {
                gson.fromJson("\"gestern\"", Date.class);
                fail();
            } catch (JsonSyntaxException expected) {
                // none of the three forms
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void entityFieldsAreBoundByName() throws Exception {
        // The Gson passed in supplies the adapters for String, the nested user object and the
        // banner list.
        TypeAdapter<VideoListModel> adapter = factory.create(new Gson(), TypeToken.get(VideoListModel.class));
        VideoListModel video = adapter.fromJson("{\"vid\":\"5\",\"title\":\"布丁\",\"state\":null,\"other\":[1,{}],"
                + "\"user_info\":{\"uid\":\"1001\"},\"mBannerModel\":[{\"banner\":\"b.png\",\"type\":\"1\"}]}");
        assertEquals("5", video.getVid());
        assertEquals("布丁", video.getTitle());
        // A JSON null for the primitive state is not assigned, so state keeps 0; the unknown key
        // other is skipped.
        assertEquals(0, video.getState());
        assertEquals("1001", video.getUser_info().getUid());
        assertEquals("b.png", video.getmBannerModel().get(0).getBanner());
        // The output follows the adapter's field order, not the input's key order, and other does
        // not reappear.
        assertEquals("{\"user_info\":{\"uid\":\"1001\"},\"vid\":\"5\",\"title\":\"布丁\",\"state\":0,"
                + "\"mBannerModel\":[{\"banner\":\"b.png\",\"type\":\"1\"}]}", write(adapter, video));
    }

    /** Kept: name and inner classes; left out: static and transient fields, anonymous and local classes. */
    static class Cat {
        static String kind = "cat";
        transient String mood = "sleepy";
        String name = "布丁";
    }

    enum Size { SMALL, BIG { } }

    class Inner {
    }

    @Test
    @SuppressWarnings("unchecked")
    public void staticTransientAndAnonymousAreLeftOut() throws Exception {
        TypeAdapter<Cat> adapter = factory.create(new Gson(), TypeToken.get(Cat.class));
        assertEquals("{\"name\":\"布丁\"}", write(adapter, new Cat()));
        // Reading ignores the static and transient keys: mood keeps its initializer value and the
        // static field is left untouched.
        Cat cat = adapter.fromJson("{\"kind\":\"dog\",\"mood\":\"awake\",\"name\":\"雪球\"}");
        assertEquals("雪球", cat.name);
        assertEquals("sleepy", cat.mood);
        assertEquals("cat", Cat.kind);
        Object anonymous = new Object() {
            String name = "x";
        };
        assertTrue(Excluder.DEFAULT.excludeClass(anonymous.getClass(), true));
        // For an excluded class the excluder yields an adapter that writes null and, on read,
        // skips the value and returns null.
        TypeAdapter<Object> skip = Excluder.DEFAULT.create(new Gson(), (TypeToken<Object>) TypeToken.get(anonymous.getClass()));
        assertEquals("null", skip.toJson(anonymous));
        assertNull(skip.fromJson("{\"name\":\"y\"}"));
        // An enum constant with a body is an anonymous subclass, yet enums are not excluded; a
        // non-static inner class is kept as well.
        assertFalse(Excluder.DEFAULT.excludeClass(Size.BIG.getClass(), false));
        assertFalse(Excluder.DEFAULT.excludeClass(Inner.class, true));
        // For a kept class the excluder returns null, which leaves the type to the other
        // factories.
        assertNull(Excluder.DEFAULT.create(new Gson(), TypeToken.get(Cat.class)));
    }

    /** Writes as Gson does: null fields left out. */
    private static <T> String write(TypeAdapter<T> adapter, T value) throws Exception {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        // Without this, each null field would appear as a key with a null value instead of being
        // omitted.
        writer.setSerializeNulls(false);
        adapter.write(writer, value);
        return out.toString();
    }
}
