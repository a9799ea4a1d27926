/*
 * Shows a bitmap passed in the arguments inside a ClipViewLayout so the user can pick the part to
 * keep. Confirming takes the clipped bitmap from the view and uses it in one of two ways. If an
 * OnItemChangeListener is registered, the bitmap goes to it and the back stack is popped.
 * Otherwise a FilterFragment is opened with the bitmap in its arguments. The back button pops the
 * back stack, throttled by a 500 ms click lock.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.views.clipimage.ClipViewLayout;
import com.umeng.analytics.MobclickAgent;

public class ClippingImageFragment extends BaseFragment {

    @InjectView(R.id.clipping_btn)
    LinearLayout clippingBtn;
    /*** 头部***/
    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    @InjectView(R.id.top_bar_title)
    TextView top_bar_title;
    //裁剪View
    @InjectView(R.id.clip_view)
    ClipViewLayout clipView;

    //待裁剪的图片源
    Bitmap sourceBitmap;
    int screenWidth;
    int clipHeight;

    PhotoHelper photoHelper;

    Handler handler = new Handler();
    boolean clickLocked = false;
    /**
     * Decides what confirming does. When set, the clipped image goes back to the caller and no
     * FilterFragment is opened.
     */
    OnItemChangeListener onItemChangeListener;

    /** Told the clipped picture when this step re-crops an item's image instead of posting. */
    public interface OnItemChangeListener {
        void onItemChange(Bitmap bitmap);
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, before the view exists.
        photoHelper = new PhotoHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_release_clipping_photo, container, false);
        ButterKnife.inject(this, view);

        Bundle bundle = getArguments();
        // Arguments are required. The bitmap is read from the "post_photo_bitmap" key, and
        // getArguments must not return null here.
        sourceBitmap = bundle.getParcelable("post_photo_bitmap");
        //-----计算需要用到的参数
        screenWidth = ApplicationManager.getInstance().getScreenWidth();
        top_bar_title.setText("裁剪");

        // A 3:4 height for the screen width, for example 1080 gives 1440. Multiplying before
        // dividing keeps the integer result exact.
        clipHeight = screenWidth * 4 / 3;


        //-----设置
        clipView.setImageBitmap(sourceBitmap);// 将待裁剪图片设置入裁剪框


        return view;//返回视图
    }


    /********************************
     * 用于返回上一界面
     **********************************/
    @OnClick(R.id.left_btn)
    public void responseBackClick() {
        if (tryAcquireClick()) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 点击确定裁剪，跳转到滤镜页面
     */
    @OnClick(R.id.clipping_btn)
    public void onCliping(View view) {

        MobclickAgent.onEvent(getActivity(), "PublishSureCut");
        if (onItemChangeListener != null) {
            // The clipped bitmap is taken from the view when the button is pressed. The return
            // makes sure the filter step is skipped.
            onItemChangeListener.onItemChange(clipView.getClippedBitmap());
            getFragmentManager().popBackStack();
            return;
        }

        FilterFragment filterFragment = new FilterFragment();
        Bundle mBundle = new Bundle();
        //传递裁剪后的bitmap
        mBundle.putParcelable("post_photo_bitmap", clipView.getClippedBitmap());
        filterFragment.setArguments(mBundle);
        replaceFragment(R.id.v2_post_content, filterFragment, true);



    }

    // 500ms 内只响应一次点击
    boolean tryAcquireClick() {
        if (clickLocked) {
            return false;
        } else {
            clickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
            return true;
        }
    }
}
