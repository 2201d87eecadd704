// Stands in for Retrofit 1's protobuf converter (retrofit.converter.ProtoConverter of
// com.squareup.retrofit:converter-protobuf), which is not served here. Protobuf messages are read
// with the message class's parseFrom(InputStream) and written as "application/x-protobuf"; the
// format=json calls that go through the same RestAdapter are read as JSON with Gson.
package retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class ProtoConverter implements Converter {

    private static final String MIME_TYPE = "application/x-protobuf";

    private final Gson gson = new Gson();

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            if (type instanceof Class && MessageLite.class.isAssignableFrom((Class<?>) type)) {
                Method parseFrom = ((Class<?>) type).getMethod("parseFrom", java.io.InputStream.class);
                return parseFrom.invoke(null, body.in());
            }
            String charset = body.mimeType() == null ? "UTF-8" : MimeUtil.parseCharset(body.mimeType(), "UTF-8");
            InputStreamReader reader = new InputStreamReader(body.in(), charset);
            try {
                return gson.fromJson(reader, type);
            } finally {
                reader.close();
            }
        } catch (InvocationTargetException e) {
            throw new ConversionException(type + ".parseFrom() failed", e.getCause());
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " has no parseFrom(InputStream)", e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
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
