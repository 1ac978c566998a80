/*
 * Checks that GsonCodeHandleRequestBodyConverter writes a value with the Gson adapter it is given,
 * producing an application/json body in UTF-8. A LinkedHashMap keeps insertion order, so the JSON
 * can be compared as one exact string. The non-ASCII room name proves the body's bytes are UTF-8
 * and not escaped.
 */
package com.sy.westudy.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okio.Buffer;

import org.junit.Test;

/** Request bodies the API interfaces send are the value's JSON, as UTF-8 application/json. */
public class GsonCodeHandleRequestBodyConverterTest {

    @Test
    public void writesTheValueAsUtf8Json() throws Exception {
        Gson gson = new Gson();
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("roomName", "自习室");
        value.put("roomPublisherMax", 6);
        GsonCodeHandleRequestBodyConverter<Map<String, Object>> converter =
                new GsonCodeHandleRequestBodyConverter<>(gson,
                        gson.getAdapter(new TypeToken<Map<String, Object>>() { }));

        RequestBody body = converter.convert(value);

        // The content type is compared as its string form, so both the media type and the charset
        // parameter must match.
        assertEquals("application/json; charset=UTF-8", String.valueOf(body.contentType()));
        Buffer sink = new Buffer();
        body.writeTo(sink);
        // Reading the body back as UTF-8 must give the name unescaped, and 6 as a plain integer
        // because the map holds an Integer.
        assertEquals("{\"roomName\":\"自习室\",\"roomPublisherMax\":6}", sink.readUtf8());
    }
}
