/*
 * Retrofit interface whose single GET call emits the Android VersionBean as an RxJava Observable.
 */
package app.version.api;

import io.reactivex.Observable;

import com.norveza.jsy.entity.VersionBean;

import retrofit2.http.GET;

/**
 * 项目接口
 */
public interface VersionApi {

    @GET("/app/version/android")
    Observable<VersionBean> getVersion();

}
