/*
 * Shows the About page: a title, the installed version name and a marker for a newer release.
 * initView asks the server for its version and subscribes a VersionSubscriber built with the view
 * model. The observer registered in setListeners on the view model's versionLiveData shows or
 * hides the marker. Three text entries all open the app market.
 */
package com.norveza.jsy.pages.about;

import androidx.lifecycle.Observer;

import android.text.TextUtils;
import android.view.View;

import app.version.VersionSubscriber;
import app.version.api.VersionApi;
import app.version.databinding.AbstractAboutBinding;
import app.ui.about.AboutUsBackListener;

import app.common.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import com.norveza.jsy.BaseActivity;
import com.norveza.jsy.BaseViewModel;
import com.norveza.jsy.R;
import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.net.rxjava.RxJavaUtil;

import retrofit2.Retrofit;

import java.util.Objects;

public class AboutUsActivity extends BaseActivity<AboutUsViewModel, AbstractAboutBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        AboutUsViewModel model = viewModel;
        Retrofit retrofit = BaseViewModel.retrofit;
        // 创建接口代理并请求版本
        Observable<VersionBean> version = retrofit.create(VersionApi.class).getVersion();
        ObservableTransformer<VersionBean, VersionBean> transformer = RxJavaUtil.changeSchedulers();
        // These checks and Observable.wrap repeat what Observable.compose does, so the request
        // gets the same scheduling as SplashActivity.checkVersion.
        Objects.requireNonNull(transformer, "composer is null");
        ObservableSource<VersionBean> source = transformer.apply(version);
        Objects.requireNonNull(source, "source is null");
        // VersionSubscriber receives the view model, whose versionLiveData is observed in
        // setListeners.
        Observable.wrap(source).subscribe(new VersionSubscriber(model));
    }

    @Override
    public void initData() {
        binding.llBack.setOnClickListener(new AboutUsBackListener(this));
        binding.tvTitle.setText("关于我们");
        // A version name of 1.2.0, for example, shows as 版本v1.2.0.
        binding.tvVersion.setText(String.format("版本v%s", AppUtils.getVersionName(activity)));
    }

    @Override
    public void setListeners() {
        viewModel.versionLiveData.observe(this, new Observer<VersionBean>() {
            @Override
            public void onChanged(VersionBean bean) {
                if (bean != null) {
                    String version = bean.getVersion();
                    String currentVersion = AppUtils.getVersionName(activity);
                    // A null or empty server version leaves the marker as it was; otherwise it
                    // shows only when isNewerVersion ranks the server version above the installed
                    // one.
                    if (!TextUtils.isEmpty(version)) {
                        if (AppUtils.isNewerVersion(version, currentVersion)) {
                            binding.tvNew.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvNew.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // These three entries do the same thing: each opens the app market for this app.
        binding.tvFunction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AppUtils.openAppMarket(activity);
            }
        });
        binding.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AppUtils.openAppMarket(activity);
            }
        });
        binding.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                AppUtils.openAppMarket(activity);
            }
        });
    }
}
