/*
 * Shows a four-column grid of item colors and reports the picked color through
 * OnColorSelectedListener. onCreateView binds the views, fills the grid from a JSON list cached in
 * shared preferences, and then asks the server for the list. The server's response is applied only
 * when no cache existed, but it is always written to the cache for the next open. applyColors and
 * ColorsAdapter share colors, selectedColorIndex and the listener: the index decides which cell
 * shows the tick, and a tap changes it, notifies the listener and pops the back stack. The
 * listener must be set before any tap, and before applyColors runs with a "colorId" argument that
 * matches no color.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Color;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseColorFragment extends BaseFragment {

    @InjectView(R.id.left_btn)
    ImageView leftBtn;

    @InjectView(R.id.choose_colors_recyclerview)
    RecyclerView chooseColorsRecyclerView;

    View rootView;

    /**
     * Posts the delayed unlock for acquireClickLock on the thread that built the fragment.
     */
    Handler handler = new Handler();
    /**
     * True for 500 ms after a back-button press is accepted.
     */
    boolean clickLocked = false;

    ColorsAdapter colorsAdapter;
    /**
     * Handed to colorsAdapter at creation; applyColors refills this list in place and then
     * notifies the adapter.
     */
    List<Color> colors = new ArrayList<>();
    /**
     * Position of the ticked cell. It is -1 when the fragment has no arguments, which matches no
     * position, and 0 until a list is applied.
     */
    int selectedColorIndex;
    String selectedColorId;
    String selectedColorName;
    /**
     * The file and key under which the raw server JSON is cached; whether the key exists decides
     * if a server response redraws the grid.
     */
    String prefsFileName = "item_info_file";
    String prefsKeyColors = "item_colors";

    OnColorSelectedListener onColorSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_release_choose_color, container, false);
        ButterKnife.inject(this, rootView);

        // Four cells per row, with rows stacked vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        chooseColorsRecyclerView.setLayoutManager(layoutManager);
        colorsAdapter = new ColorsAdapter(this, colors);
        chooseColorsRecyclerView.setAdapter(colorsAdapter);
        chooseColorsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts 14dp above every cell and nothing on the sides or bottom, which spaces the
                // rows apart.
                outRect.set(0, DensityUtils.dip2px(getActivity(), 14), 0, 0);
            }
        });

        // The cached list is shown at once, before any network reply.
        if (SharePFUtil.contains(prefsFileName, prefsKeyColors)) {
            applyColors((String) SharePFUtil.get(prefsFileName, prefsKeyColors, "[]"));
        }

        // Runs even when a cache exists; in that case the response only refreshes the cache, so
        // newer colors appear on the next open.
        requestColors();

        return rootView;
    }

    /**
     * Replaces colors only when the parse gives a non-empty list, so an empty response keeps what
     * is already shown. It then picks the ticked index from the "colorId" argument. Example: with
     * [A, B, C] and colorId B, the index becomes 1; with an unknown id, the loop reaches i = 2
     * without a match and falls back to index 0.
     */
    private void applyColors(String json) {
        List<Color> latestColors = JSON.parseArray(json, Color.class);
        if (!ListUtil.isEmpty(latestColors)) {
            colors.clear();
            colors.addAll(latestColors);
        }
        if (!ListUtil.isEmpty(colors)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A missing argument becomes "", so the equals call below always gets a non-null
                // value.
                String highlightedColorId = bundle.getString("colorId") != null ? bundle.getString("colorId") : "";
                for (int i = 0; i < colors.size(); i++) {
                    Color color = colors.get(i);
                    if (color.getId().equals(highlightedColorId)) {
                        selectedColorIndex = i;
                        selectedColorId = color.getId();
                        selectedColorName = color.getName();
                        break;
                    } else if (i == colors.size() - 1) {
                        // no match: fall back to the first color and report it
                        selectedColorIndex = 0;
                        selectedColorId = colors.get(0).getId();
                        selectedColorName = colors.get(0).getName();
                        // Unlike a match, the fallback is pushed to the listener so the caller
                        // learns which color was substituted.
                        onColorSelectedListener.onColorSelected(selectedColorId, selectedColorName);
                    }
                }
            } else {
                // With no arguments nothing is ticked.
                selectedColorIndex = -1;
            }
            // Reached only when colors is non-empty; an empty result leaves the adapter untouched.
            colorsAdapter.notifyDataSetChanged();
        }
    }

    private void requestColors() {
        addRequest(ServerApiManager.getInstance().getItemColors(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String resp, YesError error) {
                // On error nothing changes: the grid keeps the cached list, or stays empty if
                // there is none.
                if (error == null) {
                    if (!SharePFUtil.contains(prefsFileName, prefsKeyColors)) {
                        applyColors(resp);
                    }
                    SharePFUtil.put(prefsFileName, prefsKeyColors, resp);
                }
            }
        }), 3);
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        // Ignores presses within 500 ms of an accepted one, so a double tap cannot pop two
        // back-stack entries.
        if (acquireClickLock()) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * If unlocked, it locks, schedules the unlock 500 ms later on handler and returns true;
     * otherwise it returns false.
     */
    boolean acquireClickLock() {
        if (!clickLocked) {
            clickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
            return true;
        } else {
            return false;
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
    }

    /**
     * Gets the chosen Color's id and name.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(String colorId, String colorName);
    }

    /**
     * Draws each color as a 73x99dp rounded swatch with its name below, and shows a tick on
     * selectedColorIndex.
     */
    class ColorsAdapter extends CommonAdapter {
        private Fragment fragment;
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_colors_adapter_item;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            final Color color = (Color) items.get(position);
            ImageView circleImageView = (ImageView) holder.getView(R.id.circle_image);
            String tone = color.getTone();
            // A color with no tone shows a fixed icon instead of a swatch.
            if (TextUtils.isEmpty(tone)) {
                circleImageView.setImageResource(R.mipmap.other_color_icon);
            } else {
                int int_color;
                try {
                    // parseColor throws on a malformed string; the swatch then falls back to
                    // black.
                    int_color = android.graphics.Color.parseColor(tone);
                } catch (Exception e) {
                    int_color = android.graphics.Color.parseColor("#000000");
                }
                // Only the exact lowercase string "#ffffff" gets 1dp padding on every side;
                // "#FFFFFF" does not.
                if (tone.equals("#ffffff")) {
                    circleImageView.setPadding(DensityUtils.dip2px(getActivity(), 1), DensityUtils.dip2px(getActivity(), 1),
                            DensityUtils.dip2px(getActivity(), 1), DensityUtils.dip2px(getActivity(), 1));
                }
                // The bitmap matches the 73x99dp cell size set in createItemViewHolder.
                Bitmap bitmap = createColorBitmap(DensityUtils.dip2px(getActivity(), 73),
                        DensityUtils.dip2px(getActivity(), 99), int_color);
                Bitmap roundRectBitmap = ImageTools.toRoundCorner(bitmap, 12);
                // The source bitmap is recycled right after rounding, so only roundRectBitmap may
                // be used after this point.
                bitmap.recycle();
                circleImageView.setImageBitmap(roundRectBitmap);
            }
            holder.setText2(R.id.color_name, color.getName());

            if (selectedColorIndex == position) {
                holder.getView(R.id.tick_icon).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tick_icon).setVisibility(View.GONE);
            }

            // Routes taps anywhere on the cell to onItemClick.
            holder.bindClickListener(holder.getRootView(), this);
        }

        @Override
        public void onItemClick(View view, YesViewHolder holder) {
            // The position is stored before notifying, so the next bind moves the tick.
            selectedColorIndex = holder.getAdapterPosition();
            Color chooseColor = (Color) items.get(selectedColorIndex);
            // A tap on the tone-less cell is also logged as an analytics event.
            if (TextUtils.isEmpty(chooseColor.getTone())) {
                MobclickAgent.onEvent(ChooseColorFragment.this.getActivity(), "PUBLISH_OTHER_COLOR");
            }
            // The listener sees the choice before the fragment is popped.
            ChooseColorFragment.this.onColorSelectedListener.onColorSelected(chooseColor.getId(),
                    chooseColor.getName());
            ColorsAdapter.this.notifyDataSetChanged();
            getFragmentManager().popBackStack();
        }

        /**
         * 创建一个的颜色的图片
         */
        public Bitmap createColorBitmap(int width, int height, int mColor) {
            // RGB_565 has no alpha channel, which is enough here because an opaque fill covers the
            // whole bitmap.
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas mCanvas = new Canvas(mBitmap);
            Paint mPaint = new Paint();
            mPaint.setColor(mColor);
            // 画一个矩形
            mCanvas.drawRect(0, 0, width, height, mPaint);
            return mBitmap;
        }

        public ColorsAdapter(Fragment fragment, List<Color> colors) {
            super(fragment, colors);
            this.fragment = fragment;
        }

        @Override
        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Sizes each cell's swatch container to 73x99dp, the same size as the bitmap drawn in
            // bindItem.
            ViewHolder viewHolder = super.createItemViewHolder(parent, viewType);
            View circleImageLL = viewHolder.getView(R.id.circle_image_rl);
            ViewGroup.LayoutParams params = circleImageLL.getLayoutParams();
            params.width = DensityUtils.dip2px(ChooseColorFragment.this.getActivity(), 73);
            params.height = DensityUtils.dip2px(ChooseColorFragment.this.getActivity(), 99);
            circleImageLL.setLayoutParams(params);
            return viewHolder;
        }
    }
}
