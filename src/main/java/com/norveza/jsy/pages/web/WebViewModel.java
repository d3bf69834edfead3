/*
 * Holds verifyCodeData, the face-verification tokens that WebActivity observes to start one
 * verification per posted value.
 */
package com.norveza.jsy.pages.web;

import androidx.lifecycle.MutableLiveData;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norveza.jsy.BaseViewModel;

public class WebViewModel extends BaseViewModel {

    public final MutableLiveData<String> verifyCodeData;


    public WebViewModel(@NonNull Application application) {
        super(application);
        verifyCodeData = new MutableLiveData<>();
    }

}
