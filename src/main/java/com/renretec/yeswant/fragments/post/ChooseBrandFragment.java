/*
 * Lets the user pick a brand or name one that isn't listed. onCreateView requests a starting list
 * of brands. After that, every edit to the search field cancels the previous search and asks the
 * server for brands matching the new text, and the results replace the brands list shown by
 * BrandsAdapter. After each load, updateDocVisibility uses that list and the typed text to decide
 * which hint texts appear. Tapping a row, or tapping doc2TV to use the typed name, goes through
 * submitBrand, which reports the choice to the listener set by setOnBrandSelectedListener and pops
 * the back stack.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseBrandFragment extends BaseFragment {

    private View rootView;

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;
    @InjectView(R.id.left_btn)
    ImageView leftBtn;

    @InjectView(R.id.brand_edittext)
    EditText brandEditText;

    @InjectView(R.id.doc1_tv)
    TextView doc1TV;
    @InjectView(R.id.doc2_tv)
    TextView doc2TV;
    @InjectView(R.id.doc_noallmatch__tv)
    TextView noAllMatchTv;

    @InjectView(R.id.brands_rv)
    RecyclerView recyclerView;
    BrandsAdapter adapter;
    /**
     * Passed to BrandsAdapter and refilled in place by both response callbacks;
     * updateDocVisibility reads it to choose hints.
     */
    List<Brand> brands;
    public interface OnBrandSelectedListener {
        public void onBrandSelected(String brandId,String brand);
    }
    /**
     * Holds the latest search request, so the next keystroke and onDestroyView can cancel it.
     */
    StringRequest request;
    String lastQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_brand, container, false);
        // The empty listener makes the root clickable, so taps on blank areas are consumed here
        // instead of reaching views beneath this fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ButterKnife.inject(this, rootView);

        loadBrands();
        doc2TV.setVisibility(View.GONE);
        doc1TV.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        brands = new ArrayList<>();
        adapter = new BrandsAdapter(this,brands);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets every row one pixel down, which leaves a one-pixel gap above each row as
                // a divider.
                outRect.set(0, 1, 0, 0);
            }
        });

        brandEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doc2TV.setVisibility(View.GONE);
                // Cancelling the older search keeps its results from overwriting the list for the
                // newer text.
                if(request!=null)
                    request.cancel();
                // Empty text clears the list; with both the list and the text empty,
                // updateDocVisibility shows the default doc1 prompt.
                if(TextUtils.isEmpty(s)){
                    brands.clear();
                    adapter.notifyDataSetChanged();
                    updateDocVisibility("");
                }else{
                    lastQuery = s.toString();
                    request = ServerApiManager.getInstance().getBrands(lastQuery, "", new HttpManager.IResponseListener<List<Brand>>() {
                        @Override
                        public void onResult(List<Brand> response, YesError yesError) {
                            // On error the previous results stay in place, but the hints are still
                            // recomputed against the current text.
                            if(yesError == null){
                                brands.clear();
                                if(!ListUtil.isEmpty(response))
                                    brands.addAll(response);
                                adapter.notifyDataSetChanged();
                            }
                            updateDocVisibility("");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text runs the watcher, whose empty-text branch clears the list and sets the
        // initial hint.
        brandEditText.setText("");

        return rootView;
    }

    private void loadBrands() {
        ServerApiManager.getInstance().getBrands("", "1", new HttpManager.IResponseListener<List<Brand>>() {
            @Override
            public void onResult(List<Brand> response, YesError error) {
                // Skips the update once the fragment is detached, because getActivity is then
                // null.
                if (getActivity() == null) return;
                if (error == null) {
                    brands.clear();
                    if(!ListUtil.isEmpty(response))
                        brands.addAll(response);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
                // "1" marks the full list asked for with an empty query, which needs no match hint.
                updateDocVisibility(error == null ? "1" : "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending search so its callback does not run against the views released here.
        if (request != null)
            request.cancel();
    }

    /**
     * Each row shows the brand's name, and the whole row is bound as clickable. A click submits
     * the brand at the holder's current adapter position.
     */
    class BrandsAdapter extends CommonAdapter<Brand> {


        public BrandsAdapter(Fragment fragment, List<Brand> datas) {
            super(fragment, datas);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_choose_brands_adapter_item;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            final Brand brand = items.get(holder.getAdapterPosition());
            TextView brandNameTV = (TextView) holder.getView(R.id.brand_name);
            brandNameTV.setText(brand.getName());
            holder.bindClickListener(holder.getRootView(), this);
        }

        @Override
        public void onItemClick(View v, com.renretec.yeswant.views.adapters.YesViewHolder holder) {
            super.onItemClick(v, holder);
            Brand brand = items.get(holder.getAdapterPosition());
            submitBrand(brand);
        }

    }

    /**
     * Chooses one of five hint states. "1" leaves doc1 blank and hides the others. An empty list
     * with empty text shows the default doc1 prompt. An empty list with text shows the no-match
     * hint without noAllMatchTv. Otherwise the first brand's name is compared with the text,
     * ignoring case. Typing "ab" when the first result is "Abc" shows the no-match hint plus
     * noAllMatchTv, while typing "abc" shows only noAllMatchTv with the doc4 text.
     */
    void updateDocVisibility(String brandId) {
        if ("1".equals(brandId)) {
            doc1TV.setVisibility(View.VISIBLE);
            doc1TV.setText("");
            doc2TV.setVisibility(View.GONE);
            noAllMatchTv.setVisibility(View.GONE);
        } else {
            if (ListUtil.isEmpty(brands) && TextUtils.isEmpty(brandEditText.getText())) {
                doc1TV.setVisibility(View.VISIBLE);
                doc1TV.setText(R.string.choose_brand_doc1);
                doc2TV.setVisibility(View.GONE);
                noAllMatchTv.setVisibility(View.GONE);
            } else {
                if (ListUtil.isEmpty(brands)) {
                    showNoMatchHint(false);
                } else {
                    if (!brands.get(0).getName().equalsIgnoreCase(brandEditText.getText().toString())) {
                        showNoMatchHint(true);
                    } else {
                        noAllMatchTv.setText(R.string.choose_brand_doc4);
                        doc1TV.setVisibility(View.GONE);
                        doc2TV.setVisibility(View.GONE);
                        noAllMatchTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void showNoMatchHint( boolean showNoAllMatch) {
        doc1TV.setVisibility(View.VISIBLE);
        doc2TV.setVisibility(View.VISIBLE);
        // Both strings take the typed text as their format argument, so each hint repeats what the
        // user entered.
        String doc1Text = String.format(getString(R.string.choose_brand_doc3),brandEditText.getText());
        doc1TV.setText(doc1Text);
        String doc2Text = String.format(getString(R.string.apply_for_brand_when_post),brandEditText.getText());

        SpannableString sp = new SpannableString(doc2Text);
        ForegroundColorSpan fc = new ForegroundColorSpan(Color.parseColor("#acacac"));
        AbsoluteSizeSpan as = new AbsoluteSizeSpan(DensityUtils.sp2px(getActivity(),11));
        // Everything from the first newline to the end is drawn grey at 11sp. The formatted text
        // needs a newline, because indexOf returns -1 without one and setSpan rejects a negative
        // start.
        sp.setSpan(fc, doc2Text.indexOf("\n"), doc2Text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(as, doc2Text.indexOf("\n"), doc2Text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        doc2TV.setText(sp);
        if(showNoAllMatch)
            noAllMatchTv.setVisibility(View.VISIBLE);
        else
            noAllMatchTv.setVisibility(View.GONE);
    }

    /**
     * Builds a brand with no id from the trimmed text, so submitBrand treats it as a user-named
     * brand.
     */
    @OnClick(R.id.doc2_tv)
    public void responseDoc2TVClick() {
        Brand brand = new Brand();
        brand.setName(brandEditText.getText().toString().trim());
        submitBrand(brand);
    }

    /**
     * With no listener set, nothing is reported or logged, but the keyboard still closes and the
     * back stack still pops. A brand with an empty id, such as the one built from the typed text,
     * is logged as an analytics event before the listener receives the id and name.
     */
    private void submitBrand(Brand brand) {
        if(listener!=null) {
            if(TextUtils.isEmpty(brand.getId()))
                MobclickAgent.onEvent(getActivity(),"PUBLIST_OTHER_BRAND");
            listener.onBrandSelected(brand.getId() , brand.getName());
        }
        KeyBoardUtils.closeKeyboard(brandEditText, getActivity());
        getFragmentManager().popBackStack();
    }

    /**
     * Only the first tap allowed by acquireBackClick closes the keyboard and pops the back stack.
     */
    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View v) {
        if(acquireBackClick()){
            KeyBoardUtils.closeKeyboard(brandEditText, getActivity());
            getFragmentManager().popBackStack();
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

    /**
     * Receives the chosen brand's id and name. It may stay null, in which case submitBrand only
     * closes the screen.
     */
    OnBrandSelectedListener listener;
    public void setOnBrandSelectedListener(OnBrandSelectedListener listener){
        this.listener = listener;
    }
}
