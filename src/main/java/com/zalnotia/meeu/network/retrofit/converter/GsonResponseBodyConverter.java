/*
 * Reads a response body as JSON, first checking the common BaseRes fields. A failed response whose
 * code is in the listed sets becomes an ApiException, which ApiObserver.onError then handles.
 * Otherwise the JSON is parsed into the requested type with the adapter chosen for it.
 */
package com.zalnotia.meeu.network.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.zalnotia.meeu.network.bean.BaseRes;
import com.zalnotia.meeu.network.bean.ForceUpdateRes;
import com.zalnotia.meeu.network.retrofit.ApiException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        String json = value.string();
        // Parsed as BaseRes first only to read success, code and msg; the full type is read at the
        // end.
        BaseRes res = gson.fromJson(json, BaseRes.class);

        if (!res.success) {
            String code = res.code;

            if ("200000".equals(code) || "200001".equals(code) || "200002".equals(code)
                    || "200003".equals(code) || "200006".equals(code) || "999999".equals(code)
            ) {
                // The body is closed before each throw, since the finally block below is never
                // reached on these paths.
                value.close();
                throw new ApiException(code, res.msg);
            } else if ("200005".equals(code)) {
                value.close();
                ForceUpdateRes forceUpdateRes = gson.fromJson(json, ForceUpdateRes.class);
                // The extra carries the download URL from the ForceUpdateRes data.
                throw new ApiException(code, res.msg, forceUpdateRes.data.downloadUrl);
            } else {
                // Re-serialising the BaseRes object keeps only BaseRes fields, so for other
                // failure codes the result's own fields, such as data, stay at their defaults.
                json = gson.toJson(res);
            }
        }

        MediaType contentType = value.contentType();
        // The text is re-encoded and decoded with the same charset, UTF-8 when the header names
        // none.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(json.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
