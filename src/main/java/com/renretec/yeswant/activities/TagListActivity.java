/*
 * Shows one tag group's tags in a vertical RecyclerView through TagListAdapter, titled with the
 * group's name. It has a visible back button that finishes the screen and a no-data layout for a
 * group without tags.
 */
package com.renretec.yeswant.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.models.TagGroup;
import com.renretec.yeswant.views.adapters.tag.TagListAdapter;

import java.util.ArrayList;
import java.util.List;

/** The tags of the tag group in the "key_tag_group" extra, each with its looks. */
public class TagListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_view);
        TagGroup group = (TagGroup) getIntent().getSerializableExtra("key_tag_group");
        // A fresh list stays empty when the extra or its tag list is missing, so the adapter never
        // receives null.
        List<Tag> tags = new ArrayList<Tag>();
        if (group != null && group.getTags() != null) {
            tags.addAll(group.getTags());
        }
        ((TextView) findViewById(R.id.title_text)).setText(group != null ? group.getName() : "");
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TagListAdapter(this, tags));
        // The no-data view is shown only when the list was empty at creation.
        if (tags.isEmpty()) {
            findViewById(R.id.nodata_layout).setVisibility(View.VISIBLE);
        }
    }
}
