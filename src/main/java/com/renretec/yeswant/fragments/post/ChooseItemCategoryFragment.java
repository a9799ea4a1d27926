/*
 * A two-pane picker for item categories: parent categories on the left, and the current parent's
 * children on the right. The chosen pair is reported through OnItemCategorySelectedListener.
 * onCreateView wires both lists, fills them from a JSON tree cached in shared preferences, and
 * then requests the tree from the server; the response is applied only if no cache existed, and is
 * always stored. applyCategories reads the "parentCategoryId" and "categoryId" arguments to decide
 * which parent is shown and which child is highlighted. Tapping a parent swaps the child list;
 * tapping a child reports the pair and pops the back stack.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Category;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.SharePFUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemCategoryFragment extends BaseFragment {

    @InjectView(R.id.parent_category_rv)
    RecyclerView parentCategoryRV;

    @InjectView(R.id.child_category_rv)
    RecyclerView childCategoryRV;

    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    View rootView;

    ParentCategoriesAdapter parentCategoriesAdapter;
    ChildCategoriesAdapter childCategoriesAdapter;

    List<Category> parentCategories = new ArrayList<>();
    /**
     * Always holds the sons of currentParentCategory and is shared with childCategoriesAdapter.
     */
    List<Category> childCategories = new ArrayList<>();
    int selectedParentIndex;
    /**
     * The parent of the confirmed child. It is set from the arguments or on a child tap, and while
     * it is null no child is highlighted.
     */
    Category selectedParentCategory;
    /**
     * The highlighted child row, -1 for none. It is shown only while the browsed parent is the
     * confirmed one.
     */
    int selectedChildIndex;
    Category selectedChildCategory;

    /**
     * The parent whose sons fill childCategories. It can differ from selectedParentCategory while
     * the user browses.
     */
    Category currentParentCategory;
    String prefsFileName = "item_info_file";
    String prefsKeyCategories = "item_categories";
    /**
     * The row highlighted in the parent list; it follows currentParentCategory, not the confirmed
     * choice.
     */
    int selectedParentPosition;

    private OnItemCategorySelectedListener onItemCategorySelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_item_category, container, false);
        // consume clicks so they don't reach the views underneath
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ButterKnife.inject(this, rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        parentCategoryRV.setLayoutManager(linearLayoutManager);
        parentCategoriesAdapter = new ParentCategoriesAdapter(this, parentCategories);
        parentCategoryRV.setAdapter(parentCategoriesAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        childCategoryRV.setLayoutManager(linearLayoutManager2);
        childCategoriesAdapter = new ChildCategoriesAdapter(this, childCategories);
        childCategoryRV.setAdapter(childCategoriesAdapter);

        // The cached tree is shown at once, before any network reply.
        if (SharePFUtil.contains(prefsFileName, prefsKeyCategories)) {
            applyCategories((String) SharePFUtil.get(prefsFileName, prefsKeyCategories, "[]"));
        }

        requestCategories();

        return rootView;
    }

    private void requestCategories() {
        addRequest(ServerApiManager.getInstance().getItemCategories(new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String resp, YesError error) {
                // On error nothing changes, and the cached lists stay as they are.
                if (error == null) {
                    if (!SharePFUtil.contains(prefsFileName, prefsKeyCategories)) {
                        applyCategories(resp);
                    }
                    SharePFUtil.put(prefsFileName, prefsKeyCategories, resp);
                }
            }
        }), 5);
    }

    /**
     * Parses the tree and adds its parents to parentCategories. Example: with parents [P0, P1], a
     * parentCategoryId equal to P1's id and a categoryId equal to P1's second son, P1 is shown and
     * confirmed, with selectedParentPosition 1 and selectedChildIndex 1. An unknown
     * parentCategoryId shows P0 but leaves selectedParentCategory null, so no child is
     * highlighted.
     */
    void applyCategories(String json) {
        List<Category> latestCategories = JSON.parseArray(json, Category.class);
        parentCategories.addAll(latestCategories);
        if (!ListUtil.isEmpty(parentCategories)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String highlightedParentId = bundle.getString("parentCategoryId") != null ?
                        bundle.getString("parentCategoryId") : "";
                for (int i = 0; i < parentCategories.size(); i++) {
                    Category category = parentCategories.get(i);
                    if (highlightedParentId.equals(category.getId())) {
                        selectedParentIndex = i;
                        selectedParentCategory = category;
                        currentParentCategory = category;
                        selectedParentPosition = i;
                        break;
                    } else if (i == parentCategories.size() - 1) {
                        // The fallback only sets which parent is browsed; selectedParentCategory
                        // is not set here.
                        selectedParentPosition = 0;
                        currentParentCategory = parentCategories.get(0);
                    }
                }

                childCategories.clear();
                // currentParentCategory is non-null here: the loop either matched or reached the
                // last index of a non-empty list.
                childCategories.addAll(currentParentCategory.getSons());

                String highlightedChildId = bundle.getString("categoryId") != null ?
                        bundle.getString("categoryId") : "";
                // With no sons this loop does not run, and selectedChildIndex keeps its previous
                // value.
                for (int j = 0; j < childCategories.size(); j++) {
                    Category category = childCategories.get(j);
                    if (highlightedChildId.equals(category.getId())) {
                        selectedChildIndex = j;
                        selectedChildCategory = category;
                        break;
                    } else if (j == childCategories.size() - 1) {
                        selectedChildIndex = -1;
                    }
                }
            } else {
                // With no arguments, the first parent is shown and no child is highlighted.
                selectedParentPosition = 0;
                currentParentCategory = parentCategories.get(0);

                childCategories.clear();
                childCategories.addAll(currentParentCategory.getSons());
                selectedChildIndex = -1;
            }
            childCategoriesAdapter.notifyDataSetChanged();
            parentCategoriesAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        getFragmentManager().popBackStack();
    }

    public void setOnItemCategorySelectedListener(OnItemCategorySelectedListener onItemCategorySelectedListener) {
        this.onItemCategorySelectedListener = onItemCategorySelectedListener;
    }

    /**
     * Receives the ids and names of the confirmed parent and child.
     */
    public interface OnItemCategorySelectedListener {
        void onItemCategorySelected(String parentCategoryId, String parentCategoryName, String childCategoryId,
                                    String childCategoryName);
    }

    /**
     * Each row shows the parent's image and name. The row at selectedParentPosition gets a white
     * background and dark text; the others are grey.
     */
    class ParentCategoriesAdapter extends CommonAdapter {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_choose_item_category_adpter_item;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            final Category category = (Category) items.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.name_tv);
            ImageView imageView = (ImageView) holder.getView(R.id.image);
            LinearLayout layout = (LinearLayout) holder.getView(R.id.layout);

            imageView.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().displayImage(category.getImage_url(), imageView, ImageUtil.displayOptions, DensityUtils.dip2px(context, 15));
            nameTv.setText(category.getName());
            holder.bindClickListener(holder.getRootView(), this);

            if (selectedParentPosition == position) {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                nameTv.setTextColor(Color.parseColor("#101010"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#eeeeee"));
                nameTv.setTextColor(Color.parseColor("#acacac"));
            }
        }

        /**
         * Browsing only: it swaps the child list and moves the parent highlight, but leaves
         * selectedParentCategory and selectedChildIndex alone. Example: with P0's child 2
         * confirmed, tapping P1 highlights no child; tapping P0 again highlights child 2 again.
         */
        @Override
        public void onItemClick(View view, YesViewHolder holder) {
            selectedParentPosition = holder.getAdapterPosition();
            currentParentCategory = (Category) items.get(selectedParentPosition);
            childCategories.clear();
            childCategories.addAll(currentParentCategory.getSons());
            childCategoriesAdapter.notifyDataSetChanged();
            parentCategoriesAdapter.notifyDataSetChanged();
        }

        public ParentCategoriesAdapter(Fragment fragment, List<Category> categories) {
            super(fragment, categories);
        }
    }

    /**
     * Uses the same row layout as the parent list but sets only the name, and hides the divider.
     */
    class ChildCategoriesAdapter extends CommonAdapter {

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_choose_item_category_adpter_item;
        }

        @Override
        public void bindItem(ViewHolder holder, int position) {
            final Category category = (Category) items.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.name_tv);
            nameTv.setText(category.getName());
            holder.bindClickListener(holder.getRootView(), this);

            // Highlights only when the row index matches and the browsed parent is the confirmed
            // parent.
            if (selectedChildIndex == position && selectedParentCategory != null &&
                    currentParentCategory.getId().equals(selectedParentCategory.getId())) {
                nameTv.setTextColor(Color.parseColor("#101010"));
            } else {
                nameTv.setTextColor(Color.parseColor("#acacac"));
            }
            holder.getView(R.id.divider).setVisibility(View.GONE);
        }

        @Override
        public void onItemClick(View view, YesViewHolder holder) {
            super.onItemClick(view, holder);
            selectedChildIndex = holder.getAdapterPosition();
            selectedChildCategory = childCategories.get(selectedChildIndex);
            ChildCategoriesAdapter.this.notifyDataSetChanged();
            // The choice is committed to selectedParentCategory only when a listener is set; the
            // fragment closes either way.
            if (onItemCategorySelectedListener != null) {
                // A child whose name equals this literal is also logged as an analytics event.
                if ("其它".equals(selectedChildCategory.getName())) {
                    MobclickAgent.onEvent(getActivity(), "PUBLISH_OTHER_CATEGORY");
                }
                selectedParentCategory = currentParentCategory;
                onItemCategorySelectedListener.onItemCategorySelected(selectedParentCategory.getId(),
                        selectedParentCategory.getName(), selectedChildCategory.getId(), selectedChildCategory.getName());
            }
            getFragmentManager().popBackStack();
        }

        public ChildCategoriesAdapter(Fragment fragment, List<Category> categories) {
            super(fragment, categories);
        }
    }
}
