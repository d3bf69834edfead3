/*
 * Checks the converter that the app's Gson factory builds for VersionBean against several response
 * envelopes: one whose code is 10000 and whose data is an object is unwrapped to the bean, and the
 * others tried here make convert throw AppHttpException carrying a code. assertFails expects that
 * exception and compares its code, and json wraps a string as a body with no media type.
 */
package com.norveza.jsy.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.norveza.jsy.entity.VersionBean;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;

import retrofit2.Converter;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class GsonResponseBodyConverterTest {
    /**
     * The factory is asked directly, with no annotations and a null Retrofit argument, so only the
     * converter's own parsing runs.
     */
    private final Converter<ResponseBody, ?> converter = GsonConverterFactory.create()
            .responseBodyConverter(VersionBean.class, new Annotation[0], null);

    private void assertFails(int code, ResponseBody body) throws IOException {
        try {
            converter.convert(body);
            // Reached only when convert returns normally; the AssertionError it throws is not an
            // AppHttpException, so it escapes the catch and fails the test.
            fail();
        } catch (AppHttpException e) {
            assertEquals(code, e.getCode());
        }
    }

    private static ResponseBody json(String envelope) {
        return ResponseBody.create(null, envelope);
    }

    @Test
    public void unwrapsDataOnSuccessOnlyAndKeepsTheServersCode() throws IOException {
        VersionBean bean = (VersionBean) converter.convert(json("{\"code\":10000,\"data\":{\"version\":\"2.1\"}}"));
        assertEquals("2.1", bean.getVersion());
        // Code 10000 alone does not unwrap: array data or empty-string data fails, and the
        // exception keeps the success code 10000 itself.
        assertFails(10000, json("{\"code\":10000,\"message\":\"none\",\"data\":[]}"));
        assertFails(10000, json("{\"code\":10000,\"message\":\"none\",\"data\":\"\"}"));
        // A 401 envelope fails with 401 even though its data would bind, so the server's code wins
        // over the payload.
        assertFails(401, json("{\"code\":401,\"message\":\"login\",\"data\":{\"version\":\"2.1\"}}"));
        // Empty text, text that isn't JSON and a body whose read fails all map to -9999.
        assertFails(-9999, json(""));
        assertFails(-9999, json("not json"));
        // Length -1 marks the size as unknown, and every read throws IOException; the converter
        // reports it as -9999 instead of letting the IOException out.
        assertFails(-9999, ResponseBody.create(null, -1, Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("reset");
            }
        })));
    }
}
