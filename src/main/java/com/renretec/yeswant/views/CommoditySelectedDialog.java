/*
 * A right-side sort panel that shows six criteria, each as a pair of TextViews, and posts the
 * chosen criterion on the EventBus. The caller passes six states into the constructor. show()
 * builds the window, styles each pair from its state and makes this object the click listener of
 * all twelve views. A click in onClick sets one state to 1 or 2, zeroes the other five, posts a
 * CommodityEvent carrying all six and dismisses the dialog. Because the states live in fields,
 * calling show() again on the same instance draws the latest choice.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.event.CommodityEvent;

import de.greenrobot.event.EventBus;

public class CommoditySelectedDialog implements View.OnClickListener{

    /**
     * Paired option views per criterion. Tv1 is the first option and Tv2 the second. They stay
     * null until show() looks them up.
     */
    TextView guePriceStatusTv1;
    TextView guePriceStatusTv2;
    TextView timeStatusTv1;
    TextView timeStatusTv2;
    TextView stockStatusTv1;
    TextView stockStatusTv2;
    TextView saleStatusTv1;
    TextView saleStatusTv2;
    TextView liveStatusTv1;
    TextView liveStatusTv2;
    TextView gueStatusTv1;
    TextView gueStatusTv2;

    Dialog dialog;

    private Context context;

    /**
     * Each state is 0 when neither view is highlighted, 1 when the first view is, and 2 when the
     * second is. Any other value matches no branch in show(), so the pair keeps its layout colors.
     */
    int guePriceSelected,timeSelected,stockSelected,saleSelected,liveSelected,gueSelected;

    public CommoditySelectedDialog(Context context,int guePriceSelected,int timeSelected,int stockSelected,int saleSelected,int liveSelected,int gueSelected){
        this.context = context;
        this.guePriceSelected=guePriceSelected;
        this.timeSelected=timeSelected;
        this.stockSelected=stockSelected;
        this.saleSelected=saleSelected;
        this.liveSelected=liveSelected;
        this.gueSelected=gueSelected;
        // The dialog is only created here; it is shown and filled in show(), so the view fields
        // are null until then.
        dialog = new AlertDialog.Builder(this.context).create();
    }

    /**
     * The dialog is shown before its content view is set, and the view lookups come after
     * setContentView because the views exist only once the layout is in place.
     */
    public void show() {
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(R.layout.dialog_commodity_selected);
        // The context must be an Activity, since it is cast here to reach the window manager; any
        // other Context fails with ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The division is done in integers before the multiply. A 1080-pixel display gives 1080/5
        // = 216, times 4 = 864, which is four fifths. A 1082-pixel display also gives 864 because
        // the remainder is dropped.
        lp.width = (int) (display.getWidth() / 5 * 4); //设置宽度
        lp.height = (int) (display.getHeight()); //设置高度
        // Full display height with RIGHT gravity pins the dialog to the right edge as a tall
        // panel.
        lp.gravity = Gravity.RIGHT;
        dialog.getWindow().setAttributes(lp);

        guePriceStatusTv1 = ((TextView) dialog.findViewById(R.id.gue_price_status_tv1));
        guePriceStatusTv2 = ((TextView) dialog.findViewById(R.id.gue_price_status_tv2));
        timeStatusTv1 = ((TextView) dialog.findViewById(R.id.time_status_tv1));
        timeStatusTv2 = ((TextView) dialog.findViewById(R.id.time_status_tv2));
        stockStatusTv1 = ((TextView) dialog.findViewById(R.id.stock_status_tv1));
        stockStatusTv2 = ((TextView) dialog.findViewById(R.id.stock_status_tv2));
        saleStatusTv1 = ((TextView) dialog.findViewById(R.id.salse_status_tv1));
        saleStatusTv2 = ((TextView) dialog.findViewById(R.id.salse_status_tv2));
        liveStatusTv1 = ((TextView) dialog.findViewById(R.id.live_status_tv1));
        liveStatusTv2 = ((TextView) dialog.findViewById(R.id.live_status_tv2));
        gueStatusTv1 = ((TextView) dialog.findViewById(R.id.gue_status_tv1));
        gueStatusTv2 = ((TextView) dialog.findViewById(R.id.gue_status_tv2));

        // Each of the six blocks below styles one pair the same way. State 0 gives both views dark
        // #101010 text on light #f1f2f3. State 1 turns the first view to white text on #101010,
        // and state 2 does the same to the second view.
        if(guePriceSelected==0){
            guePriceStatusTv1.setTextColor(Color.parseColor("#101010"));
            guePriceStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            guePriceStatusTv2.setTextColor(Color.parseColor("#101010"));
            guePriceStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(guePriceSelected==1){
            guePriceStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            guePriceStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            guePriceStatusTv2.setTextColor(Color.parseColor("#101010"));
            guePriceStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(guePriceSelected==2){
            guePriceStatusTv1.setTextColor(Color.parseColor("#101010"));
            guePriceStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            guePriceStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            guePriceStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }
        if(timeSelected==0){
            timeStatusTv1.setTextColor(Color.parseColor("#101010"));
            timeStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            timeStatusTv2.setTextColor(Color.parseColor("#101010"));
            timeStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(timeSelected==1){
            timeStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            timeStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            timeStatusTv2.setTextColor(Color.parseColor("#101010"));
            timeStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(timeSelected==2){
            timeStatusTv1.setTextColor(Color.parseColor("#101010"));
            timeStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            timeStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            timeStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }
        if(stockSelected==0){
            stockStatusTv1.setTextColor(Color.parseColor("#101010"));
            stockStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            stockStatusTv2.setTextColor(Color.parseColor("#101010"));
            stockStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(stockSelected==1){
            stockStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            stockStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            stockStatusTv2.setTextColor(Color.parseColor("#101010"));
            stockStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(stockSelected==2){
            stockStatusTv1.setTextColor(Color.parseColor("#101010"));
            stockStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            stockStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            stockStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }
        if(saleSelected==0){
            saleStatusTv1.setTextColor(Color.parseColor("#101010"));
            saleStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            saleStatusTv2.setTextColor(Color.parseColor("#101010"));
            saleStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(saleSelected==1){
            saleStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            saleStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            saleStatusTv2.setTextColor(Color.parseColor("#101010"));
            saleStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(saleSelected==2){
            saleStatusTv1.setTextColor(Color.parseColor("#101010"));
            saleStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            saleStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            saleStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }
        if(liveSelected==0){
            liveStatusTv1.setTextColor(Color.parseColor("#101010"));
            liveStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            liveStatusTv2.setTextColor(Color.parseColor("#101010"));
            liveStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(liveSelected==1){
            liveStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            liveStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            liveStatusTv2.setTextColor(Color.parseColor("#101010"));
            liveStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(liveSelected==2){
            liveStatusTv1.setTextColor(Color.parseColor("#101010"));
            liveStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            liveStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            liveStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }
        if(gueSelected==0){
            gueStatusTv1.setTextColor(Color.parseColor("#101010"));
            gueStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            gueStatusTv2.setTextColor(Color.parseColor("#101010"));
            gueStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(gueSelected==1){
            gueStatusTv1.setTextColor(Color.parseColor("#ffffff"));
            gueStatusTv1.setBackgroundColor(Color.parseColor("#101010"));
            gueStatusTv2.setTextColor(Color.parseColor("#101010"));
            gueStatusTv2.setBackgroundColor(Color.parseColor("#f1f2f3"));
        }else if(gueSelected==2){
            gueStatusTv1.setTextColor(Color.parseColor("#101010"));
            gueStatusTv1.setBackgroundColor(Color.parseColor("#f1f2f3"));
            gueStatusTv2.setTextColor(Color.parseColor("#ffffff"));
            gueStatusTv2.setBackgroundColor(Color.parseColor("#101010"));
        }

        // One listener serves all twelve views; onClick tells them apart by id.
        guePriceStatusTv1.setOnClickListener(this);
        guePriceStatusTv2.setOnClickListener(this);
        timeStatusTv1.setOnClickListener(this);
        timeStatusTv2.setOnClickListener(this);
        stockStatusTv1.setOnClickListener(this);
        stockStatusTv2.setOnClickListener(this);
        saleStatusTv1.setOnClickListener(this);
        saleStatusTv2.setOnClickListener(this);
        liveStatusTv1.setOnClickListener(this);
        liveStatusTv2.setOnClickListener(this);
        gueStatusTv1.setOnClickListener(this);
        gueStatusTv2.setOnClickListener(this);
    }

    /**
     * Only hides the dialog; the six states stay in the fields for a later show().
     */
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only one criterion can be active. Each branch sets its own state to 1 or 2 and zeroes
        // the other five. For example, tapping time_status_tv2 leaves timeSelected = 2 and all
        // other states 0.
        int vId = v.getId();
        //价格
        if (vId == R.id.gue_price_status_tv1) {
            guePriceSelected = 1;
            timeSelected=0;stockSelected = 0;saleSelected=0;liveSelected=0;gueSelected=0;

        } else if (vId == R.id.gue_price_status_tv2) {
            guePriceSelected = 2;
            timeSelected=0;stockSelected = 0;saleSelected=0;liveSelected=0;gueSelected=0;
            //时间
        } else if (vId == R.id.time_status_tv1) {
            guePriceSelected = 0;
            timeSelected = 1;
            stockSelected=0;saleSelected=0;liveSelected=0;gueSelected=0;
        } else if (vId == R.id.time_status_tv2) {
            guePriceSelected = 0;
            timeSelected = 2;
            stockSelected=0;saleSelected=0;liveSelected=0;gueSelected=0;
            //库存
        } else if (vId == R.id.stock_status_tv1) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=1;saleSelected=0;liveSelected=0;gueSelected=0;
        } else if (vId == R.id.stock_status_tv2) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=2;saleSelected=0;liveSelected=0;gueSelected=0;
            //销量
        } else if (vId == R.id.salse_status_tv1) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=1;liveSelected=0;gueSelected=0;
        } else if (vId == R.id.salse_status_tv2) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=2;liveSelected=0;gueSelected=0;
            //在线
        } else if (vId == R.id.live_status_tv1) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=0;liveSelected=1;gueSelected=0;
        } else if (vId == R.id.live_status_tv2) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=0;liveSelected=2;gueSelected=0;
            //人气
        } else if (vId == R.id.gue_status_tv1) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=0;liveSelected=0;gueSelected=1;
        } else if (vId == R.id.gue_status_tv2) {
            guePriceSelected = 0;
            timeSelected = 0;
            stockSelected=0;saleSelected=0;liveSelected=0;gueSelected=2;
        }

        // The six states travel in generic CommodityEvent fields. Count holds guePriceSelected,
        // index holds timeSelected, total holds stockSelected, progress holds saleSelected, offset
        // holds liveSelected and size holds gueSelected. Subscribers must read them by this
        // mapping.
        CommodityEvent commodityEvent =new CommodityEvent(CommodityEvent.Action.SELECTED);
        commodityEvent.setCount(this.guePriceSelected);
        commodityEvent.setIndex(this.timeSelected);
        commodityEvent.setTotal(this.stockSelected);
        commodityEvent.setProgress(this.saleSelected);
        commodityEvent.setOffset(this.liveSelected);
        commodityEvent.setSize(this.gueSelected);
        // The event is posted on every click, before the dialog closes. The views are not restyled
        // here because the dialog is dismissed right after.
        EventBus.getDefault().post(commodityEvent);
        dismiss();

    }


}
