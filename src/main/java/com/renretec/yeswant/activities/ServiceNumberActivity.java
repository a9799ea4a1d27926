/*
 * Shows a fixed page with a back button and two actions: copying a fixed text to the clipboard and
 * saving a bundled image through PhotoHelper. onCreate binds views and click handlers after
 * setContentView and registers on the default EventBus. An ActivityFinishEvent with the FINISH
 * action then closes this screen, and onDestroy unregisters it.
 */
package com.renretec.yeswant.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class ServiceNumberActivity extends BaseActivity {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.copy_btn)
    TextView copyBtn;
    @InjectView(R.id.save_btn)
    TextView saveBtn;

    @OnClick(R.id.back_btn)
    public void onBackBtn() {
        finish();
    }

    @OnClick(R.id.copy_btn)
    public void onCopyBtn() {
        // API levels above 11 use android.content.ClipboardManager and level 11 or lower use the
        // android.text variant. API 11 itself takes the else branch, and both branches copy the
        // same text.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("yes_app");
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("yes_app");
        }
        // The toast is shown after either branch, with no check that the clipboard was written.
        ToastUtil.show(ServiceNumberActivity.this, "复制成功");
    }

    @OnClick(R.id.save_btn)
    public void onSaveBtn() {
        // The image is decoded from the mipmap resource on every tap and handed to
        // PhotoHelper.saveBitmap with the name argument shown.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.service_number_ma);
        PhotoHelper.saveBitmap(ServiceNumberActivity.this, bmp, "yes");
        ToastUtil.show(ServiceNumberActivity.this, "保存成功");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_number);
        // inject must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for each posted ActivityFinishEvent; actions other
     * than FINISH are ignored.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }


}
