/*
 * Shows one commodity image full-width with its name and price, read from the fragment arguments.
 * onCreateView binds the views, fills them in initViews, and builds a save popup anchored on
 * mMainView; a long press on the image opens the popup, and a tap toggles the close button and
 * texts. The image loader's completion callback stores the decoded bitmap, and the save action
 * requires it, so saving does nothing until the image has loaded. Saving runs on a background
 * thread guarded by isSaving, and onStart sizes the window to the screen width.
 */
package com.renretec.yeswant.activities.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.EventUtil;
import com.renretec.yeswant.utils.PhotoHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommoditySaveImagePop;
import com.renretec.yeswant.views.post.PostScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CommodityImageDetailDialog extends DialogFragment {

    /**
     * Starts false, so the details are visible until the first tap.
     */
    private boolean detailsHidden = false;

    @InjectView(R.id.iv_commodity)
    PostScaleImageView mCommodityImageView;

    @InjectView(R.id.tv_commodity_name)
    TextView mCommodityNameTv;

    @InjectView(R.id.tv_commodity_price)
    TextView mCommodityPriceTv;

    @InjectView(R.id.tv_close)
    View mCloseTv;

    @InjectView(R.id.rl_saveimage_main)
    View mMainView;

    /**
     * Null until the loader reports completion, which keeps onSave from doing anything before
     * then.
     */
    private Bitmap commodityBitmap;
    private String commodityImageUrl;
    /**
     * Blocks a second save while one runs; set on the UI thread and cleared by the worker thread.
     */
    private boolean isSaving = false;
    private CommoditySaveImagePop saveImagePop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.room_msg_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_commodity_image_detail, container);
        ButterKnife.inject(this,v);
        initViews();
        // initViews wires a long-click that uses this popup; that works because the popup exists
        // by the time any press can happen.
        saveImagePop = new CommoditySaveImagePop(getActivity(), mMainView);
        saveImagePop.setOnClickSaveListener(new CommoditySaveImagePop.OnClickSave() {
            @Override
            public void onSave() {
                if (commodityBitmap != null && !TextUtils.isEmpty(commodityImageUrl)
                        && !isSaving) {
                    isSaving = true;
                    final BaseActivity activity = (BaseActivity)getActivity();
                    activity.show2(false, null);
                    new Thread() {
                        public void run() {
                            // save to local
                            PhotoHelper.saveBitmap(activity, commodityBitmap, commodityImageUrl);
                            isSaving = false;
                            // The fragment may be detached when the save ends, so the activity is
                            // fetched again and checked.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((BaseActivity)getActivity()).dismiss();
                            }
                            // The toast is posted to the UI thread, since it is shown from a
                            // worker thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(activity, activity.getResources().getString(R.string.commodity_pic_save_success));
                                }
                            });
                        }
                    }.start();
                }
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Height is copied from the current activity's decor view, so the dialog spans the full
        // screen width at that window's height.
        ViewGroup.LayoutParams layoutParams = ApplicationManager.getInstance().getCurrentActivity().getWindow().getDecorView().getLayoutParams();
        window.setLayout(ApplicationManager.getInstance().getScreenWidth(), layoutParams.height);
    }

    private void initViews() {
        EventUtil.expandTouchArea(mCloseTv, DensityUtils.dip2px(getActivity(), 5.0F)
                , DensityUtils.dip2px(getActivity(), 5.0F)
                , DensityUtils.dip2px(getActivity(), 5.0F)
                , DensityUtils.dip2px(getActivity(), 5.0F));
        // A missing name or price leaves its text view unchanged.
        String commodityImageUrl = getArguments().getString("intent_commodity_url");
        String commodityName = getArguments().getString("intent_commodity_name");
        String commodityPrice = getArguments().getString("intent_commodity_price");
        this.commodityImageUrl = commodityImageUrl;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCommodityImageView.getLayoutParams();
        params.width = ApplicationManager.getInstance().getScreenWidth();
        // Keeps a 3:4 image area; for example, a 1080 px wide screen gives a height of 1440 px.
        params.height = ApplicationManager.getInstance().getScreenWidth() * 4 / 3;
        mCommodityImageView.setLayoutParams(params);
        loadImage(commodityImageUrl, mCommodityImageView);
        if (!TextUtils.isEmpty(commodityName)) {
            mCommodityNameTv.setText(commodityName);
        }
        if (!TextUtils.isEmpty(commodityPrice)) {
            // Price arrives as a string in hundredths; for example, "12990" shows as 129.90 after
            // the currency prefix.
            mCommodityPriceTv.setText(getResources().getString(R.string.rmb_currency) + String.format("%.2f",(Double.parseDouble(commodityPrice)/100)));
        }
        mCommodityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageTapped();
            }
        });
        mCommodityImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImagePop.show();
                // Returning true consumes the long press, so the tap toggle does not also fire.
                return true;
            }
        });
    }

    /**
     * Requests the image at screen width with a height of four thirds of it. Only successful
     * completion is acted on, storing the bitmap for saving.
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        ImageUtil.getInstance().displayImage(imageUrl,
                imageView,
                ApplicationManager.getInstance().getScreenWidth(),
                ApplicationManager.getInstance().getScreenWidth() * 4 / 3,
                1,
                ImageUtil.DEFAULT_OPTIONS,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        commodityBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    @OnClick(R.id.tv_close)
    public void onClickClose() {
        dismiss();
    }

    public void onImageTapped() {
        toggleDetailsVisibility();
    }

    private void toggleDetailsVisibility() {
        // Each tap flips the flag and hides or shows the close button, name and price together.
        detailsHidden = !detailsHidden;
        if(detailsHidden) {
            mCloseTv.setVisibility(View.GONE);
            mCommodityNameTv.setVisibility(View.GONE);
            mCommodityPriceTv.setVisibility(View.GONE);
        } else {
            mCloseTv.setVisibility(View.VISIBLE);
            mCommodityNameTv.setVisibility(View.VISIBLE);
            mCommodityPriceTv.setVisibility(View.VISIBLE);
        }
    }
}
