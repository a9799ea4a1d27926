/*
 * Binds upcoming broadcasts grouped by day. Each LiveForecast row shows a date in a custom font, a
 * tiled decoration strip, and one inflated sub-row per Trailer with its time, cover, title, host
 * nickname and subscribe toggle. Each Trailer is tagged onto its views and given back-references
 * to its index, its list, the day's index and the LiveForecast, so handlers can find it again. A
 * toggle updates the button at once and then calls the server. The callback reverts the status on
 * error and writes the trailer back into the items.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.LiveForecast;
import com.renretec.yeswant.models.Trailer;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveForecastAdapter  extends CommonAdapter<LiveForecast> {
    /**
     * Overwritten with the current day's trailers on each bind, so it holds only the last bound
     * row's list; release() clears and nulls it.
     */
    private List<Trailer> trailers=new ArrayList<Trailer>();
    /**
     * Also overwritten per bind with the LiveForecast at the bound position.
     */
    private LiveForecast liveForecast;
    /**
     * Set by release(). Server callbacks that arrive afterwards check it and skip every model
     * update.
     */
    private boolean released = false;
    /**
     * Loaded once in the constructor and applied to the date and start-time texts.
     */
    private Typeface  typeface;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public LiveForecastAdapter(Context context, List<LiveForecast> list) {
        super(context, list);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.otf");
        this.typeface=typeface;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_forecast_item_layout;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent,
                                           int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);

        return holder;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position) {

        // With an empty item list, binding does nothing.
        if(getItems().size()>0) {
            ImageView id_right_img = (ImageView) holder.getView(R.id.id_right_img);
            LinearLayout id_live_item_layout = (LinearLayout) holder.getView(R.id.id_live_item_layout);
            TextView id_live_data = (TextView) holder.getView(R.id.id_live_date);

            this.liveForecast = getItems().get(position);
            this.trailers = this.liveForecast.getList();

            id_live_data.setTypeface(typeface);
            id_live_data.setText(DateUtil.formatMonthDay(liveForecast.getDate_timestamp()));

            // The sparkle icon is decoded and tiled to screen width by tileBitmap on every bind.
            Bitmap bstartBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.live_icon_buling);
            Bitmap dstartBit = tileBitmap(ApplicationManager.getInstance().getScreenWidth(), bstartBit);
            id_right_img.setImageBitmap(dstartBit);
            // A recycled holder still holds the previous day's sub-rows, so they are removed
            // before the loop inflates new ones.
            id_live_item_layout.removeAllViews();

            for (int i = 0; i < trailers.size(); i++) {

                final Trailer trailer = trailers.get(i);

                // Inflated with a null parent, so the XML root's layout attributes are not
                // applied; addView at the end gives it the container's default parameters.
                View view = LayoutInflater.from(context).inflate(R.layout.live_forecast_list_item,null);

                //最后一条item背景图的显示处理
                if (i == (trailers.size() - 1)) {
                    // Only the day's last trailer hides its connecting line, shows the divider and
                    // takes the bottom background.
                    View id_item_line = view.findViewById(R.id.id_item_line);
                    View id_item_divider = view.findViewById(R.id.id_item_divider);
                    LinearLayout id_content_layout = (LinearLayout) view.findViewById(R.id.id_content_layout);
                    id_item_line.setVisibility(View.GONE);
                    id_item_divider.setVisibility(View.VISIBLE);
                    id_content_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_forecast_bottom_bg));
                }

                final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.id_live_cover_img);
                TextView id_live_start_time = (TextView) view.findViewById(R.id.id_live_start_time);
                final TextView id_subscribe_tv = (TextView) view.findViewById(R.id.id_subscribe_tv);
                final TextView id_liver_nick_name = (TextView) view.findViewById(R.id.id_liver_nick_name);
                TextView id_live_title = (TextView) view.findViewById(R.id.id_live_title);
                View id_name_cover_bg = (View) view.findViewById(R.id.id_name_cover_bg);

                id_live_start_time.setTypeface(typeface);
                id_live_start_time.setText(DateUtil.formatTime(trailer.getLive_time()));

                // Status 1 shows the booked state, 58dp wide. Any other value shows the
                // set-reminder state, 70dp wide. Both are 30dp tall.
                if (trailer.getAccount_trailer_status() == 1) {//已预约
                    id_subscribe_tv.setText("已预约");
                    id_subscribe_tv.setBackground(context.getResources().getDrawable(R.drawable.live_forecast_set_bg));
                    id_subscribe_tv.setWidth(DensityUtils.dip2px(context, 58.0f));
                    id_subscribe_tv.setHeight(DensityUtils.dip2px(context, 30.0f));
                } else {//设置提醒
                    id_subscribe_tv.setText("设置提醒");
                    id_subscribe_tv.setBackground(context.getResources().getDrawable(R.drawable.live_forecast_no_set_bg));
                    id_subscribe_tv.setWidth(DensityUtils.dip2px(context, 70.0f));
                    id_subscribe_tv.setHeight(DensityUtils.dip2px(context, 30.0f));
                }

                //主播的信息处理
                if (!TextUtils.isEmpty(trailer.getNickname())) {
                    // The nickname is measured UNSPECIFIED to get its natural width. The cover
                    // strip beneath it gets that width and a height of 8dp. With an empty
                    // nickname, neither view is touched.
                    id_liver_nick_name.setText("@" + trailer.getNickname());
                    id_liver_nick_name.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    ViewGroup.LayoutParams lp = id_name_cover_bg.getLayoutParams();
                    lp.width = id_liver_nick_name.getMeasuredWidth();
                    lp.height = DensityUtils.dip2px(context, 8.0f);
                    id_name_cover_bg.setLayoutParams(lp);
                    id_name_cover_bg.setVisibility(View.VISIBLE);
                }

                LinearLayout.LayoutParams zllp = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                zllp.width = DensityUtils.dip2px(context, 100.0f);
                zllp.height = DensityUtils.dip2px(context, 100.0f);
                simpleDraweeView.setLayoutParams(zllp);

                // Back-references for the subscribe handler and the server callback: setPostion
                // stores the trailer's index within the day, and setListTrailerPositon stores the
                // day's index in items.
                trailer.setPostion(i);
                trailer.setListTrailerPositon(position);
                trailer.setListTrailer(trailers);
                trailer.setLiveForecast(liveForecast);

                id_live_title.setText(trailer.getLive_desc());

                //封面图片的显示处理
                simpleDraweeView.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(trailer.getPhoto(),
                        DensityUtils.dip2px(context, 100.0f),
                        DensityUtils.dip2px(context, 100.0f), 2)));

                // Tagging both views with the Trailer lets each listener read its model from the
                // clicked view.
                id_subscribe_tv.setTag(trailer);
                simpleDraweeView.setTag(trailer);

                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the host's page with an Account built from the trailer's account
                        // id and nickname. The cast requires the context to be a BaseActivity.
                        Trailer trailer = (Trailer) v.getTag();
                        Account account = new Account();
                        account.setAid(trailer.getAccount_id());
                        account.setNickname(trailer.getNickname());
                        AccountHelper.openUserHomePage((BaseActivity) context, account);
                    }
                });

                id_subscribe_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Trailer trailer = (Trailer) v.getTag();
                        int lposition = trailer.getPostion();
                        int lstatus;
                        // Status 0 becomes 1 (booked, 58dp); any other status becomes 0 (reminder,
                        // 70dp). The button changes before the request is sent.
                        if (trailer.getAccount_trailer_status() == 0) {
                            lstatus = 1;
                            id_subscribe_tv.setText("已预约");
                            id_subscribe_tv.setBackground(context.getResources().getDrawable(R.drawable.live_forecast_set_bg));
                            id_subscribe_tv.setWidth(DensityUtils.dip2px(context, 58.0f));
                            id_subscribe_tv.setHeight(DensityUtils.dip2px(context, 30.0f));
                        } else {
                            lstatus = 0;
                            id_subscribe_tv.setText("设置提醒");
                            id_subscribe_tv.setBackground(context.getResources().getDrawable(R.drawable.live_forecast_no_set_bg));
                            id_subscribe_tv.setWidth(DensityUtils.dip2px(context, 70.0f));
                            id_subscribe_tv.setHeight(DensityUtils.dip2px(context, 30.0f));
                        }

                        // The new status is stored first because updateTrailerSubscription sends
                        // the trailer's current status. position here is the day index captured at
                        // bind time.
                        trailer.setAccount_trailer_status(lstatus);
                        updateTrailerSubscription(trailer, position, lposition);
                    }
                });
                id_live_item_layout.addView(view);
            }
        }
    }


    private void updateTrailerSubscription(final Trailer trailer,final int itemposition,final  int trailerposition) {

        // Sends the trailer id and the already toggled status; the result arrives later through
        // onResult.
        ServerApiManager.getInstance().subscribeTrailer(trailer.getTrailer_id(), trailer.getAccount_trailer_status(), new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError yesError) {
                // After release() the item list is cleared, so a late response changes nothing.
                if (!released) {
                    // When VolleyYesError.isNotFromCache accepts the error, its text is shown as a
                    // toast and the model status is flipped back.
                    if (VolleyYesError.isNotFromCache(yesError)) {
                        ToastUtil.show(context, yesError.getErrorText());
                        if (trailer.getAccount_trailer_status() == 1) {//已预约  再次取消
                            trailer.setAccount_trailer_status(0);
                        } else {//设置提醒
                            trailer.setAccount_trailer_status(1);
                        }
                    }
                    // Writes the trailer into its day's list at trailerposition and reattaches
                    // that list to the LiveForecast. itemposition must still index that day in
                    // items when the response arrives.
                    trailer.getListTrailer().set(trailerposition,trailer);
                    trailer.getLiveForecast().setList(trailer.getListTrailer());
                    getItems().set(itemposition,trailer.getLiveForecast());
                }
            }
        });
    }

    /**
     * Clears the items and cached trailers, drops the typeface and the current LiveForecast, and
     * sets released. A later bind finds an empty item list and does nothing unless new items are
     * added.
     */
    public void release() {
        getItems().clear();
        released = true;
        if(this.trailers!= null) {
            this.trailers.clear();
            this.trailers= null;
        }
        this.typeface=null;
        this.liveForecast=null;
    }

    private Bitmap tileBitmap(int maxWidth, Bitmap source){
        // Integer ceiling of maxWidth over the tile width. Example: an output 1080 wide with a
        // 100-pixel tile needs (1080+99)/100 = 11 copies, and the last copy is clipped at the
        // edge. A zero-width source divides by zero.
        int repeatCount = (maxWidth + source.getWidth() - 1)/ source.getWidth();
        // The output is exactly maxWidth wide and as tall as the tile. ARGB_4444 stores two bytes
        // per pixel.
        Bitmap output=Bitmap.createBitmap(maxWidth, source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        for (int i = 0; i < repeatCount; i++) {
            // Copy i is drawn at x = i times the tile width and y = 0, with no Paint.
            canvas.drawBitmap(source, i * source.getWidth(), 0, null);
        }
        return output;
    }


}
