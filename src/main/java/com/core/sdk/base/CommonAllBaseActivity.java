/*
 * Activity base that every SDK screen extends. It owns one presenter per activity instance, made
 * before the screen builds its views. It also owns a fragment delegate, made on first use, that
 * takes over the back key.
 */
package com.core.sdk.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.manager.mvp.TopSDKView;
import com.core.sdk.ui.fragmentation.SupportActivityDelegate;
import com.core.sdk.ui.fragmentation.anim.FragmentAnimator;

/**
 * Base of the SDK screens. onCreate makes the presenter (reporting to this activity), then calls
 * setUpContentView() and setUpData(savedInstanceState). Fragments are loaded through
 * getSupportDelegate().
 */
public abstract class CommonAllBaseActivity extends FragmentActivity implements TopSDKView {

    private TopSDKPresenter presenter;
    private SupportActivityDelegate supportDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before setUpContentView, so subclasses can already use getPresenter() while
        // building views or restoring state.
        presenter = new TopSDKPresenter(this);
        presenter.attachView(this);
        setUpContentView();
        setUpData(savedInstanceState);
    }

    protected abstract void setUpContentView();

    protected void setUpData(Bundle savedInstanceState) {
    }

    /**
     * Whether the screen is wrapped in a shared base layout. No such layout exists here; every
     * screen sets its own content view.
     */
    public boolean isContainsBaseLayout() {
        return false;
    }

    public TopSDKPresenter getPresenter() {
        return presenter;
    }

    public SupportActivityDelegate getSupportDelegate() {
        // Built on first use, so fragments started from setUpData and the back key share one
        // delegate per activity.
        if (supportDelegate == null) {
            supportDelegate = new SupportActivityDelegate(this);
        }
        return supportDelegate;
    }

    /**
     * The animations for started fragments; none by default.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        // Back presses go entirely to the delegate; super.onBackPressed is not called here.
        getSupportDelegate().onBackPressed();
    }
}
