/*
 * Lets the user search for a tag to add to a live session. Each text change sends a tag search,
 * and the suggestion list shows the typed text as its first entry, followed by any server results.
 * Tapping an entry rejects a name already among the tags passed in the intent. Otherwise it marks
 * the tag as a search tag, posts an AddLiveTagEvent on the EventBus and closes. The activity
 * registers on the EventBus in onCreate, unregisters in onDestroy, and also closes on an
 * ActivityFinishEvent with FINISH.
 */
package com.renretec.yeswant.activities.live;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.event.ActivityFinishEvent;
import com.renretec.yeswant.event.AddLiveTagEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.mystyle.LiveMyStyleAddBrandAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveTagActivity extends BaseActivity{
    /**
     * Backing list shared by reference with suggestAdapter, so it is cleared and refilled in place
     * rather than replaced; onDestroy sets it to null, which the search callback checks before
     * touching it.
     */
    List<Tag> suggestTags = new ArrayList<>();
    LiveMyStyleAddBrandAdapter suggestAdapter;
    @InjectView(R.id.floating_search_bar_edittext)
    EditText floatingSearchBarET;
    @InjectView(R.id.suggest_tags_rv)
    RecyclerView suggestTagsRV;
    /**
     * Latest search request, kept so the next keystroke can cancel it before sending a new one.
     */
    StringRequest suggestRequest;
    /**
     * Tags the caller already has, copied from the intent extra; only their names are compared
     * when rejecting duplicates.
     */
    private List<Tag> existingTags = new ArrayList<>();

    @Override
    public void finish() {
        super.finish();
        // Every close path (item pick, cancel, finish event) goes through here, so each one gets
        // the same exit animation.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        suggestTags.clear();
        existingTags.clear();
        // With suggestTags null, a search response that arrives after destruction skips its update
        // because of the null check in onResult.
        suggestTags = null;
        existingTags = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_live_tag);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "add_live_tag");
        // Asks for the keyboard to be visible on entry and for the window to resize around it, so
        // the list stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(floatingSearchBarET.getWindowToken(), 0);


        // The extra is expected to hold a List of Tag; addAll on a null list throws a
        // NullPointerException.
        List<Tag> tags = (List<Tag>)getIntent().getSerializableExtra(Tag.KEY_TAG);
        existingTags.addAll(tags);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suggestTagsRV.setLayoutManager(layoutManager);
        suggestTagsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) hide the keyboard; scrolling back up leaves
                // it as is.
                if (dy > 0)
                    KeyBoardUtils.closeKeyboard(floatingSearchBarET, SearchLiveTagActivity.this);
            }
        });
        suggestAdapter = new LiveMyStyleAddBrandAdapter(this, suggestTags);
        suggestAdapter.setItemClickListener(new LiveMyStyleAddBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Names are matched with equals, so the check is exact and case-sensitive; on a
                // match a toast is shown and the activity stays open.
                Tag tag = suggestTags.get(pos);
                for (Tag tag1: existingTags) {
                    if (tag1.getName().equals(tag.getName())) {
                        ToastUtil.showShortToast(SearchLiveTagActivity.this, getString(R.string.limit_duplicated_tag));
                        return;
                    }
                }
                tag.setSearchTag(true);
                AddLiveTagEvent event = new AddLiveTagEvent(AddLiveTagEvent.Action.SEARCH_LIVETAG);
                event.setTag(tag);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        suggestTagsRV.setAdapter(suggestAdapter);
        // Hides the list whenever a notifyDataSetChanged leaves zero items, for example after the
        // field is emptied.
        suggestAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (suggestAdapter.getItemCount() == 0) {
                    suggestTagsRV.setVisibility(View.GONE);
                } else {
                    suggestTagsRV.setVisibility(View.VISIBLE);
                }
            }
        });
        floatingSearchBarET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling the older request keeps a slower response for earlier text from
                // overwriting results for newer text.
                if (suggestRequest != null)
                    suggestRequest.cancel();
                String text = "";
                if (s != null)
                    text = s.toString().trim();
                // Input that is empty or only whitespace clears the suggestions and sends no
                // request.
                if (TextUtils.isEmpty(text)) {
                    suggestTags.clear();
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    suggestRequest = ServerApiManager.getInstance().searchTags(text, new HttpManager.IResponseListener<List<Tag>>() {
                        @Override
                        public void onResult(List<Tag> result, YesError error) {
                            // A failed search leaves the current list untouched.
                            if (error == null && suggestTags != null) {
                                if (!ListUtil.isEmpty(result)) {
                                    suggestTags.clear();
                                    // The typed text is read again from the field when the
                                    // response arrives and placed first, so a brand-new tag can be
                                    // picked. For example, typing " red " with results [redwine]
                                    // gives [red, redwine].
                                    Tag tag = new Tag();
                                    tag.setName(floatingSearchBarET.getText().toString().trim());
                                    suggestTags.add(tag);
                                    suggestTags.addAll(result);
                                } else {
                                    // With no results the list still holds one entry, the typed
                                    // text, so the user can add it as a new tag.
                                    Tag tag = new Tag();
                                    tag.setName(floatingSearchBarET.getText().toString().trim());
                                    suggestTags.clear();
                                    suggestTags.add(tag);
                                }
                                suggestAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.floating_search_bar_cancel)
    public void onFloatingSearchBarCancelClick(View view) {
        finish();
    }

    @OnClick(R.id.suggest_tags_rv)
    public void onSuggestTagsRecyclerViewClick(View view) {
        // Repeated taps within the lock window are dropped; an accepted tap only hides the
        // keyboard.
        if (canClick()) {
            KeyBoardUtils.closeKeyboard(floatingSearchBarET, SearchLiveTagActivity.this);
        }
    }

    /**
     * Shared between canClick calls and reset on the main looper by debounceHandler's delayed
     * runnable.
     */
    boolean clickLocked = false;
    Handler debounceHandler = new Handler();
    // Ignores repeated clicks within 500 ms.
    boolean canClick() {
        if (clickLocked) {
            return false;
        }
        // The first call locks and schedules the unlock; calls made before it runs return false.
        clickLocked = true;
        debounceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 500);
        return true;
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread method name, so
     * finish is called on the UI thread.
     */
    public void onEventMainThread(ActivityFinishEvent event) {
        if (event.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }
}
