/*
 * Lets the user pick up to five tags for a post, holding the chosen tags in a PostTagCloudView.
 * Tags come in from two lists, history/hot tags and search suggestions, and both go through
 * addTag, which checks for blanks, length, duplicates and the count limit. Typing in the floating
 * search bar cancels any pending request and sends a new search. Its results, with the typed text
 * put first when no result matches it exactly, fill the suggestion list in place. The click
 * handlers share one 500 ms lock in tryAcquireClick. The left button hands the selected tags to
 * the registered listener and pops the back stack.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.post.HistoryAndHotTagsAdapter;
import com.renretec.yeswant.views.adapters.post.SearchTagsAdapter;
import com.renretec.yeswant.views.post.PostTagCloudView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AddTagFragment extends BaseFragment {
    @InjectView(R.id.tag_cloud_view)
    PostTagCloudView tagCloudView;

    @InjectView(R.id.history_hot_tags_rv)
    RecyclerView historyHotTagsRV;

    // 浮动搜索框
    @InjectView(R.id.floating_layer)
    View floatingLayer;

    @InjectView(R.id.search_bar)
    View searchBar;

    @InjectView(R.id.floating_search_bar_edittext)
    EditText floatingSearchBarET;

    @InjectView(R.id.suggest_tags_rv)
    RecyclerView suggestTagsRV;

    /**
     * Holds the most recent search request so the next keystroke can cancel it, and a reply for
     * older text will not overwrite newer suggestions.
     */
    StringRequest searchRequest;

    HistoryAndHotTagsAdapter historyHotTagsAdapter;

    SearchTagsAdapter searchTagsAdapter;

    View rootView;

    OnTagsSelectedListener tagsSelectedListener;

    /**
     * The same list instance is given to HistoryAndHotTagsAdapter, so a clicked position indexes
     * straight into this list.
     */
    List<Tag> historyHotTags = new ArrayList<Tag>();

    /**
     * Shared with SearchTagsAdapter. It is always changed in place and then followed by
     * notifyDataSetChanged, which the visibility observer relies on.
     */
    List<Tag> searchTags = new ArrayList<Tag>();

    Pattern validTagPattern = Pattern.compile("^[\\u4E00-\\u9FA5\\sA-Za-z0-9]+$");

    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment. It is used only to release clickLocked.
     */
    Handler handler = new Handler();

    /**
     * True for 500 ms after any throttled click is accepted. While it is set, every handler that
     * calls tryAcquireClick ignores clicks.
     */
    boolean clickLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_release_add_tags, container, false);
        // Setting a listener, even an empty one, makes the root clickable. Taps on empty areas are
        // then consumed here instead of reaching views behind this fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Must run before any field below is used, since the fields stay null until then.
        ButterKnife.inject(this, rootView);

        // --- 历史/热门标签
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        historyHotTagsRV.setLayoutManager(layoutManager);
        historyHotTagsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1-pixel gap under each row, which works as a divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        historyHotTagsAdapter = new HistoryAndHotTagsAdapter(this,
                historyHotTags);
        historyHotTagsAdapter.setOnItemClickListener(new HistoryAndHotTagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int pos) {
                Tag tag = historyHotTags.get(pos);
                addTag(tag);
            }
        });
        historyHotTagsRV.setAdapter(historyHotTagsAdapter);


        // --- 标签云
        tagCloudView.setOnTagClickListener(new PostTagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int pos) {
                // Tapping a tag already in the cloud removes it, so the cloud is also how the user
                // deselects tags.
                tagCloudView.removeTag(pos);
            }
        });

        // --- 浮动搜索结果列表
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        suggestTagsRV.setLayoutManager(layoutManager1);
        suggestTagsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the list scrolled toward later items. This closes the keyboard so
                // more suggestions are visible.
                if (dy > 0) {
                    //系统键盘隐藏
                    KeyBoardUtils.closeKeyboard(floatingSearchBarET, getActivity());
                }
            }
        });
        searchTagsAdapter = new SearchTagsAdapter(this, searchTags);
        searchTagsAdapter.setOnItemClickListener(new SearchTagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int pos) {
                Tag tag = searchTags.get(pos);
                addTag(tag);
            }
        });
        suggestTagsRV.setAdapter(searchTagsAdapter);

        // --- 恢复已选择的标签
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Previously chosen tags come in under the "tags" key as a serialized list. Without
            // arguments the cloud starts empty.
            List<Tag> olderSelectedTags = (List<Tag>) bundle.getSerializable("tags");
            tagCloudView.addTags(olderSelectedTags);
        }


        // 浮动搜索框的控制
        searchTagsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (searchTagsAdapter.getItemCount() == 0) {
                    suggestTagsRV.setVisibility(View.GONE);
                } else {
                    suggestTagsRV.setVisibility(View.VISIBLE);
                }
            }
        });

        // 浮动搜索框搜索
        floatingSearchBarET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //停止上次发起的网络请求
                if (searchRequest != null) {
                    searchRequest.cancel();
                }

                // Trimming means input of only spaces counts as empty. It clears the suggestions
                // instead of sending a search.
                String queriedStr = "";
                if (s != null) {
                    queriedStr = s.toString().trim();
                }

                // 搜索内容为空的情况
                if (TextUtils.isEmpty(queriedStr)) {
                    searchTags.clear();
                    searchTagsAdapter.notifyDataSetChanged();

                } else {
                    searchRequest = ServerApiManager.getInstance().searchTags(queriedStr, new HttpManager.IResponseListener<List<Tag>>() {
                        @Override
                        public void onResult(List<Tag> result, YesError err) {
                            // When err is set, the reply is ignored and the previous suggestions
                            // stay on screen.
                            if (err == null) {
                                // Reads the field's current text rather than queriedStr, so the
                                // prepended entry matches what is on screen when the reply
                                // arrives.
                                String searchText = floatingSearchBarET.getText().toString().trim();

                                if (!ListUtil.isEmpty(result)) {
                                    searchTags.clear();
                                    searchTags.addAll(result);
                                    Boolean containTag = false;
                                    // Looks for an exact name match. For example, typing "cat"
                                    // with results "cats" and "catfish" gives "cat", "cats",
                                    // "catfish", so the typed text can always be added as a new
                                    // tag.
                                    for (Tag tag : searchTags
                                            ) {
                                        if (tag.getName().equals(searchText)) {
                                            containTag = true;
                                        }
                                    }
                                    if (!containTag) {
                                        Tag addTag = new Tag();
                                        addTag.setName(searchText);

                                        searchTags.add(0, addTag);
                                    }

                                } else {
                                    // With no results, the only suggestion is the typed text
                                    // itself.
                                    Tag addTag = new Tag();
                                    addTag.setName(searchText);
                                    searchTags.clear();
                                    searchTags.add(addTag);
                                }
                                searchTagsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    /**
     * Checks run in order: blank name, then length over 20 UTF-16 chars, then whether fewer than
     * five tags are chosen, and only then duplicates by exact name. For example, with five tags
     * already chosen, the limit message is shown even for a duplicate. A name of 21 characters is
     * rejected before the count is checked.
     */
    private void addTag(Tag tag) {


        List<Tag> tags = tagCloudView.getTags();

        String tagName = tag.getName();
        if (TextUtils.isEmpty(tagName) || TextUtils.isEmpty(tagName.trim())) {
            ToastUtil.show(getActivity(), getString(R.string.post_page_tag_cannot_be_null));
        } else if (tagName.length() > 20 || tagName.length() <= 0) {
            ToastUtil.show(getActivity(), getString(R.string.post_page_tag_length_less_than_20));
        } else if (tags.size() < 5) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getName().equals(tag.getName())) {
                    ToastUtil.show(getActivity(), getString(R.string.limit_duplicated_tag));
                    return;
                }
            }
            tagCloudView.addTag(tag);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.post_set_tag_5_limit));
        }
    }


    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (floatingLayer.isShown()) {
            hideFloatingSearch();
            handled = true;
        }
        return handled;
    }

    void showFloatingSearch() {
        floatingLayer.setVisibility(View.VISIBLE);
        // Focus has to be on the edit text before the keyboard opens, so that typing goes into it.
        floatingSearchBarET.requestFocus();
        KeyBoardUtils.openKeyboard(floatingSearchBarET, getActivity());
    }

    void hideFloatingSearch() {
        KeyBoardUtils.closeKeyboard(floatingSearchBarET, getActivity());
        floatingLayer.setVisibility(View.GONE);
        // Clearing the text fires onTextChanged. That cancels any pending search and empties the
        // suggestions, which hides the list.
        floatingSearchBarET.setText("");
    }

    @OnClick(R.id.floating_search_bar_cancel)
    public void onFloatingSearchBarCancelClick(View v) {
        if (tryAcquireClick()) {
            hideFloatingSearch();
        }
    }

    @OnClick(R.id.floating_layer)
    public void onFloatingLayerClick(View v) {
        if (tryAcquireClick()) {
            KeyBoardUtils.closeKeyboard(floatingSearchBarET, getActivity());
        }
    }

    @OnClick(R.id.suggest_tags_rv)
    public void onSuggestTagsRecyclerViewClick(View v) {
        if (tryAcquireClick()) {
            KeyBoardUtils.closeKeyboard(floatingSearchBarET, getActivity());
        }
    }


    @OnClick(R.id.search_bar)
    public void onSearchBarClick(View v) {
        if (tryAcquireClick()) {
            showFloatingSearch();
        }
    }


    /**
     * 用于返回上一界面
     */
    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {

        // While the floating search is shown, the back button only closes it. Tags are reported
        // and the page is left only from the plain page.
        if (floatingLayer.isShown()) {
            hideFloatingSearch();
        } else {
            // 当左上角返回按钮被点击时，向外回调标签
            if (tagsSelectedListener != null) {
                // The analytics event and the callback both fire only when a listener is
                // registered. The back stack is popped in either case.
                MobclickAgent.onEvent(getActivity(), "PUBLIST_TAG_FINISH");
                // Passes the cloud's tag list as returned by getTags, after any removals and
                // additions made on this page.
                tagsSelectedListener.onTagsSelected(tagCloudView.getTags());
            }
            getFragmentManager().popBackStack();
        }

    }


    public void setOnTagsSelectedListener(OnTagsSelectedListener listener) {
        tagsSelectedListener = listener;
    }

    /**
     * Receives the chosen tags when the user leaves through the left button.
     */
    public interface OnTagsSelectedListener {
        void onTagsSelected(List<Tag> tags);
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
