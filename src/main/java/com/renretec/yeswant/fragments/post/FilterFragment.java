/*
 * Lets the user pick one of sixteen GPU filters for a photo passed in through the fragment
 * arguments, tune its strength, and hand the chosen bitmap to the next step. initData reads the
 * photo and renders a small thumbnail through every filter, then setupViews builds one strip item
 * per name and attaches the click and touch handlers. A first tap on an item renders that filter
 * at a default strength into selectedBitmap on a background task. A second tap opens a slider
 * popup whose renders go into previewBitmap until they are confirmed or cancelled. The
 * popupWindow, selectedBitmap and previewBitmap fields are the state that every handler reads and
 * resets.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.filter.GPUImageFilter;
import com.renretec.yeswant.filter.GPUImageFilterTools;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterFragment extends BaseFragment {

    @InjectView(R.id.right_tv)
    TextView rightTv;

    @InjectView(R.id.thumbnail_layout)
    LinearLayout thumbnailLayout;

    @InjectView(R.id.top_bar)
    View topBar;

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;

    @InjectView(R.id.left_btn)
    ImageView leftBtn;

    @InjectView(R.id.gpuimage)
    ImageView gpuImage;

    /**
     * Inflated layout root, kept as the anchor the slider popup is shown against.
     */
    View rootView;

    /**
     * Non-null exactly while the strength slider is showing; every handler that closes it also
     * sets it back to null.
     */
    PopupWindow popupWindow;

    /**
     * One full-strength thumbnail per filterTypes entry, in the same order; strip item i shows
     * entry i-1.
     */
    List<Bitmap> filterThumbnails = new ArrayList<Bitmap>();
    List<GPUImageFilterTools.FilterType> filterTypes = new ArrayList<GPUImageFilterTools.FilterType>();
    /**
     * Photo from the arguments; every filter render starts from it, so strengths never stack.
     */
    Bitmap originalBitmap;
    /**
     * Handed on to the next step, and shown again when the slider is cancelled or the finger
     * lifts.
     */
    Bitmap selectedBitmap;   // 当前选中的
    /**
     * Null whenever no slider render is pending; ACTION_UP and the confirm button use it only when
     * it is non-null.
     */
    Bitmap previewBitmap;    //预览的
    Bitmap thumbnailBitmap;

    GPUImageFilter currentFilter;
    /**
     * Set on the first tap of an item and reused by the slider to rebuild the same filter at a new
     * strength.
     */
    GPUImageFilterTools.FilterType filterType;

    private float filterStrength;

    /**
     * Parallel lists indexed by strip position 0 to 16; an item's overlay visibility marks it as
     * selected.
     */
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private List<TextView> itemTexts = new ArrayList<>();
    private List<ImageView> itemSelectIcons = new ArrayList<>();

    /**
     * Full-strength filters, one per filterTypes entry, used only to render the thumbnails.
     */
    private List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> gpuFilters = new ArrayList<jp.co.cyberagent.android.gpuimage.GPUImageFilter>();

    /**
     * Seventeen entries: entry 0 is the unfiltered photo, and entry i from 1 on uses
     * filterTypes.get(i-1).
     */
    private String[] filterNames = {"原图", "B1", "B2", "W1", "W2", "W3", "W4", "W5", "S1", "S2", "S3", "S4", "D1", "D2", "D3", "D4", "D5"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_filter, container, false);

        ButterKnife.inject(this, rootView);

        // initData must run first, because setupViews reads originalBitmap, thumbnailBitmap and
        // filterThumbnails.
        initData();
        setupViews();

        return rootView;
    }

    private void setupViews(){

        int screenWidth = ApplicationManager.getInstance().getScreenWidth();


        // Preview is the screen width less 20dp, with a 3:4 aspect; if the screen is 1080 and
        // dip2px returns 60, the width is 1020 and the height is 1020*4/3 = 1360, multiplied
        // before dividing.
        gpuImage.getLayoutParams().width = screenWidth - DensityUtils.dip2px(getActivity(), 20);
        gpuImage.getLayoutParams().height = (screenWidth - DensityUtils.dip2px(getActivity(), 20)) * 4/3;

        gpuImage.setImageBitmap(originalBitmap);
        // Pressing or dragging on the preview shows the untouched photo for comparison, and
        // lifting shows the pending slider render if the popup is open, else the committed one;
        // returning true keeps the gesture events coming.
        gpuImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(selectedBitmap != null){
                            if(popupWindow != null && previewBitmap != null){
                                gpuImage.setImageBitmap(previewBitmap);
                            }else{
                                gpuImage.setImageBitmap(selectedBitmap);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        gpuImage.setImageBitmap(originalBitmap);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        gpuImage.setImageBitmap(originalBitmap);
                        break;
                }
                return true;
            }
        });

        // Builds one strip item per name, storing its overlay, label and select icon at the same
        // index as the item.
        for(int i=0; i<filterNames.length; i++){
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_filter_item, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.imageview);
            TextView tv = (TextView) v.findViewById(R.id.image_tv);
            ImageView filterSelectImg = (ImageView) v.findViewById(R.id.filter_select);
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.filter_select_layout);

            // Item 0 shows the plain thumbnail, while filtered items are offset by one into
            // filterThumbnails.
            if(i == 0){
                imageView.setImageBitmap(thumbnailBitmap);
            }else {
                imageView.setImageBitmap(filterThumbnails.get(i-1));
            }
            // Ranges 1-2, 3-7, 8-11 and 12-16 match the letter prefixes in filterNames, and each
            // gets its own overlay and label colour; item 0 keeps the layout's default.
            switch (i){
                case 1:
                case 2:
                    relativeLayout.setBackgroundColor(Color.parseColor("#8f00ffb3"));
                    tv.setBackgroundColor(Color.parseColor("#00ffb3"));
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    relativeLayout.setBackgroundColor(Color.parseColor("#8f047ce2"));
                    tv.setBackgroundColor(Color.parseColor("#047ce2"));
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    relativeLayout.setBackgroundColor(Color.parseColor("#8f8225f5"));
                    tv.setBackgroundColor(Color.parseColor("#8225f5"));
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    relativeLayout.setBackgroundColor(Color.parseColor("#8ff52565"));
                    tv.setBackgroundColor(Color.parseColor("#f52565"));
                    break;
            }
            itemLayouts.add(relativeLayout);
            tv.setText(filterNames[i]);
            itemTexts.add(tv);
            itemSelectIcons.add(filterSelectImg);
            v.setOnClickListener(new ImageItemClick(i));
            thumbnailLayout.addView(v);

        }
        // Marks item 0 as selected at start, matching selectedBitmap being the original.
        itemLayouts.get(0).setVisibility(View.VISIBLE);
        itemLayouts.get(0).setBackgroundColor(Color.parseColor("#8030303c"));
        itemSelectIcons.get(0).setImageResource(R.mipmap.filter_noselect_icon);
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View v){
        // The popup is closed and cleared before leaving, so it does not stay on screen after the
        // fragment is gone.
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.right_tv)
    public void responseRightTvClick(View v){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        MobclickAgent.onEvent(getActivity(), "FilterNext");
        //跳转到下一步之前需要保留当前已选中的filter bitmap
        AddItemsFragment addItemsFragment = new AddItemsFragment();
        Bundle bundle = new Bundle();
        // Only the committed bitmap is passed on, under the same key initData reads; an
        // unconfirmed slider render is dropped.
        bundle.putParcelable("post_photo_bitmap", selectedBitmap);
        addItemsFragment.setArguments(bundle);

        showFragment(R.id.v2_post_content, addItemsFragment, true);
    }


    /**
     * Click handler for one strip item; it updates every item on each tap, so only the tapped item
     * keeps a visible overlay.
     */
    public class ImageItemClick implements View.OnClickListener{

        int position = 0;

        public ImageItemClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Non-tapped items get their overlay hidden and their label reset to white, which
            // clears the previous selection.
            for(int i=0; i<itemLayouts.size(); i++){
                if(this.position == i){

                    // Item 0 closes any slider, drops the pending render and restores the original
                    // photo as the committed result.
                    if(i==0){
                        if(popupWindow != null){
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        previewBitmap = null;
                        selectedBitmap = originalBitmap;
                        gpuImage.setImageBitmap(selectedBitmap);
                        itemLayouts.get(0).setVisibility(View.VISIBLE);
                        itemLayouts.get(0).setBackgroundColor(Color.parseColor("#8f30303c"));
                        itemSelectIcons.get(0).setImageResource(R.mipmap.filter_noselect_icon);
                        // Without this, item 0 would fall into the i<16 branch below and, with its
                        // overlay now visible and the popup null, open the slider.
                        continue;
                    }

                    // Items 1 to 15 start at strength 0.6 when first chosen, while item 16 below
                    // starts at 1.
                    if(i<16) {
                        itemSelectIcons.get(i).setImageResource(R.mipmap.filter_select_icon);
                        // A visible overlay means this item was already chosen, so a second tap
                        // opens the slider unless it is already open.
                        if(itemLayouts.get(i).getVisibility() == View.VISIBLE){
                            if(popupWindow == null) {
                                showFilterPopup(i);
                            }
                        }else {
                            // A first tap marks the item, throws away any pending slider state,
                            // and renders the filter in the background into selectedBitmap.
                            itemLayouts.get(i).setVisibility(View.VISIBLE);
                            previewBitmap = null;
                            if(popupWindow != null){
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            // Strip index i maps to filterTypes index i-1, since item 0 has no
                            // filter.
                            filterType = filterTypes.get(i-1);
                            currentFilter = GPUImageFilterTools.createFilter(getActivity(), filterType, 0.6f);
                            new SelectAsyncTask().execute(currentFilter);
                        }
                    }else if(i==16){
                        itemSelectIcons.get(i).setImageResource(R.mipmap.filter_select_icon);
                        if(itemLayouts.get(i).getVisibility() == View.VISIBLE){
                            if(popupWindow == null){
                                showFilterPopup(i);
                            }
                        }else{
                            itemLayouts.get(i).setVisibility(View.VISIBLE);
                            previewBitmap = null;
                            if(popupWindow != null){
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                            filterType = filterTypes.get(i-1);
                            currentFilter = GPUImageFilterTools.createFilter(getActivity(), filterType, 1f);
                            new SelectAsyncTask().execute(currentFilter);

                        }
                    }
                }else {
                    // Hiding the overlay is what lets a later tap on this item count as a first
                    // tap again.
                    itemLayouts.get(i).setVisibility(View.GONE);
                    itemTexts.get(i).setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Shows a non-focusable, full-width slider popup 130dp tall for tuning the strength of the
     * filter chosen for the given strip position.
     */
    private void showFilterPopup(final int position){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.filter_seek_bar, null);
        popupWindow = new PopupWindow(view, ApplicationManager.getInstance().getScreenWidth(),
                DensityUtils.dip2px(getActivity(), 130), false);

        ImageView cancelImg = (ImageView) view.findViewById(R.id.cancel);
        ImageView sureImg = (ImageView) view.findViewById(R.id.sure);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The starting position mirrors the default strength: 6 for most items and 13 for item 16,
        // which gives 13/13 = 1.
        if(position != 16){
            seekBar.setProgress(6);
        }else{
            seekBar.setProgress(13);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Float division turns progress into a strength, for example 6/13 ≈ 0.46 and 13/13
                // = 1.0; a render happens only when the drag ends, not on every step.
                filterStrength = Float.valueOf(seekBar.getProgress())/13;
                currentFilter = GPUImageFilterTools.createFilter(getActivity(), filterType, filterStrength);
                // The render lands in previewBitmap, so the committed result is unchanged until
                // the user confirms.
                new MixAsyncTask().execute(currentFilter);
            }
        });

        sureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the slider was never moved there is no preview, and the picture that the
                // filter tap rendered at the default strength stays selected.
                if(previewBitmap != null){
                    selectedBitmap = previewBitmap;
                }
                // Cleared so ACTION_UP falls back to selectedBitmap once the popup is gone.
                previewBitmap = null;
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        // Cancel shows the last committed bitmap again and discards the pending render.
        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到上次的保存状态
                gpuImage.setImageBitmap(selectedBitmap);
                previewBitmap = null;
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // Centred horizontally and pushed down by the screen height less 100 px, which places it
        // toward the bottom.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, (ApplicationManager.getInstance().getScreenHeight() - 100));
    }

    //初始化各种bitmap
    private void initData(){

        // Precondition: the arguments must carry the photo under this key, or the reads below
        // fail.
        originalBitmap = getArguments().getParcelable("post_photo_bitmap");
        selectedBitmap = originalBitmap;
        // A 70 by 93 dp copy, roughly 3:4 like the preview, so the sixteen thumbnail renders stay
        // cheap.
        thumbnailBitmap = ImageTools.scaleBitmap(originalBitmap, DensityUtils.dip2px(getActivity(), 70), DensityUtils.dip2px(getActivity(), 93));

        // The order here fixes the mapping: filterTypes index j is strip item j+1 and thumbnail j.
        filterTypes.add(GPUImageFilterTools.FilterType.I_HUDSON);
        filterTypes.add(GPUImageFilterTools.FilterType.I_VALENCIA);
        filterTypes.add(GPUImageFilterTools.FilterType.I_AMARO);
        filterTypes.add(GPUImageFilterTools.FilterType.I_EARLYBIRD);
        filterTypes.add(GPUImageFilterTools.FilterType.I_RISE);
        filterTypes.add(GPUImageFilterTools.FilterType.I_TOASTER);
        filterTypes.add(GPUImageFilterTools.FilterType.I_HEFE);
        filterTypes.add(GPUImageFilterTools.FilterType.I_XPROII);

        filterTypes.add(GPUImageFilterTools.FilterType.I_SIERRA);
        filterTypes.add(GPUImageFilterTools.FilterType.I_LOMO);
        filterTypes.add(GPUImageFilterTools.FilterType.I_SUTRO);
        filterTypes.add(GPUImageFilterTools.FilterType.I_BRANNAN);

        filterTypes.add(GPUImageFilterTools.FilterType.I_WALDEN);
        filterTypes.add(GPUImageFilterTools.FilterType.I_NASHVILLE);
        filterTypes.add(GPUImageFilterTools.FilterType.I_1977);
        filterTypes.add(GPUImageFilterTools.FilterType.I_INKWELL);


        for(int i=0; i<filterTypes.size(); i++){
            GPUImageFilter filter = GPUImageFilterTools.createFilter(getActivity(), filterTypes.get(i), 1f);
            gpuFilters.add(filter);
        }

        // Thumbnails are appended in callback order, and setupViews reads them by index, so all
        // sixteen must be present before setupViews runs.
        GPUImage.getBitmapForMultipleFilters(thumbnailBitmap, gpuFilters, new GPUImage.ResponseListener<Bitmap>() {
            @Override
            public void response(Bitmap item) {
                filterThumbnails.add(item);
            }
        });

    }


    /**
     * Renders the full photo with one filter off the main thread, stores it as the committed
     * result, then shows it on the main thread.
     */
    public class SelectAsyncTask extends AsyncTask<jp.co.cyberagent.android.gpuimage.GPUImageFilter, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(jp.co.cyberagent.android.gpuimage.GPUImageFilter... params) {
            return applyFilter(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap applyFilter(jp.co.cyberagent.android.gpuimage.GPUImageFilter... filters){
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filterList = new ArrayList<jp.co.cyberagent.android.gpuimage.GPUImageFilter>();
            filterList.add(filters[0]);
            // Only the first filter passed is used; the method returns whatever the callback
            // stored in selectedBitmap.
            GPUImage.getBitmapForMultipleFilters(originalBitmap, filterList, new GPUImage.ResponseListener<Bitmap>() {
                @Override
                public void response(Bitmap newBitmap) {
                    selectedBitmap = newBitmap;
                }
            });
            return selectedBitmap;
        }

        protected void showBitmap(Bitmap bitmap){
            super.onPostExecute(bitmap);
            gpuImage.setImageBitmap(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    Handler handler = new Handler();
    boolean busy = false;
    /**
     * Like SelectAsyncTask, but the render goes to previewBitmap, so a slider change stays pending
     * until it is confirmed.
     */
    public class MixAsyncTask extends AsyncTask<jp.co.cyberagent.android.gpuimage.GPUImageFilter, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(jp.co.cyberagent.android.gpuimage.GPUImageFilter... params) {
            return applyFilter(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap applyFilter(jp.co.cyberagent.android.gpuimage.GPUImageFilter... filters){
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filterList = new ArrayList<jp.co.cyberagent.android.gpuimage.GPUImageFilter>();
            filterList.add(filters[0]);
            // Starts from originalBitmap rather than the committed result, so each strength is
            // applied once to the untouched photo.
            GPUImage.getBitmapForMultipleFilters(originalBitmap, filterList, new GPUImage.ResponseListener<Bitmap>() {
                @Override
                public void response(Bitmap newBitmap) {
                    previewBitmap = newBitmap;
                }
            });
            return previewBitmap;
        }

        protected void showBitmap(Bitmap bitmap){
            super.onPostExecute(bitmap);
            gpuImage.setImageBitmap(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
