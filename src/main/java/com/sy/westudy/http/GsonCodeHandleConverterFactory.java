/*
 * Supplies Retrofit with Gson-backed converters for request and response bodies, both built from
 * the one Gson instance the factory holds. For each type Retrofit asks about, the factory looks up
 * a TypeAdapter for that type and wraps it in the matching converter. On the response side, the
 * server's error code is also checked before the body is decoded.
 */
package com.sy.westudy.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 需求：
 * 检查服务器返回中的错误码，如果存在错误则提示用户错误
 */

public final class GsonCodeHandleConverterFactory extends Converter.Factory {

    public final Gson gson;

    public GsonCodeHandleConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses a fresh Gson with default settings, so no custom type adapters or naming policies
     * apply.
     */
    public static GsonCodeHandleConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonCodeHandleConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonCodeHandleConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonCodeHandleRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonCodeHandleResponseBodyConverter<>(gson, adapter);
    }
}
