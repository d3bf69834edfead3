/*
 * Builds JSON request bodies either from a caller-supplied JSON string or from the public
 * mStringParams map, which Gson serializes to a flat JSON object.
 */
package com.norveza.jsy.net.http;

import com.google.gson.Gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.HashMap;
import java.util.Map;

public class RequestBodyFactory {
    public Map<String, String> mStringParams = new HashMap<>();

    private RequestBody create(String json) {
        return RequestBody.create(
                MediaType.parse("application/json"), // text/plain， application/json,audio/mpeg...
                json);
    }

    public RequestBody createRequestBody(String json) {
        return create(json);
    }

    public RequestBody createRequestBody() {
        // Fill mStringParams first: params {"page":"1"} produce the body {"page":"1"}, and an
        // empty map produces {}.
        return create(new Gson().toJson(this.mStringParams));
    }

}
