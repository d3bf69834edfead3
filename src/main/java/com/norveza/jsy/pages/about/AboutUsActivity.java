package com.norveza.jsy.pages.about;

import a.o.p;

import android.text.TextUtils;
import android.view.View;

import app.shared.core.VersionSubscriber;
import app.shared.core.api.ApiService;
import app.shared.core.databinding.ActivityAboutUsBinding;
import app.ui.about.AboutUsBackListener;

import b.f.b.a_2;

import c.a.e_2;
import c.a.f_2;
import c.a.o.e.b.b_2;

import com.norveza.jsy.BaseActivity;
import com.norveza.jsy.BaseViewModel;
import com.norveza.jsy.R;
import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.net.rxjava.RxJavaUtil;

import j.k;
import j.n;
import j.o;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

public class AboutUsActivity extends BaseActivity<AboutUsViewModel, ActivityAboutUsBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        // Reads the view model and Retrofit instance before the proxy is built.
        AboutUsViewModel model = viewModel;
        o retrofit = BaseViewModel.retrofit;
        // 校验接口声明并创建接口代理
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ApiService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When this flag is set, every non-default method is prepared up front instead of on its
        // first call.
        if (retrofit.f) {
            k platform = k.a;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!platform.d(method)) {
                    retrofit.b(method);
                }
            }
        }
        // Builds the ApiService proxy by hand and requests the version stream from it.
        c.a.d_2<VersionBean> version = ((ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new n(retrofit, ApiService.class))).getVersion();
        f_2 transformer = RxJavaUtil.changeSchedulers();
        // changeSchedulers may return null, so this fails early with a clear message.
        Objects.requireNonNull(transformer, "composer is null");
        e_2 source = transformer.a(version);
        Objects.requireNonNull(source, "source is null");
        (source instanceof c.a.d_2 ? (c.a.d_2) source : new b_2<>(source)).b(new VersionSubscriber(model));
    }

    @Override
    public void initData() {
        binding.backButton.setOnClickListener(new AboutUsBackListener(this));
        binding.titleText.setText("关于我们");
        // The label shows the current app version, for example "版本v1.2.0".
        binding.versionText.setText(String.format("版本v%s", a_2.e(activity)));
    }

    @Override
    public void setListeners() {
        // Shows the new-version tag only when the server returns a non-empty version. A null bean
        // or an empty version leaves the tag as it is.
        viewModel.versionLiveData.d(this, new p() {
            @Override
            public void a(Object o) {
                VersionBean bean = (VersionBean) o;
                if (bean != null) {
                    String version = bean.getVersion();
                    String currentVersion = a_2.e(activity);
                    if (!TextUtils.isEmpty(version)) {
                        if (a_2.b(version, currentVersion)) {
                            binding.newVersionTag.setVisibility(View.VISIBLE);
                        } else {
                            binding.newVersionTag.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // All three update views start the same update action.
        binding.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                a_2.k(activity);
            }
        });
        binding.updateLabel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                a_2.k(activity);
            }
        });
        binding.updateArrow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                a_2.k(activity);
            }
        });
    }
}
