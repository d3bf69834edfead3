package app.face.verify;

import android.content.Context;

import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.WishConfig;

/**
 * Settings of the current face verification: the ids, the switches and the configs handed out by
 * the service's init answer.
 */
public class ConfigManager {
    /**
     * One instance per process. Its public fields carry over from one verification to the next
     * until overwritten.
     */
    private static final ConfigManager instance = new ConfigManager();

    public String bizId;
    public IDTUIListener uiListener;
    public boolean useOss;
    public OSSConfig ossConfig;
    public WishConfig wishConfig;
    public Protocol protocol;
    /** The application context the face screens and uploads work with. */
    public Context context;
    /** The verification's token, as the page handed it to verify. */
    public String zimId;
    /** Whether errors are shown in a message box before the result is sent. */
    public boolean showErrorBox;
    public String metaInfo;
    public String deviceToken;

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isUseOss() {
        return useOss;
    }

    /**
     * Keeps the protocol and its OSS config (the upload path follows whether there is one); its
     * client config also carries the voice config that came beside it.
     */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
        // Unlike getAndroidClientConfig, this needs protocol and protocolContent to be non-null,
        // or it throws NullPointerException.
        ossConfig = protocol.protocolContent.ossConfig;
        useOss = ossConfig != null;
        // Runs after this.protocol is set, because getAndroidClientConfig reads the field.
        AndroidClientConfig clientConfig = getAndroidClientConfig();
        if (clientConfig != null) {
            clientConfig.setAndroidVoiceConfig(protocol.protocolContent.androidvoicecfg);
        }
    }

    public AndroidClientConfig getAndroidClientConfig() {
        // Null until a protocol with content has been set.
        if (protocol == null || protocol.protocolContent == null) {
            return null;
        }
        return protocol.protocolContent.androidClientConfig;
    }
}
