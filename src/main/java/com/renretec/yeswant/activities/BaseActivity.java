/*
 * Common base for the app's screens: it cancels tracked network requests at lifecycle points,
 * pauses and resumes the server session as the app leaves and returns to the foreground, and
 * reports page views to analytics. Subclasses register requests with addRequest, choosing whether
 * each one is cancelled at onPause, onStop or onDestroy. It also owns a lazily created loading
 * dialog and a login helper whose receiver lives from onCreate to onDestroy. A forced-offline or
 * expired-signature LiveEvent logs out, and its dialog sends the user to login while posting an
 * ActivityFinishEvent.
 */
package com.renretec.yeswant.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LoginHelper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.LiveEvent;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.loadpreogressdialog.LoadProgressDialog;
import com.renretec.yeswant.views.loadpreogressdialog.YesDecorationDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements LoadProgressDialog{
	
	/**
	 * Simple class name of the concrete subclass, used as the analytics page name and as a log
	 * tag.
	 */
	protected final String pageName = getClass().getSimpleName();
	
	private List<Request> pauseRequests;
	private List<Request> stopRequests;
	private List<Request> destroyRequests;
	public LoginHelper loginHelper;
	
	/**
	 * Cleared in onStop when the app has left the foreground and set again in onStart, so
	 * pauseSession and resumeSession alternate instead of repeating.
	 */
	public boolean sessionActive = true;
	
	public Handler handler = new Handler();
	
	LoadProgressDialog progressDialog;

	@Override
	public void show2(boolean outsideCloseable, DialogInterface.OnCancelListener cancelListener) {
		if (progressDialog == null) {
			// Created on first use and reused for every later show2 call.
			progressDialog = new YesDecorationDialog(this);
		}
		progressDialog.show2(outsideCloseable, cancelListener);
	}
	
	@Override
	public void dismiss() {
		// Closes the dialog one second (1000 ms) later, and only if the activity is not finishing
		// by then; dismissProgress closes it at once.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!isFinishing() && progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}, 1000);
    }
	
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (!sessionActive){
			sessionActive = true;
			ServerApiManager.getInstance().resumeSession();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels requests filed with type 2 before the foreground check runs.
		this.onTagsChanged(stopRequests);
		
		// The session pauses only when no process of this package is in the foreground; onStart
		// resumes it on the next start.
		if (!isAppInForeground()){
			sessionActive = false;
			ServerApiManager.getInstance().pauseSession();
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The image loader's memory cache is emptied on every resume, so images shown afterwards
        // are decoded again.
        ImageLoader.getInstance().clearMemoryCache();
        // onPageStart here and onPageEnd in onPause are gated by the same flag, so they stay
        // paired as long as it does not change between them.
        if (pageTrackingEnabled){
        	MobclickAgent.onPageStart(pageName);
        }
    	MobclickAgent.onResume(this);
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        if (pageTrackingEnabled){
        	MobclickAgent.onPageEnd(pageName);
        }
    	MobclickAgent.onPause(this);
    	this.onTagsChanged(pauseRequests);
    }
    
    public void redirectToLogin(){
        // Uses the activity that ApplicationManager reports as current as the intent's context,
        // while this instance starts it.
        Intent intent  = new Intent(ApplicationManager.getInstance().getCurrentActivity(), LoginActivity.class);
        startActivity(intent);
    }
    
    public void hideKeyboardAndFinish(EditText ... editTexts){
		// A null array or no arguments just finishes; each given field has its keyboard closed
		// first.
		if (editTexts!=null){
			for(int i=0;i<editTexts.length;i++){
				KeyBoardUtils.closeKeyboard(editTexts[i], this);
			}
		}
		finish();
	}
    
	/**
	 * Set to false by a subclass to skip the per-page start and end calls; the session-level
	 * onResume and onPause reports still run.
	 */
	boolean pageTrackingEnabled = true;
	public void setPageTrackingEnabled(boolean pageTrackingEnabled){
		this.pageTrackingEnabled = pageTrackingEnabled;
	}
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "THE_AMOUNT_OF_PV_OF_EVERY_PAGE");
		loginHelper = new LoginHelper(this);
		// Paired with unregisterWXReceiver in onDestroy.
		loginHelper.registerWXReceiver();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancels requests filed under any type other than 1 or 2.
    	this.onTagsChanged(destroyRequests);
    	loginHelper.unregisterWXReceiver();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is also passed to the share helper for the Sina type, so subclasses must
    	// call super to keep share callbacks working.
    	ShareHelper.getInstance().onActivityResult(this, ShareHelper.Type.SINA, requestCode, resultCode, data);
    }
    
    
    /**
     * 监听request流程，方便处理
     * type为1时在onPause取消，为2时在onStop取消，其余在onDestroy取消
     */
    public void addRequest(Request request, int type){
    	// A null request is ignored. Each list is created on first use; e.g. AddAddressActivity
    	// passes 3, which lands in the destroy list.
    	if (request != null){
    		if (type == 1){
    			if (pauseRequests == null){
    	    		pauseRequests = new ArrayList<Request>();
    	    	}
    	    	pauseRequests.add(request);
    		}else if (type == 2){
    			if (stopRequests == null){
    				stopRequests = new ArrayList<Request>();
    	    	}
    			stopRequests.add(request);
    		}else{
    			if (destroyRequests == null) {
    				destroyRequests = new ArrayList<Request>();
    			}
    			destroyRequests.add(request);
    		}
    	}
    }
    
    /**
     * Cancels every non-null request in the list. The list keeps its entries, so a later lifecycle
     * event calls cancel on them again.
     */
    private void onTagsChanged(List<Request> list){
    	if (list != null){
	    	for (int i=0;i<list.size();i++){
	    		Request valid = list.get(i);
	    		if (valid != null){
		    		valid.cancel();
	    		}
	    	}
    	}
    }
    
    public boolean isAppInForeground() {
    	ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    	String packageName = getApplicationContext().getPackageName();
    	// A null result is treated as not in the foreground.
    	List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
    	if (procInfos != null) {
    		for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
    			if (processInfo.processName.equals(packageName)) {
    		        // Needs the process named after the package with IMPORTANCE_FOREGROUND; any
    		        // other importance, such as visible, returns false.
    		        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    		            return true;
    		        }
    		    }
    		}
    	}
    	return false;
    }
    
	public void onEventMainThread(LiveEvent event) {
		LiveEvent.Action action = event.getAction();
		if (action == LiveEvent.Action.ACTION_FORCE_OFFLINE || action == LiveEvent.Action.ACTION_SIG_EXPIRED) {
			// Logs out before the dialog appears, so the session is already dropped while it
			// shows.
			loginHelper.logout(false);
			// The dialog is shown on the activity ApplicationManager reports as current, which
			// need not be this one.
			new CommonDialog(ApplicationManager.getInstance().getCurrentActivity(), new CommonDialog.OnClickListener() {
				
				@Override
				public void onButtonClick(View view, int which) {
					// Login opens first, then FINISH closes the activities that handle
					// ActivityFinishEvent, such as the address form.
					redirectToLogin();
					EventBus.getDefault().post(new ActivityFinishEvent(ActivityFinishEvent.Action.FINISH));
				}
			}).showSingleButton(getString(R.string.live_state_expired), getString(R.string.confirm));
		}
	}
    
}
