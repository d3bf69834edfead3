// Stand-in for the face-verification SDK's Android client config (not served): the parts of it
// the callers read.
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class AndroidClientConfig {
    public Coll coll;
    public VoiceConfig androidVoiceConfig;
    public Upload photinusCfg;
    public String verifyMode;
    public JSONObject algorithm;
    public JSONObject upload;
    /** Tip audio clips by name: their download URLs. */
    public HashMap<String, String> suitable;

    public Upload getPhotinusCfg() {
        return photinusCfg;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public JSONObject getAlgorithm() {
        return algorithm;
    }

    public JSONObject getUpload() {
        return upload;
    }

    public Coll getColl() {
        return coll;
    }

    public VoiceConfig getAndroidVoiceConfig() {
        return androidVoiceConfig;
    }

    public void setAndroidVoiceConfig(VoiceConfig androidVoiceConfig) {
        this.androidVoiceConfig = androidVoiceConfig;
    }
}
