/*
 * View model for the splash screen; it passes the application to BaseViewModel and adds no state
 * of its own.
 */
package com.norveza.jsy.pages.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norveza.jsy.BaseViewModel;

public class SplashViewModel extends BaseViewModel {
    public SplashViewModel(@NonNull Application application) {
        super(application);
    }
}
