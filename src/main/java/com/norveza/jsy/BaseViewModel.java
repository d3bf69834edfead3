package com.norveza.jsy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.net.http.RetrofitHelper;

import retrofit2.Retrofit;

public class BaseViewModel extends AndroidViewModel {

    /**
     * The Retrofit that the pages build their APIs from, taken when a view model is created.
     */
    public static Retrofit retrofit;

    /**
     * The server's version, or null when the check failed.
     */
    public final MutableLiveData<VersionBean> versionLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        // The static field is overwritten by every new view model, so all share the latest one.
        retrofit = RetrofitHelper.getInstance().getRetrofit();
    }
}
