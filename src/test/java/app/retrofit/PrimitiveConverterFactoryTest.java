/*
 * Builds a Retrofit instance with PrimitiveConverterFactory as the one converter factory it adds,
 * and asks it for converters by type, the same lookup Retrofit does for service methods. Response
 * cases parse text/plain bodies into String, each primitive and its boxed type; request cases turn
 * values back into UTF-8 text/plain bodies. For types the factory does not handle, Retrofit throws
 * IllegalArgumentException, which the helper methods turn into false.
 */
package app.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** String and the primitives to and from text/plain bodies, as Retrofit asks the factory for them. */
public class PrimitiveConverterFactoryTest {
    /**
     * Empty annotation arrays, so converters are looked up by type alone.
     */
    private static final Annotation[] NONE = new Annotation[0];
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(PrimitiveConverterFactory.create())
            .build();

    /**
     * Wraps the text in a text/plain ResponseBody and converts it with whatever converter Retrofit
     * finds for type.
     */
    private Object read(Type type, String text) throws IOException {
        Converter<ResponseBody, Object> converter = retrofit.responseBodyConverter(type, NONE);
        return converter.convert(ResponseBody.create(MediaType.get("text/plain"), text));
    }

    @Test
    public void readsBodies() throws IOException {
        // Strings come back unchanged, spaces included.
        assertEquals(" as is ", read(String.class, " as is "));
        // Each case is the primitive class, the boxed class, the body text and the expected value,
        // and both classes must give the same value. The texts probe the rules: "TRUE" matches
        // without regard to case, the byte and short minimums parse, a char takes one character,
        // spaces around " 1.5 " are accepted, and "1e40" overflows float to infinity.
        Object[][] cases = {
                {boolean.class, Boolean.class, "TRUE", true},
                {byte.class, Byte.class, "-128", (byte) -128},
                {char.class, Character.class, "x", 'x'},
                {double.class, Double.class, " 1.5 ", 1.5},
                {float.class, Float.class, "1e40", Float.POSITIVE_INFINITY},
                {int.class, Integer.class, "42", 42},
                {long.class, Long.class, "9000000000", 9000000000L},
                {short.class, Short.class, "-32768", (short) -32768},
        };
        for (Object[] c : cases) {
            assertEquals(c[3], read((Type) c[0], (String) c[2]));
            assertEquals(c[3], read((Type) c[1], (String) c[2]));
        }
        // Any text other than true in some letter case reads as false instead of failing.
        assertEquals(false, read(boolean.class, "yes"));
    }

    @Test
    public void rejectsBadText() throws IOException {
        try {
            // A char body must be exactly one character; "ab" fails with an IOException that
            // reports the length.
            read(char.class, "ab");
            fail();
        } catch (IOException e) {
            assertEquals("Expected body of length 1 for Character conversion but was 2", e.getMessage());
        }
        // " 5" fails for int although " 1.5 " parsed as a double, "128" is out of byte range and
        // "x" is not a number; each surfaces as NumberFormatException.
        for (Object[] c : new Object[][] {{int.class, " 5"}, {byte.class, "128"}, {long.class, "x"}}) {
            try {
                read((Type) c[0], (String) c[1]);
                fail(c[1].toString());
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void writesTextPlainBodies() throws IOException {
        // Each body is expected to equal String.valueOf of the value, so -0.0, NaN and
        // Long.MIN_VALUE keep their Java text forms, and the é case shows the body is written as
        // UTF-8 with that charset in the media type.
        Object[][] cases = {
                {String.class, "a b"}, {boolean.class, true}, {Boolean.class, false}, {byte.class, (byte) 7},
                {Byte.class, (byte) -1}, {char.class, 'c'}, {Character.class, '\u00e9'}, {double.class, 2.5},
                {Double.class, -0.0}, {float.class, 1.25f}, {Float.class, Float.NaN}, {int.class, 3},
                {Integer.class, -4}, {long.class, 5L}, {Long.class, Long.MIN_VALUE}, {short.class, (short) 6},
                {Short.class, (short) -6},
        };
        for (Object[] c : cases) {
            Converter<Object, RequestBody> converter = retrofit.requestBodyConverter((Type) c[0], NONE, NONE);
            RequestBody body = converter.convert(c[1]);
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            assertEquals(MediaType.get("text/plain; charset=UTF-8"), body.contentType());
            assertEquals(String.valueOf(c[1]), buffer.readUtf8());
        }
    }

    @Test
    public void otherTypesFindNoConverter() {
        // Object and List are outside the factory, so neither converter lookup succeeds.
        for (Type type : new Type[] {Object.class, List.class}) {
            assertFalse(hasResponseConverter(type));
            assertFalse(hasRequestConverter(type));
        }
    }

    private boolean hasResponseConverter(Type type) {
        try {
            retrofit.responseBodyConverter(type, NONE);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private boolean hasRequestConverter(Type type) {
        try {
            retrofit.requestBodyConverter(type, NONE, NONE);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
