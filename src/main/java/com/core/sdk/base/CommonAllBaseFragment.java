/*
 * Fragment base for SDK pages. onAttach caches the host activity and, unless isContainsMvp() is
 * overridden to return false, makes a presenter once. onCreateView turns setLayout()'s answer into
 * the view, and onViewCreated then hands that view to the subclass. Navigation goes through the
 * host's support delegate, so the host must be a CommonAllBaseActivity.
 */
package com.core.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.core.sdk.manager.mvp.TopSDKPresenter;
import com.core.sdk.manager.mvp.TopSDKView;
import com.core.sdk.ui.fragmentation.ISupportFragment;

/**
 * Base of the SDK fragments. The view comes from setLayout() (a layout id, or a View); then
 * setUpView(view) and setUpData() run. The presenter reports to this fragment. start/pop move
 * through the host activity's fragment stack.
 */
public abstract class CommonAllBaseFragment extends Fragment implements ISupportFragment, TopSDKView {

    protected FragmentActivity _mActivity;
    private TopSDKPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
        // The null check keeps the first presenter when the fragment is detached and attached
        // again.
        if (isContainsMvp() && presenter == null) {
            presenter = new TopSDKPresenter(_mActivity);
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = setLayout();
        // A View from setLayout is used as is; any other value is cast to Integer, so returning
        // anything else throws ClassCastException.
        if (layout instanceof View) {
            return (View) layout;
        }
        return inflater.inflate((Integer) layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view);
        setUpData();
    }

    /**
     * @return a layout resource id (Integer) or a ready View
     */
    public abstract Object setLayout();

    public abstract void setUpView(View view);

    public abstract void setUpData();

    public abstract void showStatus(Object status);

    /**
     * Whether this fragment gets a presenter.
     */
    public boolean isContainsMvp() {
        return true;
    }

    public TopSDKPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false means this page does not consume the back press.
        return false;
    }

    public void start(ISupportFragment toFragment) {
        ((CommonAllBaseActivity) _mActivity).getSupportDelegate().start(this, toFragment);
    }

    public void pop() {
        ((CommonAllBaseActivity) _mActivity).getSupportDelegate().pop();
    }
}
