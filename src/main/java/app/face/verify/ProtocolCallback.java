/*
 * Handles the result of the network init request by turning the protocol and wish-config JSON into
 * validated configuration. Any parse or validation failure is logged and reported to the loading
 * activity as n("Z1025"). On success the protocol and wish config are stored in ConfigManager,
 * where later screens read them. The activity then runs its follow-up steps. Finally it either
 * continues with j() or, when a wish config is present and free storage is under 100 MB, stops
 * with n("Z1034"). Network and server errors pass their own code straight to n.
 */
package app.face.verify;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.WishConfig;
import com.dtf.face.ui.FaceLoadingActivity;

import app.face.verify.ConfigManager;
import face.log.Logger;
import baseverify.VerifyCallback;

import java.io.File;
import java.util.List;

/**
 * Verify callback which handles protocol result.
 **/
public class ProtocolCallback implements VerifyCallback {
    /**
     * Receives every outcome: n(code) on failure, j() to continue.
     */
    public final FaceLoadingActivity activity;

    public ProtocolCallback(FaceLoadingActivity activity) {
        this.activity = activity;
    }

    /**
     * Client-side failure, logged at level 4; the code is forwarded to the activity unchanged.
     */
    @Override
    public void onError(String code, String msg) {
        Logger.instance.log(4, "netInitRes", "netSuccess", "false", "code", String.valueOf(code), "msg", msg);
        activity.n(code);
    }

    @Override
    public void onServerError(String code, String msg) {
        Logger.instance.log(4, "netInitRes", "status", code, "msg", msg);
        activity.n(code);
    }

    /**
     * Steps run in a fixed order: parse, validate protocol, validate wish config, store config,
     * then check storage. Each failed check returns right after calling n, so j() runs only when
     * every check passed.
     */
    @Override
    public void onSuccess(String protocolJson, String extParams, String wishConfigJson) {
        Logger.instance.log(3, "netInitRes", "netSuccess", "true");
        WishConfig wishConfig;
        try {
            Protocol protocol = JSON.parseObject(protocolJson, Protocol.class);
            protocol.parse(protocol.content);
            // Content and ext params are parsed before isValid, so the check sees the fully
            // populated protocol.
            protocol.parseExtParams(extParams);

            if (!protocol.isValid()) {
                Logger.instance.log(3, "netInitRes", "parseResult", "false", "protocol", protocolJson);
                activity.n("Z1025");
                return;
            }
            ProtocolContent protocolContent = protocol.protocolContent;
            // Needs content holding at least one of the client or doc configs; a protocol with
            // only a doc config passes.
            if (protocolContent == null
                || protocolContent.androidClientConfig == null && protocolContent.androidDocConfig == null) {
                Logger.instance.log(3, "protocolContent", "protocolContent", "null", "protocol", protocolJson);
                activity.n("Z1025");
                return;
            }
            // The wish config is optional: when it parses to null, all wish checks and the storage
            // check are skipped.
            wishConfig = JSON.parseObject(wishConfigJson, WishConfig.class);
            if (wishConfig != null) {
                List<WishConfig.WishContent> wishContents = wishConfig.wishContent;
                if (wishContents == null || wishContents.size() == 0) {
                    Logger.instance.log(3, "protocolContent", "protocolContent", "wishContent null", "protocol", protocolJson);
                    activity.n("Z1025");
                    return;
                }
                for (int i = 0; i < wishContents.size(); ++i) {
                    WishConfig.WishContent wishContent = wishContents.get(i);
                    // An item with a null content list throws here, which the outer catch also
                    // reports as Z1025.
                    if (wishContent == null || wishContent.content.size() == 0) {
                        Logger.instance.log(3, "protocolContent", "protocolContent", "wishContent item null",
                            "protocol", protocolJson);
                        activity.n("Z1025");
                        return;
                    }
                    wishContent = wishContents.get(i);
                    // Only these four recognize types are accepted; any other value, including
                    // null, rejects the whole config.
                    if (!"readMode".equals(wishContent.recognizeType)
                        && !"qaMode".equals(wishContent.recognizeType)
                        && !"codeMode".equals(wishContent.recognizeType)
                        && !"registerMode".equals(wishContent.recognizeType)) {
                        Logger.instance.log(3, "protocolContent", "protocolContent", "wishContent invalid type",
                            "protocol", protocolJson);
                        activity.n("Z1025");
                        return;
                    }
                }

                // When a wish config exists, the protocol must also carry a voice config.
                if (protocol.protocolContent.androidvoicecfg == null) {
                    Logger.instance.log(3, "protocolContent", "protocolContent", "wishContent voice null",
                        "protocol", protocolJson);
                    activity.n("Z1025");
                    return;
                }
            }

            // Stored before the activity checks below, so ConfigManager is filled even if the
            // callback stops early.
            ConfigManager.getInstance().wishConfig = wishConfig;
            ConfigManager.getInstance().setProtocol(protocol);
            // When FaceLoadingActivity.f returns true, the callback stops here and calls neither j
            // nor n.
            if (FaceLoadingActivity.f(activity)) {
                return;
            }

            FaceLoadingActivity.g(activity);
            AndroidClientConfig clientConfig = ConfigManager.getInstance().getAndroidClientConfig();
            if (clientConfig != null && clientConfig.getColl() != null) {
                Integer uploadProtocol = clientConfig.getColl().uploadProtocol;
                // The null check avoids unboxing a null Integer; the full protocol is logged only
                // when the value is exactly 1.
                if (uploadProtocol != null && uploadProtocol == 1) {
                    Logger.instance.log(3, "netInitRes", "protocol", protocolJson);
                }

                // Called whenever the coll config exists, whatever uploadProtocol holds.
                FaceLoadingActivity.h(activity);
            }

            SgomInfoManager.updateSgomInfo(2030369949, null);
            Logger.instance.log(3, "netInitRes", "parseResult", "true");
            if (wishConfig != null) {
                // less than 100 MB free on the data partition aborts with Z1034
                long availableMb = 100L;
                try {
                    File dataDirectory = Environment.getDataDirectory();
                    availableMb = new StatFs(dataDirectory.getPath()).getAvailableBytes() / 1024L / 1024L;
                } catch (Throwable ignored) {
                }
                if (availableMb < 100L) {
                    activity.n("Z1034");
                } else {
                    activity.j();
                }
            } else {
                activity.j();
            }

        } catch (Exception e) {
            // Any exception thrown while parsing, validating or storing is logged with its stack
            // trace and reported as Z1025.
            Logger.instance.log(3, "netInitRes", "parseSuccess", "false", "protocol", protocolJson, "msg",
                Log.getStackTraceString(e));
            activity.n("Z1025");
        }

    }
}
