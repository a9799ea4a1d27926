/*
 * Gives fragments shared helpers that all act through the host activity. Transactions run on its
 * fragment manager, the loading dialog works when the host implements LoadProgressDialog, and
 * requests are tracked when the host is a BaseActivity. The many loading and dismiss names all
 * route to show and dismiss. The back chain handleBackPressed, handleBackPress, onBackPressed lets
 * a subclass override whichever level it needs.
 */
package com.renretec.yeswant.fragments;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.views.loadpreogressdialog.LoadProgressDialog;

/**
 * Base of the post and register/login flow fragments: fragment switching inside the host's
 * container, the host's loading dialog, requests cancelled with the host and back handling.
 */
public class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        commit(getFragmentManager().beginTransaction().add(containerId, fragment), addToBackStack);
    }

    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        commit(getFragmentManager().beginTransaction().replace(containerId, fragment), addToBackStack);
    }

    /** Hides this fragment and adds the new one over it, so this one keeps its state. */
    public void showFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        // The old fragment is hidden rather than removed, so popping the back stack shows it again
        // with its views intact.
        commit(getFragmentManager().beginTransaction().hide(this).add(containerId, fragment), addToBackStack);
    }

    private void commit(android.support.v4.app.FragmentTransaction ft, boolean addToBackStack) {
        if (addToBackStack) {
            // The entry has no name, so it can only be popped by position.
            ft.addToBackStack(null);
        }
        // Commits even after the host has saved its state instead of throwing, but such a
        // transaction can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    public void show(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Does nothing when the host doesn't implement LoadProgressDialog, or when the fragment is
        // detached and getActivity is null.
        if (getActivity() instanceof LoadProgressDialog) {
            ((LoadProgressDialog) getActivity()).show2(cancelable, cancelListener);
        }
    }

    public void dismiss() {
        if (getActivity() instanceof LoadProgressDialog) {
            ((LoadProgressDialog) getActivity()).dismiss();
        }
    }

    public void showLoading(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        show(cancelable, cancelListener);
    }

    public void showLoadingDialog(boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        show(cancelable, cancelListener);
    }

    public void showProgressDialog() {
        show(false, null);
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void dismissLoadingDialog() {
        dismiss();
    }

    public void dismissProgressDialog() {
        dismiss();
    }

    /** Type 1 cancels on the host's pause, 2 on its stop, others on its destroy. */
    public void addRequest(Request request, int type) {
        // Requests are handed on only when the host is a BaseActivity; otherwise this call does
        // nothing with them.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addRequest(request, type);
        }
    }

    /** Called by the host on Back; true when this fragment consumed it. */
    public boolean handleBackPressed() {
        return handleBackPress();
    }

    public boolean handleBackPress() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        // False by default, so Back falls through to the host's own handling.
        return false;
    }
}
