// Stand-in for the face-verification SDK's validate request model (not served): the fields the presenter fills.
package com.dtf.face.network.model;

import android.graphics.Rect;

public class FaceInfo {
    public String confidence;
    public Rect rect;
    public String feaVersion;
}
