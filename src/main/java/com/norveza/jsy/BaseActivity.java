/*
 * Gives pages a shared onCreate and onDestroy. Each page is pushed onto ActivityStack when created
 * and removed when destroyed. The layout id picks the concrete binding class in bind, and that
 * binding wraps the same root view that becomes the content.
 */
package com.norveza.jsy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.core.helpers.ActivityStack;
import app.version.databinding.AboutBindingImpl;
import app.version.databinding.ServiceBindingImpl;
import app.version.databinding.VideoBindingImpl;

import java.lang.reflect.ParameterizedType;

/**
 * Creates the view model of its first type parameter, inflates the layout into its binding, then
 * calls initView, initData and setListeners in that order.
 */
public abstract class BaseActivity<VM extends BaseViewModel, B extends ViewDataBinding> extends AppCompatActivity {

    public final String logTag = getClass().getSimpleName();
    public Activity activity;
    public VM viewModel;
    public B binding;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void setListeners() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.activities.push(this);
        // Reads the type argument of the direct generic superclass, so a page must extend
        // BaseActivity with concrete types itself; a subclass of such a page has a plain Class as
        // superclass and this cast throws.
        Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        // AndroidViewModelFactory passes the Application to the model's constructor, which
        // BaseViewModel expects.
        viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
        View root = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(root);
        // The cast is unchecked: bind picks the binding from the layout id alone, so a binding
        // that does not match B only fails later, where binding is used as B.
        binding = (B) bind(getLayoutId(), root);
        initView();
        initData();
        setListeners();
    }

    /**
     * The binding that matches the layout.
     */
    private static ViewDataBinding bind(int layoutId, View root) {
        if (layoutId == R.layout.activity_splash) return new ServiceBindingImpl(null, root);
        if (layoutId == R.layout.activity_web) return new VideoBindingImpl(null, root);
        if (layoutId == R.layout.activity_about_us) return new AboutBindingImpl(null, root);
        // Any other layout makes onCreate throw here, before initView, initData and setListeners
        // run.
        throw new IllegalArgumentException("No binding for layout " + layoutId);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
