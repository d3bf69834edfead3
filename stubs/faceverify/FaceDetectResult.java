// Stand-in for the face-verification SDK's detection result (not served): the detected face rect.
package faceverify;

import android.graphics.Rect;

public class FaceDetectResult {
    public Rect faceRect;
}
