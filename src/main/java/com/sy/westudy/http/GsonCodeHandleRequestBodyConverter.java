/*
 * Serializes an outgoing request object to JSON and wraps it as an HTTP body labelled
 * application/json in UTF-8. The value is written through its TypeAdapter into an in-memory
 * buffer, and the buffer's bytes become the body.
 */
package com.sy.westudy.http;

import okio.Buffer;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

final class GsonCodeHandleRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    public static final Charset utf8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonCodeHandleRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes and flushes the OutputStreamWriter. Without this,
        // characters still held in that writer would be missing from the buffer when it is read on
        // the next line.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }
}
