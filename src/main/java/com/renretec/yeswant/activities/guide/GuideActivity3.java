/*
 * Third guide screen: it receives the style groups, the element groups and the audience string,
 * merges every element group's tags into one list and shows them in a grid through Guide3Adapter.
 * Next moves on to GuideActivity4 with the same three extras once any element tag has status true.
 * Otherwise it shows a toast.
 */
package com.renretec.yeswant.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.guide.Guide3Adapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity3 extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_btn)
    ImageView backBtn;
    @InjectView(R.id.next_btn)
    TextView nextBtn;
    public List<TagGroup> styleGroups;
    public List<TagGroup> elementGroups;
    public String attrs;
    @InjectView(R.id.grid_view)
    GridView gridView;
    /**
     * These are the same Tag objects held in elementGroups, so any status change made through this
     * list reaches the groups that next passes on.
     */
    public List<Tag> elementTags = new ArrayList<>();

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
        setContentView(R.layout.activity_guide3);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        // These are unchecked casts, so the extras must have been stored as List<TagGroup>, as
        // GuideActivity2 does.
        elementGroups = (List<TagGroup>) getIntent().getSerializableExtra("elements");
        styleGroups = (List<TagGroup>) getIntent().getSerializableExtra("styles");
        attrs = getIntent().getStringExtra("lattrs");
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // With no element groups the grid gets no adapter and elementTags stays empty, so next can
        // only show the toast.
        if (!ListUtil.isEmpty(elementGroups)) {
            for (TagGroup tagGroup : elementGroups) {
                elementTags.addAll(tagGroup.getTags());
            }
            Guide3Adapter tagAdapter = new Guide3Adapter(this);
            tagAdapter.setTags(elementTags);
            gridView.setAdapter(tagAdapter);
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.next_btn:
                boolean hasSelected = false;
                for (Tag tag : elementTags) {
                    if (tag.isStatus()) {
                        hasSelected = true;
                    }
                }
                if (hasSelected) {
                    Intent intent = new Intent(this, GuideActivity4.class);
                    intent.putExtra("elements", (Serializable) elementGroups);
                    intent.putExtra("styles", (Serializable) styleGroups);
                    intent.putExtra("lattrs", attrs);
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "至少得选一个才行啊");
                }
                // This is logged on every press of next, whether or not the screen moved on.
                MobclickAgent.onEvent(this, "guideNextWithElement");
                break;
        }
    }
}
