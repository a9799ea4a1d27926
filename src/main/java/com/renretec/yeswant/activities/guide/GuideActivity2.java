/*
 * Second guide screen: it maps the audience codes from GuideActivity1 to names, fetches style and
 * element tag groups for them, and adds one tappable row per style tag. Tapping a row flips that
 * Tag's status and its icon, so the Tag objects themselves carry the choice forward. Next requires
 * at least one chosen style and then hands both groups and the audience string to GuideActivity3.
 * The screen closes on an EventBus finish event.
 */
package com.renretec.yeswant.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class GuideActivity2 extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.next_btn)
    TextView nextBtn;
    @InjectView(R.id.scrollView)
    LinearLayout scrollView;

    /**
     * After onCreate this holds audience names such as "WOMEN_KIDS" instead of digit codes.
     */
    public String attrs;

    public List<TagGroup> styleGroups;

    public List<TagGroup> elementGroups;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GuideEvent event) {
        if (event.getAction() == GuideEvent.Action.FINASH) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // contains is called on this value directly, so the "lattrs" extra must be present.
        attrs = getIntent().getStringExtra("lattrs");

        // Each digit is replaced by its name in turn: "1_2" becomes "WOMEN_2" and then
        // "WOMEN_MEN". The names contain no digits, so a later replacement cannot alter an earlier
        // one.
        if (attrs.contains("1")) {
            attrs = attrs.replace("1", "WOMEN");
        }
        if (attrs.contains("2")) {
            attrs = attrs.replace("2", "MEN");
        }
        if (attrs.contains("3")) {
            attrs = attrs.replace("3", "KIDS");
        }
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        loadTagGroups();
    }

    private void addTagViews() {
        // Only style tags get rows here. The element groups are kept for the later screens.
        for (TagGroup tagGroup : styleGroups) {
            for (Tag tag : tagGroup.getTags()) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_guide2_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tag_name);
                final ImageView bgImageView = (ImageView) view.findViewById(R.id.tag_status);
                final ImageView imageView = (ImageView) view.findViewById(R.id.tag_img);
                // The onClick ll_item case reads this chain: the row's tag is the image view, and
                // the image view's tag is the Tag model. For that case to match, the inflated
                // row's clickable root must carry the ll_item id.
                imageView.setTag(tag);
                view.setOnClickListener(this);
                view.setTag(imageView);
                textView.setText(tag.getName());
                bgImageView.setBackgroundResource(tag.isStatus() ? R.mipmap.tag_status_true : R.mipmap.tag_status_false);
                // The image is sized to the screen width minus 50dp, and 135dp tall.
                ImageUtil.getInstance().displayImage(tag.getBoot_image_url(), imageView, ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dipToPx(this, 50.0F), DensityUtils.dipToPx(this, 135.0F), 1, ImageUtil.DEFAULT_OPTIONS);
                scrollView.addView(view);
            }

        }
    }

    private void loadTagGroups() {

        addRequest(ServerApiManager.getInstance().fetchGuideTags(attrs, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String s, YesError error) {
                // When isNotFromCache reports the error, only its text is shown and no rows are
                // added.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(GuideActivity2.this, error.getErrorText());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing key leaves that list unchanged, which means null on the first
                        // load.
                        if (jsonObject.has("styles")) {
                            styleGroups = JSON.parseArray(jsonObject.getString("styles"), TagGroup.class);
                        }
                        if (jsonObject.has("elements")) {
                            elementGroups = JSON.parseArray(jsonObject.getString("elements"), TagGroup.class);
                        }
                        addTagViews();
                    } catch (Exception error2) {
                        error2.printStackTrace();
                    }
                }
            }
        }), 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.next_btn:
                // Without both groups and an audience string, next does nothing at all, not even
                // the toast or the analytics event.
                if (!ListUtil.isEmpty(styleGroups) && !ListUtil.isEmpty(elementGroups) && !TextUtils.isEmpty(attrs)) {
                    boolean hasSelected = false;
                    for (TagGroup tagGroup : styleGroups) {
                        for (Tag tag : tagGroup.getTags()) {
                            if (tag.isStatus()) {
                                hasSelected = true;
                            }
                        }
                    }
                    if (hasSelected) {
                        Intent intent = new Intent(this, GuideActivity3.class);
                        // The casts need the lists to be Serializable at runtime. The Tags inside
                        // them carry the status flags set on this screen.
                        intent.putExtra("elements", (Serializable) elementGroups);
                        intent.putExtra("styles", (Serializable) styleGroups);
                        intent.putExtra("lattrs", attrs);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(this, "至少得选一个才行啊");
                    }
                    MobclickAgent.onEvent(this, "guideNextWithStyle");
                }
                break;
            case R.id.ll_item:
                ImageView statusView = (ImageView) v.findViewById(R.id.tag_status);
                ImageView imageView = (ImageView) v.getTag();
                Tag tag = (Tag) imageView.getTag();
                // The model's status is flipped first and the icon is redrawn from the new value.
                // The image's visibility is then toggled from its current shown state.
                tag.setStatus(!tag.isStatus());
                statusView.setBackgroundResource(tag.isStatus() ? R.mipmap.tag_status_true : R.mipmap.tag_status_false);
                imageView.setVisibility(imageView.isShown() ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
