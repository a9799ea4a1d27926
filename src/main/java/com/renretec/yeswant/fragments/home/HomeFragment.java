package com.renretec.yeswant.fragments.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.renretec.yeswant.fragments.BaseFragment;

/**
 * Base of the home tab and page fragments. It inflates getLayoutId() once and keeps the root, so a
 * fragment re-attached by the tab host or a pager shows its old view (hanldeReuseView) instead of
 * building a new one. The view hooks run in the order onViewInflated, handleView, initView,
 * initViews, onPostInitView; subclasses override the one they use.
 */
public class HomeFragment extends BaseFragment {
    public Handler handler = new Handler();
    public Handler mHandler = handler;
    protected View rootView;

    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            hanldeReuseView(rootView);
            return rootView;
        }
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(rootView);
        handleView(rootView);
        initView(rootView);
        initViews(rootView);
        onPostInitView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    public void onViewInflated(View view) {
    }

    public void handleView(View rootView) {
    }

    public void initView(View view) {
    }

    public void initViews(View view) {
    }

    public void onPostInitView(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void hanldeReuseView(View rootView) {
    }

    public void init(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoading(cancelable, cancelListener);
    }

    public void fetchPopular(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoading(cancelable, cancelListener);
    }

    public void executeRequest(Request request, int type) {
        addRequest(request, type);
    }

    public void addReqForCancel(Request request, int type) {
        addRequest(request, type);
    }

    public void sendRequest(Request request, int type) {
        addRequest(request, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
