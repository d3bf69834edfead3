// Stand-in for the face-verification SDK's shared engine state (not served): the list of frame
// hashes the presenter adds to.
package com.dtf.toyger.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerThreadPool {
    public static List<String> result_image_frame_hash = new CopyOnWriteArrayList<>();
}
