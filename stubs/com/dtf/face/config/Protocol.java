// Stand-in for the face-verification SDK's protocol (not served): the service's init answer carries
// it as JSON; its content is a JSON text of its own, and the ext params a JSON map.
package com.dtf.face.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class Protocol {
    public String content;
    public ProtocolContent protocolContent;
    public Map<String, String> extParams;

    public void parse(String content) {
        protocolContent = JSON.parseObject(content, ProtocolContent.class);
    }

    public void parseExtParams(String extParams) {
        this.extParams = JSON.parseObject(extParams, Map.class);
    }

    /** A protocol is valid when it carries a content. */
    public boolean isValid() {
        return !TextUtils.isEmpty(content);
    }
}
