package com.norveza.jsy;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as a device with a mounted SD card runs it: Robolectric's storage starts unmounted.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate so the app's setup already sees mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
