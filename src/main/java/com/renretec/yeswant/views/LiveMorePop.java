/*
 * Shows a popup of four toggle rows (flashes, turnOn, mute, face) beside an anchor view and
 * reports each change to an OnLiveMoreClickListener. The first show inflates the layout and binds
 * the rows. Every show places the window above the anchor near the right screen edge, then
 * repaints icons and label colors from the four flags. Clicking a row dismisses the popup, flips
 * its flag and calls the listener. The flashes row reacts only while turnOn is false, and
 * switching turnOn back on clears flashesOn.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.utils.DensityUtils;

public class LiveMorePop implements View.OnClickListener{

    ImageView faceIcon;
    ImageView turnOnIcon;
    ImageView muteIcon;
    ImageView flashesIcon;

    TextView faceLabel;
    TextView turnOnLabel;
    TextView muteLabel;
    TextView flashesLabel;

    View faceRow;
    View turnOnRow;
    View muteRow;
    View flashesRow;

    /**
     * The toggle states live in these fields rather than in the views, so they survive dismiss and
     * reappear on the next show.
     */
    private boolean flashesOn = false;
    private boolean turnOn = true;
    private boolean faceOn = true;
    private boolean muteOn = false;

    View contentView;
    PopupWindow popupWindow;
    private Activity activity;
    View anchorView;

    /**
     * Receives each toggle change; it is called without a null check, so it must be set before any
     * row is clicked.
     */
    OnLiveMoreClickListener clickListener;


    public LiveMorePop(Activity activity, View anchorView){
        this.activity = activity;
        this.anchorView = anchorView;
    }
    public void show(){
        // The window and content are built once and reused; dismiss hides them but keeps them.
        if(contentView == null || popupWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_live_more,null, true);
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);//如果不加这个，popupwindow里面的焦点无法获取！
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The Back key closes the popup; returning false lets the event continue to
                    // other handlers.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (popupWindow != null) {
                            dismiss();
                        }
                    }
                    return false;
                }
            });
            // A zero spec means UNSPECIFIED with no size, so this yields the content's natural
            // size, which is used for positioning and by bindViews.
            contentView.measure(0, 0);
            bindViews();
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int screenWidth = ApplicationManager.getInstance().getScreenWidth();

        // x puts the popup's right edge 10dp from the screen's right edge: on a 1080px-wide screen
        // with a 30px margin and 300px-wide content, x is 750. y is the anchor's top minus the
        // anchor height minus the content height.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, screenWidth - DensityUtils.dpToPx(activity,10f)
                -  contentView.getMeasuredWidth(), location[1] - anchorView.getHeight() - contentView.getMeasuredHeight() );
        // Runs on every show, so the icons reflect flags changed since the last dismiss.
        updateIcons();
    }

    private void bindViews(){
        // Each border view is widened to the content's natural width so the separators span the
        // whole menu.
        int w = contentView.getMeasuredWidth();
        View rlborder1 = contentView.findViewById(R.id.border_flashes);
        View rlborder2 = contentView.findViewById(R.id.border_turnon);
        View rlborder3 = contentView.findViewById(R.id.border_mute);

        rlborder1.getLayoutParams().width = w;
        rlborder2.getLayoutParams().width = w;
        rlborder3.getLayoutParams().width = w;

        flashesRow = contentView.findViewById(R.id.rl_flashes);
        turnOnRow = contentView.findViewById(R.id.rl_turnon);
        muteRow = contentView.findViewById(R.id.rl_mute);
        faceRow  = contentView.findViewById(R.id.rl_face);

        flashesIcon = (ImageView) contentView.findViewById(R.id.iv_flashes);
        turnOnIcon = (ImageView) contentView.findViewById(R.id.iv_turnon);
        muteIcon = (ImageView) contentView.findViewById(R.id.iv_mute);
        faceIcon = (ImageView) contentView.findViewById(R.id.iv_face);

        // All four rows share this object as their click handler; onClick tells them apart by view
        // id.
        flashesRow.setOnClickListener(this);
        turnOnRow.setOnClickListener(this);
        muteRow.setOnClickListener(this);
        faceRow.setOnClickListener(this);

        flashesLabel = (TextView) contentView.findViewById(R.id.tv_flashes);
        turnOnLabel = (TextView) contentView.findViewById(R.id.tv_turnon);
        muteLabel = (TextView) contentView.findViewById(R.id.tv_mute);
        faceLabel = (TextView) contentView.findViewById(R.id.tv_face);
    }

    /**
     * Each flag picks one of two icon and label-color pairs, and the pairing differs from row to
     * row, so check each branch before swapping resources.
     */
    private void updateIcons(){
        if(faceOn){
            faceIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor4_open));
            faceLabel.setTextColor(activity.getResources().getColor(R.color.live_more_face_on));
        }else{
            faceIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor4));
            faceLabel.setTextColor(activity.getResources().getColor(R.color.live_more_off));
        }

        if(turnOn){
            turnOnIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor2_open));
            turnOnLabel.setTextColor(activity.getResources().getColor(R.color.live_more_off));
        }else{
            turnOnIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor2));
            turnOnLabel.setTextColor(activity.getResources().getColor(R.color.live_more_on));
        }

        if(muteOn){
            muteIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor3));
            muteLabel.setTextColor(activity.getResources().getColor(R.color.live_more_off));
        }else{
            muteIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor3_open));
            muteLabel.setTextColor(activity.getResources().getColor(R.color.live_more_on));
        }

        if(flashesOn){
            flashesIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor1_open));
            flashesLabel.setTextColor(activity.getResources().getColor(R.color.live_more_on));
        }else{
            flashesIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.live_icon_anchor1));
            flashesLabel.setTextColor(activity.getResources().getColor(R.color.live_more_off));
        }
    }


    /**
     * Requires show to have run once, because popupWindow is created there.
     */
    public void dismiss(){
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_flashes:
                // While turnOn is true this row does nothing, not even dismiss.
                if(!turnOn) {
                    dismiss();
                    flashesOn = flashesOn ? false : true;
                    clickListener.onFlashesChanged(flashesOn);
                }
                break;
            case R.id.rl_face:
                dismiss();
                faceOn = faceOn ? false : true;
                clickListener.onFaceChanged(faceOn);
                break;
            case R.id.rl_turnon:
                dismiss();

                turnOn = turnOn ? false: true;
                // Turning turnOn back on forces flashesOn off without calling onFlashesChanged;
                // only onTurnOnChanged is reported.
                if(turnOn){
                    if(flashesOn)
                    {
                        flashesOn = false;
                    }
                }

                clickListener.onTurnOnChanged(turnOn);
                break;
            case R.id.rl_mute:
                dismiss();
                muteOn = muteOn ? false : true;
                clickListener.onMuteChanged(muteOn);
                break;
            default:
                dismiss();
                break;
        }
    }

    public void setOnLiveMoreClickListener(OnLiveMoreClickListener listener){
        this.clickListener = listener;
    }

    public interface OnLiveMoreClickListener{
        void onFlashesChanged(boolean isOn);
        void onTurnOnChanged(boolean isOn);
        void onMuteChanged(boolean isOn);
        void onFaceChanged(boolean isOn);
    }
}
