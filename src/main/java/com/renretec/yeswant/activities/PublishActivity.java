/*
 * Lets the user publish a photo as a look. It shows the photo whose path comes in the intent and
 * loads system tags into a list. Once a tag is picked through the adapter callback, it switches to
 * a custom-tag editor for extra tags. Custom tags are kept twice: in customTags, and as blue text
 * in customTagEt whose length is held in tagLen. The editor-action and text-change listeners keep
 * the two in step. onComplete queues a PublishLookTask, broadcasts to the home page and finishes.
 * Back first returns from the editor to the tag list.
 */
package com.renretec.yeswant.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.queue.PublishLookTask;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.KeyBoardUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.adapters.publish.PublishTagAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishActivity extends BaseActivity implements PublishTagAdapter.Callback {

    @InjectView(R.id.fragment_publish_tags_rcv)
    RecyclerView recyclerView;
    @InjectView(R.id.bottom_tv)
    TextView bottomTv;
    ForegroundColorSpan tagColorSpan;

    @InjectView(R.id.back)
    View backView;
    @InjectView(R.id.top_bar_logo)
    View logo;
    @InjectView(R.id.top_bar_title)
    TextView titleView;
    @InjectView(R.id.complete)
    View completeView;
    @InjectView(R.id.activity_publish_picture)
    ImageView bgView;
    @InjectView(R.id.activity_publish_custom_tag_rl)
    View customTagRl;
    @InjectView(R.id.activity_publish_custom_tag_et)
    EditText customTagEt;
    @InjectView(R.id.activity_publish_doc_bar_tv)
    TextView docBarTv;

    /**
     * System tags from loadDatas. The adapter is built over this same list, so adding to it and
     * calling notifyDataSetChanged refreshes the rows.
     */
    List<Tag> datas = new ArrayList<Tag>();
    PublishTagAdapter publishTagAdapter = null;
    /**
     * The system tag chosen in call. The complete view only becomes visible after call has set it.
     */
    private Tag uploadTag = null;

    /**
     * JPEG bytes of the photo, encoded once in onCreate and passed to the publish task.
     */
    private byte[] photo = null;

    private List<String> customTags = new ArrayList<String>();
    /**
     * Written after each custom tag in the edit text and used to split the text back into tags.
     * onComplete joins the tags with a plain comma instead.
     */
    String dilimiter = ",  ";
    /**
     * Length of the confirmed, coloured tag prefix in customTagEt. Any text past it is the tag
     * still being typed.
     */
    int tagLen;

    /**
     * Scratch builder for rebuilding the coloured text. It is cleared after every use, so it
     * starts empty each time.
     */
    SpannableStringBuilder tagSpannable = new SpannableStringBuilder();

    String photoPath = "";

    /**
     * Set on the first complete tap, so a second tap before finish queues no second task.
     */
    private boolean isPublishingLook = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.inject(this);
        ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.green));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String doc = bottomTv.getText().toString();
        ssb.append(doc);
        String[] strs = doc.split("\n");
        String str = strs[strs.length - 1];
        // Colours only the last line green. For text "ab\ncd" of length 5, the last line "cd" has
        // length 2, so the span covers 3 to 5.
        ssb.setSpan(cs, doc.length() - str.length(), doc.length(), 0);
        bottomTv.setText(ssb);

        // Complete stays hidden until call picks a system tag.
        completeView.setVisibility(View.GONE);

        tagColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        customTagEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // deleting into the tag text drops the last tag
                if (tagLen > s.length()) {
                    // The text is rebuilt from the remaining tags, each followed by the delimiter,
                    // so the whole last tag goes at once. With tags [a, b], the text "a,  b,  "
                    // has tagLen 8. One backspace leaves length 7, so b is dropped and the text
                    // becomes "a,  " with tagLen 4.
                    customTags.remove(customTags.size() - 1);
                    for (String str : customTags) {
                        tagSpannable.append(str + dilimiter);
                    }
                    tagSpannable.setSpan(tagColorSpan, 0, tagSpannable.length(), 0);
                    // tagLen is updated before setText. The nested onTextChanged that setText
                    // triggers then sees equal lengths and does nothing.
                    tagLen = tagSpannable.length();
                    customTagEt.setText(tagSpannable);
                    // Puts the cursor at the end, so typing continues after the tags.
                    customTagEt.setSelection(tagSpannable.length());
                    tagSpannable.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        customTagEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private final String reg = "[\\u4e00-\\u9fa5a-zA-Z\\d]{1,30}";
            private Pattern pattern = Pattern.compile(reg);

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME next action adds a tag. Returning true consumes it, so focus stays
                // in the field.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    String txt = customTagEt.getEditableText().toString();
                    if (!TextUtils.isEmpty(txt)) {
                        // At most ten custom tags: with ten stored, a toast is shown and nothing
                        // is added.
                        if (customTags.size() > 9) {
                            ToastUtil.shortShow(PublishActivity.this,
                                    getString(R.string.custom_tag_cannot_over_10));
                            return true;
                        }
                        // Equal lengths mean nothing was typed past the confirmed tags, so there
                        // is nothing to add.
                        if (tagLen != txt.length()) {
                            String[] strs = txt.split(dilimiter);
                            String str = strs[strs.length - 1];
                            str = str.trim();
                            // The new tag is the trimmed text after the last delimiter, and txt is
                            // cut back to the confirmed prefix. For "a,  bc" with tagLen 4, str is
                            // "bc" and txt is "a,  ", which grows below to "a,  bc,  ".
                            txt = txt.substring(0, tagLen);
                            Matcher return_value = pattern.matcher(str);
                            if (!TextUtils.isEmpty(str) && return_value.matches()) {
                                if (customTags.contains(str)) {
                                    ToastUtil.shortShow(PublishActivity.this,
                                            getString(R.string.dupicated_custom_tag));
                                    return true;
                                }
                                txt += str;
                                txt += dilimiter;
                                customTags.clear();
                                // customTags is rebuilt from the text. split drops the empty piece
                                // after the final delimiter, so the list holds exactly the tags.
                                customTags.addAll(Arrays.asList(txt.split(dilimiter)));

                            } else {
                                // For an invalid tag, txt is still only the confirmed prefix, so
                                // the rewrite below discards what was typed.
                                ToastUtil.longShow(PublishActivity.this,
                                        getString(R.string.tag_format));
                            }

                            tagSpannable.append(txt);
                            tagSpannable.setSpan(tagColorSpan, 0, tagSpannable.length(), 0);
                            // setText runs before tagLen changes. The new text is never shorter
                            // than the old tagLen, so the text watcher drops no tag here.
                            customTagEt.setText(tagSpannable);
                            customTagEt.setSelection(tagSpannable.length());
                            tagLen = tagSpannable.length();
                            tagSpannable.clear();
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        logo.setVisibility(View.GONE);
        photoPath = getIntent().getStringExtra("KEY_PHOTO_PATH");
        Bitmap photoBmp = ImageTools.getZoomRotateBitmap(photoPath);
        // Encoded before the display scaling below, so the bytes keep the size that
        // getZoomRotateBitmap returned.
        photo = ImageTools.BitmapToBytes(photoBmp, Bitmap.CompressFormat.JPEG);
        final int photoBmpWidth = photoBmp.getWidth();
        final int photoBmpHeight = photoBmp.getHeight();
        // Scales the photo to the screen width and keeps its aspect ratio. A 1000x1500 bitmap on a
        // 1080-wide screen gets scaleXF 1.08 and becomes 1080x1620.
        final float scaleXF = ApplicationManager.getInstance().getScreenWidth() * 1.0f
                / photoBmpWidth;
        photoBmp = ImageTools.zoomBitmap(photoBmp, ApplicationManager.getInstance()
                .getScreenWidth(), (int) (photoBmpHeight * scaleXF));
        bgView.setImageBitmap(photoBmp);
        titleView.setText(getString(R.string.publish_a_look));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is the adapter's callback, so picking a row calls call(Tag).
        publishTagAdapter = new PublishTagAdapter(this, datas, this);
        recyclerView.setAdapter(publishTagAdapter);
        loadDatas();
    }

    @OnClick(R.id.back)
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.complete)
    public void onComplete(View view) {
        if (!isPublishingLook) {
            isPublishingLook = true;

            uploadTag.getId();
            // Joins the custom tags with plain commas and no trailing one. [a, bc] becomes "a,bc",
            // and an empty list becomes "".
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < customTags.size(); i++) {
                String str = customTags.get(i);
                stringBuilder.append(str);
                if (i < customTags.size() - 1) {
                    stringBuilder.append(",");
                }
            }

            String userTags = stringBuilder.toString();

            // The task carries the chosen tag, the joined custom tags, the photo path and the JPEG
            // bytes to YesQueue.
            YesQueue.getInstance().add(
                    new PublishLookTask(this, uploadTag, userTags, photoPath, photo));

            // tell the home page to close its publish page
            ReceiverCenter.sendBroadCast(this, ReceiverAction.RECEIVER_ACTION_HOME_PAGE,
                    ReceiverOperation.CLOSE_PUBLISH_PAGE);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard of the tag editor whenever the screen goes to the background.
        KeyBoardUtils.closeKeybord(customTagEt, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadDatas() {
        // On an error the list stays as it is and the user is shown nothing.
        ServerApiManager.getInstance().tagList(1, 99, "system",
                new HttpManager.IResponseListener<List<Tag>>() {

                    @Override
                    public void onResult(List<Tag> response, YesError error) {
                        if (null == error) {
                            datas.addAll(response);
                            publishTagAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Adapter callback for a picked system tag. It swaps the list for the custom-tag editor, shows
     * complete, and sets isChoosedPlatformTag so that back returns here.
     */
    @Override
    public void call(Tag tag) {
        uploadTag = tag;
        completeView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        customTagRl.setVisibility(View.VISIBLE);
        docBarTv.setText(getString(R.string.what_character_it_has) + "#" + uploadTag.getName());
        isChoosedPlatformTag = true;
    }

    /**
     * True while the custom-tag editor is showing. onBackPressed uses it to go back to the tag
     * list instead of closing.
     */
    boolean isChoosedPlatformTag = false;

    @Override
    public void onBackPressed() {
        // Back only swaps the views. uploadTag and customTags keep their values, so picking
        // another tag keeps the custom tags already typed.
        if (isChoosedPlatformTag) {
            isChoosedPlatformTag = false;
            completeView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            customTagRl.setVisibility(View.GONE);
            docBarTv.setText(getString(R.string.what_you_want_to_find));
        } else {
            super.onBackPressed();
        }
    }
}
