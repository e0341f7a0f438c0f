/*
 * Base for activities that inflate layoutId(), bind views, obtain their ViewModel and register on
 * the default EventBus, then run initView, initData and initViewModel in that order; onDestroy
 * undoes the registration.
 */
package com.hc.friendtrack.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<VM extends ViewModel> extends FragmentActivity {
    protected VM viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        // Reads VM from the type argument of the runtime class's generic superclass, so the
        // subclass must extend BaseActivity with a concrete type, as PayActivity extends
        // BaseActivity<MainViewModel>.
        Class<VM> viewModelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        viewModel = new ViewModelProvider(this).get(viewModelClass);
        // EventBus rejects a subscriber with no @Subscribe method, so each subclass needs one;
        // registering before initData lets events posted during setup reach it.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        initData();
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract int layoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    protected abstract void initViewModel();
}
