/*
 * View model for the About page; it only forwards the application to BaseViewModel and adds no
 * state.
 */
package com.norveza.jsy.pages.about;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norveza.jsy.BaseViewModel;

public class AboutUsViewModel extends BaseViewModel {
    public AboutUsViewModel(@NonNull Application application) {
        super(application);
    }
}
