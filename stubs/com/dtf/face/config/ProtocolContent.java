// Stand-in for the face-verification SDK's protocol content (not served): the configs the init
// answer hands the client.
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

public class ProtocolContent {
    public String token;
    public String sampleMode;
    public String type;
    /** The service's RSA public key (Base64 X.509). */
    public String pubKey;
    public AndroidClientConfig androidClientConfig;
    public JSONObject androidDocConfig;
    public VoiceConfig androidvoicecfg;
    /** Where the capture's files go; null when they go in the submit request itself. */
    public OSSConfig ossConfig;
}
