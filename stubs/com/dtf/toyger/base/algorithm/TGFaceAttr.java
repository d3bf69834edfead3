// Stand-in for the face-verification SDK's face attributes (not served): region, confidence, quality.
package com.dtf.toyger.base.algorithm;

import android.graphics.RectF;

public class TGFaceAttr {
    public RectF faceRegion;
    public float confidence;
    public float quality;
}
