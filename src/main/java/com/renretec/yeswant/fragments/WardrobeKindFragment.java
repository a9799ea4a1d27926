/*
 * Shows the wardrobe's clothing kinds in a vertical list inside the hosting MyWardrobeActivity,
 * fetching them from the server when the views are built and no kinds are held yet. The kinds list
 * is given to the adapter when it is created, and replaceKinds and removeKind edit that list and
 * then notify the adapter. Taps on a kind go to the activity's toggleKindFragment with that kind,
 * and taps on the outer mask go there with null. During a fragment transition animation the mask
 * is hidden, and it reappears when the animation ends.
 */
package com.renretec.yeswant.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.MyWardrobeActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.fragments.home.HomeFragment;
import com.renretec.yeswant.models.Kind;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CustomLinearLayoutManager;
import com.renretec.yeswant.views.adapters.WardrobeKindItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class WardrobeKindFragment extends HomeFragment {

    @InjectView(R.id.recycler_kind)
    RecyclerView mKindRecyclerView;

    @InjectView(R.id.view_out_mask)
    View mOutMaskView;

    /**
     * Starts empty; if it already holds kinds when initViews runs again, the server fetch is
     * skipped.
     */
    List<Kind> kinds = new ArrayList<>();

    WardrobeKindItemAdapter adapter;

    private int page = 1;
    private CustomLinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mywardrobe_kind;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.inject(this, view);
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mKindRecyclerView.setLayoutManager(layoutManager);
        adapter = new WardrobeKindItemAdapter(this, kinds);
        mKindRecyclerView.setAdapter(adapter);
        // Fetch only when nothing is held yet, so rebuilding the view with kinds already present
        // sends no new request.
        if (kinds.size() <= 0) {
            loadKinds();
        }
    }

    @OnClick(R.id.view_out_mask)
    public void onDismiss() {
        // Assumes the host is MyWardrobeActivity; any other host makes this cast throw
        // ClassCastException.
        MyWardrobeActivity activity = (MyWardrobeActivity) getActivity();
        activity.toggleKindFragment(null);
    }

    public int getTotalItemCount() {
        // Sums each kind's item total. For example, kinds with totals 3 and 5 give 8, and an empty
        // list gives 0.
        int count = 0;
        for (Kind kind : kinds) {
            count = count + kind.getItem_total();
        }
        return count;
    }

    //重新加载所有类别数据
    public void replaceKinds(List<Kind> kinds) {
        // Null or empty input is ignored, so the current kinds stay on screen instead of being
        // cleared. The parameter shadows the field, hence this.kinds below.
        if (kinds == null || kinds.size() <= 0) {
            return;
        }
        this.kinds.clear();
        this.kinds.addAll(kinds);
        adapter.notifyDataSetChanged();
    }

    //删除某类别
    public void removeKind(String allCats) {
        if (kinds.size() <= 0 || TextUtils.isEmpty(allCats)) {
            return;
        }
        // Removes only the first kind whose getAllCats matches and returns at once. Later
        // duplicates stay, and the index shift from remove never reaches the loop.
        for (int i = 0; i < kinds.size(); i++) {
            Kind kind = kinds.get(i);
            if (allCats.equals(kind.getAllCats())) {
                kinds.remove(i);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    //打开某类别
    public void openKind(Kind kind) {
        // Same host cast as onDismiss, but it passes the chosen kind instead of null.
        MyWardrobeActivity activity = (MyWardrobeActivity) getActivity();
        activity.toggleKindFragment(kind);
    }

    private void loadKinds() {
        ServerApiManager.getInstance().getWardrobeKinds(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String data, YesError error) {
                // On success the parsed list goes to the adapter as page 1. On failure a toast
                // shows the error text and the list is left unchanged.
                if (error == null) {
                    List<Kind> list = JSON.parseArray(data, Kind.class);
                    adapter.addKinds(list, 1, error);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource, use the default behaviour.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // The mask stays hidden for the whole transition, whether entering or leaving, and shows
        // again only when the animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mOutMaskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mOutMaskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }
}
