// Stand-in for the face-verification SDK's face engine (not served): an engine that takes its
// settings and never finds a face, so it reports nothing by itself.
package com.dtf.toyger.base.face;

import android.content.Context;

public class ToygerFaceService {
    public Context context;
    public Object callback;
    public boolean running;
    public int retryCount;
    public int uiShowAction;
    public boolean highQualityImage;

    public boolean init(Context context, boolean flag, Object callback) {
        this.context = context;
        this.callback = callback;
        running = true;
        return true;
    }

    public void reset() {
        uiShowAction = 0;
    }

    public void retry(int retryCount) {
        this.retryCount = retryCount;
        reset();
    }

    public void setUiShowAction(int action) {
        uiShowAction = action;
    }

    public void setCanHandleHighQualityImage(boolean enabled) {
        highQualityImage = enabled;
    }

    public void release() {
        running = false;
        callback = null;
    }
}
