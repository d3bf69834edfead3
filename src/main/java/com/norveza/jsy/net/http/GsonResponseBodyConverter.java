/*
 * Unwraps the server's JSON envelope before typed parsing: the whole body is read as
 * AppHttpResponse, its code is compared with HttpSuccessCode.SUCCESS (10000), and only the data
 * part is re-serialized and fed to the type's adapter. Any other code, null data or data whose
 * string form is empty, an empty list, or a read or parse failure ends in AppHttpException.
 */
package com.norveza.jsy.net.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.internal.Util;

import retrofit2.Converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Code used when the body could not be parsed into an envelope at all, so no server code is
     * available.
     */
    private static final int STATUS_CODE_FAILED = -9999;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(@NonNull ResponseBody value) {
        AppHttpResponse httpResponse = null;
        try {
            String response = value.string();
            httpResponse = gson.fromJson(response, AppHttpResponse.class);
            int code = httpResponse.getCode();
            boolean success = HttpSuccessCode.SUCCESS.getCode() == code;
            if (success) {
                Object data = httpResponse.getData();
                // An empty list in data is treated as a failure, not as an empty result, and
                // reports the envelope's own code (10000) with its message.
                if (data instanceof ArrayList) {
                    ArrayList<?> result = (ArrayList<?>) data;
                    if (result.isEmpty()) {
                        throw new AppHttpException(code, httpResponse.getMessage());
                    }
                }
                if (null == data || TextUtils.isEmpty(data.toString())) {
                    throw new AppHttpException(code, httpResponse.getMessage());
                } else {
                    // Example: envelope {"code":10000,"data":{"id":1}} yields dataJson {"id":1},
                    // which the adapter for T reads, so T describes data rather than the envelope.
                    String dataJson = gson.toJson(data);
                    MediaType mediaType = value.contentType();
                    // Charset comes from the response Content-Type, defaulting to UTF-8; encoding
                    // and decoding use the same charset so the round trip keeps the text intact.
                    Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
                    InputStream inputStream = new ByteArrayInputStream(dataJson.getBytes(charset));
                    Reader reader = new InputStreamReader(inputStream, charset);
                    JsonReader jsonReader = gson.newJsonReader(reader);
                    jsonReader.setLenient(true);
                    return adapter.read(jsonReader);
                }
            } else {
                throw new AppHttpException(code, httpResponse.getMessage());
            }
        } catch (RuntimeException | IOException e) {
            // When the envelope was parsed, the server's code and message are kept. A body that
            // would not read or parse (empty, not JSON) falls back to -9999.
            if (null != httpResponse) {
                throw new AppHttpException(httpResponse.getCode(), httpResponse.getMessage());
            } else {
                throw new AppHttpException(STATUS_CODE_FAILED, "Data error, please check your network or try again later.");
            }
        } finally {
            // Closes the body on every path, success or throw.
            value.close();
        }
    }
}
