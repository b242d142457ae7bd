package com.zalnotia.meeu.network.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that hands out Gson-based converters. Response bodies are checked for
 * server error codes before they are decoded into the requested type.
 */
public class GsonConverterFactory extends Converter.Factory{
    /**
     * Create an instance using a default {@link Gson} instance.
     */
    public static com.zalnotia.meeu.network.retrofit.converter.GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static com.zalnotia.meeu.network.retrofit.converter.GsonConverterFactory create(Gson gson) {
        // Fails at creation time so that a missing Gson does not surface later, inside a request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new com.zalnotia.meeu.network.retrofit.converter.GsonConverterFactory(gson);
    }

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is looked up once per declared type and reused for every request body of
        // that type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new com.zalnotia.meeu.network.retrofit.converter.GsonRequestBodyConverter<>(gson, adapter);
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The response converter parses BaseRes itself, so every response type is expected to
        // follow the BaseRes shape.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new com.zalnotia.meeu.network.retrofit.converter.GsonResponseBodyConverter<>(gson, adapter);
    }
}
