/*
 * Acts as a Retrofit Converter built on a given Gson. fromBody decodes a response stream to the
 * requested type, and toBody encodes a request object as a UTF-8 JSON byte array. I/O and parse
 * failures both come out as ConversionException, and the reader is closed on every path.
 */
package com.elbera.app_ymyh.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads and writes bodies as JSON with the given Gson; a body without a charset is read as UTF-8.
 */
public class AnotherGsonConverter implements Converter {

    private final Gson gson;

    public AnotherGsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // With no MIME type the charset is UTF-8; otherwise MimeUtil reads the charset parameter,
        // falling back to UTF-8, so "application/json; charset=ISO-8859-1" is read as ISO-8859-1.
        String charset = body.mimeType() == null ? "UTF-8" : MimeUtil.parseCharset(body.mimeType(), "UTF-8");
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(body.in(), charset);
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } finally {
            if (reader != null) {
                try {
                    // Errors while closing are dropped so they cannot replace the result or the
                    // exception already thrown.
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8", gson.toJson(object).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch cannot run in practice.
            throw new AssertionError(e);
        }
    }
}
