// Stands in for Retrofit 1's protobuf converter (retrofit.converter.ProtoConverter of
// com.squareup.retrofit:converter-protobuf), which is not served here. Protobuf messages are read
// with the message class's parseFrom(InputStream) and written as "application/x-protobuf".
package retrofit.converter;

import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Parses response bodies with the message class's parseFrom(InputStream) but never checks their
 * content type, unlike Retrofit's converter, which rejects any response not typed
 * application/x-protobuf.
 */
public class ProtoConverter implements Converter {

    private static final String MIME_TYPE = "application/x-protobuf";

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            Method parseFrom = ((Class<?>) type).getMethod("parseFrom", java.io.InputStream.class);
            return parseFrom.invoke(null, body.in());
        } catch (InvocationTargetException e) {
            throw new ConversionException(type + ".parseFrom() failed", e.getCause());
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " has no parseFrom(InputStream)", e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        if (!(object instanceof MessageLite)) {
            throw new IllegalArgumentException("Expected a protobuf message but was "
                    + (object == null ? "null" : object.getClass().getName()));
        }
        return new TypedByteArray(MIME_TYPE, ((MessageLite) object).toByteArray());
    }
}
