package com.norveza.jsy.pages.web;

import a.o.o;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norveza.jsy.BaseViewModel;

public class WebViewModel extends BaseViewModel {

    public final o<String> verifyCodeData;


    public WebViewModel(@NonNull Application application) {
        super(application);
        verifyCodeData = new o<>();
    }

}
