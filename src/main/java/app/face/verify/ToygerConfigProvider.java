/*
 * Serves the Toyger capture screen its settings from ConfigManager, which ProtocolCallback fills
 * after the init request. It returns the wish config and the client voice config, and passes the
 * high-quality-image flag to the shared face service. The activity argument is ignored.
 */
package app.face.verify;

import com.dtf.face.config.VoiceConfig;
import com.dtf.face.config.WishConfig;
import com.dtf.face.ui.ToygerActivity;
import com.dtf.toyger.base.face.ToygerFaceService;

import app.face.verify.ConfigManager;
import app.face.verify.FaceVerifyState;
import app.face.core.verify.ui.ToygerCallbacks;

public class ToygerConfigProvider implements ToygerCallbacks.ConfigProvider {
    public ToygerConfigProvider(ToygerActivity activity) {

    }

    @Override
    public WishConfig getWishConfig() {
        return ConfigManager.getInstance().wishConfig;
    }

    @Override
    public VoiceConfig getVoiceConfig() {
        // Returns null when no client config has been stored.
        if (ConfigManager.getInstance().getAndroidClientConfig() != null) {
            return ConfigManager.getInstance().getAndroidClientConfig().getAndroidVoiceConfig();
        }
        return null;
    }

    @Override
    public void setHighQualityImageHandling(boolean enabled) {
        // Does nothing while no face service exists; exceptions from the service are swallowed, so
        // the flag is best-effort.
        ToygerFaceService faceService = FaceVerifyState.instance.toygerService;
        if (faceService != null) {
            try {
                faceService.setCanHandleHighQualityImage(enabled);
            } catch (Exception e) {
            }
        }
    }
}
