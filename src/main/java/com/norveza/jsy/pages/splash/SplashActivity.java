/*
 * Runs the splash screen: the logo fades in over two seconds, and when the fade ends the stored
 * Privacy_Policy flag decides what comes next. Without agreement a full-screen popup asks for it.
 * With agreement, either stored or given by tapping yes, the face SDK is installed and the server
 * version is requested. VersionCheckObserver, registered in setListeners, receives the version
 * result through versionLiveData. openPortal and openWebPage start WebActivity. onStop and
 * onDestroy stop the animation.
 */
package com.norveza.jsy.pages.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.version.VersionSubscriber;
import app.version.api.VersionApi;
import app.version.databinding.AbstractServiceBinding;
import app.core.helpers.FileLog;
import app.core.helpers.PrefsHelper;
import app.ui.splash.AgreementDeclineListener;
import app.ui.splash.PrivacyPolicyClickListener;
import app.ui.splash.UserAgreementClickListener;
import app.ui.splash.VersionCheckObserver;

import com.lxj.xpopup.core.PopupInfo;

import com.alipay.face.api.ZIMFacade;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.norveza.jsy.AppApplication;
import com.norveza.jsy.BaseActivity;
import com.norveza.jsy.BaseViewModel;
import com.norveza.jsy.R;
import com.norveza.jsy.entity.VersionBean;
import com.norveza.jsy.net.rxjava.RxJavaUtil;
import com.norveza.jsy.pages.web.WebActivity;

import java.net.URLDecoder;

public class SplashActivity extends BaseActivity<SplashViewModel, AbstractServiceBinding> {
    //透明度改变属性动画
    public ObjectAnimator alphaAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        // Returns before the animator is created, which is why onStop and onDestroy must check
        // alphaAnimator for null.
        if (!isTaskRoot() && getIntent().getAction() != null) {
            finish();
            return;
        }

        alphaAnimator = ObjectAnimator.ofFloat(binding.logoView, "alpha", 0f, 1.0f);//设置View的透明度变化
        alphaAnimator.setDuration(2000);//设置变化效果持续的时间
        alphaAnimator.start();//播放动画效果
        // The listener is attached after start, but it still receives the end callback because the
        // fade runs for 2000 ms.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // A missing key reads as false, so on a first launch the agreement popup is shown.
                boolean agreed = PrefsHelper.getInstance(activity).getBoolean("Privacy_Policy", false);
                if (!agreed) {
                    BasePopupView policy = new AgreementPopup(activity);
                    PopupInfo config = new PopupInfo();
                    policy.popupInfo = config;
                    // The popup is shown only when it is not showing already.
                    if (policy.popupStatus == BasePopupView.DISMISSED) {
                        policy.show();
                    }
                } else {
                    // Face SDK installation and the version check (then the portal) both wait for
                    // agreement, on this path and after "yes" is tapped.
                    ZIMFacade.install(AppApplication.instance);
                    checkVersion();
                }
            }
        });
    }

    @Override
    public void setListeners() {
        viewModel.versionLiveData.observe(this, new VersionCheckObserver(SplashActivity.this));
    }

    public class AgreementPopup extends FullScreenPopupView {
        /**
         * Refers to the enclosing SplashActivity, so PrefsHelper in the yes handler gets the
         * activity rather than the popup's context.
         */
        public final SplashActivity activity = SplashActivity.this;

        public AgreementPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_view_agreement;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onCreate() {
            TextView no = findViewById(R.id.tv_cancel);
            TextView yes = findViewById(R.id.tv_confirm);
            TextView privacy = findViewById(R.id.tv_privacy);
            TextView agreement = findViewById(R.id.tv_agreement);

            // The privacy and agreement listeners receive the popup itself, while decline is
            // handled by AgreementDeclineListener.
            privacy.setOnClickListener(new PrivacyPolicyClickListener(this));
            agreement.setOnClickListener(new UserAgreementClickListener(this));
            no.setOnClickListener(new AgreementDeclineListener(AgreementPopup.this));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AgreementPopup.this.dismiss();
                    FileLog.log(logTag, "同意了协议", 'i');
                    PrefsHelper prefs = PrefsHelper.getInstance(activity);
                    // The flag is written with apply(), so it is stored asynchronously. The version
                    // check starts before the write finishes.
                    prefs.editor.putBoolean("Privacy_Policy", true);
                    prefs.editor.apply();
                    ZIMFacade.install(AppApplication.instance);
                    // Calls the enclosing activity's checkVersion, the same step that runs at
                    // startup when agreement is already stored.
                    checkVersion();
                }
            });
        }
    }

    /**
     * Requests the server's version as the About page does; VersionCheckObserver then shows the
     * update popup or opens the portal.
     */
    public final void checkVersion() {
        // The version request is sent without an interceptor-level check here; the result reaches
        // VersionSubscriber, which holds this screen's view model.
        BaseViewModel.retrofit.create(VersionApi.class).getVersion()
                .compose(RxJavaUtil.<VersionBean>changeSchedulers()).subscribe(new VersionSubscriber(viewModel));
    }

    /**
     * Finishes after starting WebActivity, so Back from the portal does not return to the splash.
     */
    public final void openPortal() {
        openWebPage("https://app.example/pages/mobilePortal.html?env=app", true);
        finish();
    }

    public final void openWebPage(final String url, final boolean webMode) {
        Intent intent = new Intent(activity, WebActivity.class);
        // Decoding turns escapes such as %20 into characters; the portal address has none, so it
        // passes through unchanged.
        intent.putExtra("web_url", URLDecoder.decode(url));
        // The web_to extra carries webMode; openPortal passes true.
        intent.putExtra("web_to", webMode);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alphaAnimator != null) {
            // On Android, cancel also fires onAnimationEnd on listeners that are still attached,
            // so the agreement check can run here before removeAllListeners drops them.
            alphaAnimator.cancel();
            alphaAnimator.removeAllListeners();
            alphaAnimator = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (alphaAnimator != null) {
            // Cancelling a running fade fires onAnimationEnd, so leaving the screen early still
            // runs the agreement check or the version request.
            alphaAnimator.cancel();
        }
    }
}
