/*
 * Shows products that match an item being posted. onCreate reads the item and a captured bitmap
 * from the arguments and blurs the bitmap. onCreateView puts the blurred copy behind the top bar,
 * the original in the capture image, and a two-column grid over the products list. It then
 * requests the first page of products matched on the item's brand, category and color. Each
 * successful response is merged into that list by the adapter, and the complete button is then
 * enabled or disabled by whether the list is empty.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.Blur;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.post.MatchProductsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProductsFragment extends BaseFragment {

    View rootView;

    @InjectView(R.id.top_bar_bg_ll)
    View topBarBg;
    @InjectView(R.id.capture_of_decoration_bitmap)
    ImageView captureImg;
    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.complete)
    View completeView;
    @InjectView(R.id.products_rv)
    RecyclerView productsRV;

    Bitmap bitmap;
    Bitmap blurredBitmap;

    Item item;
    /**
     * The same list is passed to the adapter's constructor and to mergeData, and
     * updateCompleteButton reads it to set the button's state.
     */
    List<Product> products = new ArrayList<>();

    MatchProductsAdapter adapter;
    StringRequest request;

    /**
     * Only the first tap allowed by acquireBackClick pops the back stack; repeated taps within its
     * window are dropped.
     */
    @OnClick(R.id.back)
    public void onBack(View v){
        if(acquireBackClick()){
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The arguments must carry both entries; item supplies the brand, category and color ids
        // that loadProducts sends.
        item = (Item) args.getSerializable("item");
        bitmap = args.getParcelable("bitmap");
        // The blur runs once per fragment instance, so a view recreated from the back stack reuses
        // the same blurred bitmap.
        blurredBitmap = Blur.blurBitmap(getActivity(),bitmap,25);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_products,container,false);
        ButterKnife.inject(this,rootView);

        topBarBg.setBackgroundDrawable(ImageTools.bitmapToDrawable(getResources(),blurredBitmap));
        captureImg.setImageBitmap(bitmap);
        // Sets the button from the list as it stands, before the request below answers.
        updateCompleteButton();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        productsRV.setLayoutManager(layoutManager);
        productsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int left, right;
                // Bit 0 of the adapter position picks the column in this two-span grid. Position 0
                // gets 10dp left and 5dp right, and position 1 gets 5dp and 10dp, so the two inner
                // 5dp insets add up to a 10dp gap that matches the outer margins.
                if((parent.getChildAdapterPosition(view) & 1) == 0){
                    left = DensityUtils.dip2px(getActivity(),10);
                    right = DensityUtils.dip2px(getActivity(),5);
                }else{
                    left = DensityUtils.dip2px(getActivity(),5);
                    right = DensityUtils.dip2px(getActivity(),10);
                }
                outRect.set(left,0,right,0);
            }
        });
        adapter = new MatchProductsAdapter(this,products);
        productsRV.setAdapter(adapter);

        loadProducts(1);

        return rootView;
    }

    private void loadProducts(final int page) {
        request = ServerApiManager.getInstance().getMatchProducts(item.getBrand().getId(), item.getCategory().getId(), item.getColor().getId(), "list", "", page, 20, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError yesError) {
                if (yesError == null) {
                    try {
                        // The body is an object whose "list" field holds the product array. On a
                        // JSONException the trace is printed and the list and button stay as they
                        // were; a non-null yesError likewise leaves everything unchanged.
                        List<Product> ps = JSON.parseArray(new JSONObject(response).getString("list"), Product.class);
                        // page is the value captured when the request was made, so the adapter is
                        // told which page ps belongs to.
                        adapter.mergeData(products,ps,page,yesError);
                        adapter.notifyDataSetChanged();
                        updateCompleteButton();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        addRequest(request,5);
    }

    /**
     * An empty list makes the button unclickable on the mipmap background; any products make it
     * clickable on the theme green.
     */
    void updateCompleteButton(){
        if(ListUtil.isEmpty(products)){
            completeView.setClickable(false);
            completeView.setBackgroundResource(R.mipmap.complete_btn_bg);
        }else{
            completeView.setClickable(true);
            completeView.setBackgroundColor(getResources().getColor(R.color.yes_theme_green2));
        }
    }

    Handler handler = new Handler();

    boolean backClickLocked = false;
    /**
     * The first call sets the lock and returns true. Further calls return false until the
     * Runnable, posted 500 ms later on the handler's thread, clears the lock.
     */
    boolean acquireBackClick(){
        if(backClickLocked){
            return false;
        }else{
            backClickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backClickLocked = false;
                }
            },500);
            return true;
        }
    }
}
