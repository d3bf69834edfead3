/*
 * Callback that receives one Bitmap, passed as the initial colour frame.
 */
package face.camera;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmap(Bitmap initColorFrame);
}
