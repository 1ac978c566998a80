/*
 * Decodes a response body into the requested type and shows server error messages to the user. The
 * body is read once into a string and parsed first as BaseResponse to get the code and message. It
 * is then parsed again with the target type's adapter. A code in the error range only adds a
 * toast; decoding still goes ahead and the parsed object is returned.
 */
package com.sy.westudy.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.user.bean.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import com.google.gson.stream.JsonReader;

import app.api2.DebugLog;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

final class GsonCodeHandleResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonCodeHandleResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = value.string(); //先读出json以判断code

        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
        final int code = baseResponse.getCode();
        // The range is inclusive: a code of 25000 shows the message as a long toast, while 200 or
        // 30001 only logs the code.
        if (20000 <= code && code <= 30000) {
            final String message = baseResponse.getMessage();
            // A toast needs a Looper thread and convert may run on a background thread, so the
            // toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            DebugLog.log("gson_response", "捕捉到code:" + code);
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        InputStream inputStream = new ByteArrayInputStream(json.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
