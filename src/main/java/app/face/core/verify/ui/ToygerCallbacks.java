package app.face.core.verify.ui;

import com.dtf.face.config.VoiceConfig;
import com.dtf.face.config.WishConfig;

/**
 * What the face screen asks of the verification's shared state.
 */
public final class ToygerCallbacks {
    private ToygerCallbacks() {
    }

    /**
     * The face screen reads the wish and voice configs through this and switches high-quality
     * image handling with it.
     */
    public interface ConfigProvider {
        WishConfig getWishConfig();

        VoiceConfig getVoiceConfig();

        void setHighQualityImageHandling(boolean enabled);
    }
}
