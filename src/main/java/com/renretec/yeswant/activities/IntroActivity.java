/*
 * Screen for editing a short intro text: it seeds an EditText from the "intro" extra, keeps a live
 * "length/40" counter, and returns the edited or original text as the "intro" result extra when
 * the back button or Back key is used. It also closes itself, without setting a result, when an
 * ActivityFinishEvent with FINISH arrives on the EventBus; registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.event.ActivityFinishEvent;

import de.greenrobot.event.EventBus;

public class IntroActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.word_count_tv)
    TextView wordCountTv;
    @InjectView(R.id.back_btn)
    ImageView backBtn;

    @InjectView(R.id.title_text)
    TextView titleText;

    /**
     * initialIntro is the incoming text and is never null after onCreate; currentIntro stays null
     * until the user edits, which is how finishWithIntro tells an untouched field from an edited
     * one.
     */
    String initialIntro,currentIntro;

    @InjectView(R.id.editText)
    EditText editText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        backBtn.setOnClickListener(this);
        initialIntro = getIntent().getStringExtra("intro");
        titleText.setText(getString(R.string.intro));
        // A missing or empty extra becomes "", so the length call below cannot hit null; with no
        // extra the counter shows "0/40".
        if (TextUtils.isEmpty(initialIntro)) {
            initialIntro = "";
        }
        wordCountTv.setText(initialIntro.length() +"/40");
        // The text is set before the watcher is attached, so seeding the field does not fill
        // currentIntro.
        editText.setText(initialIntro);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field gives an empty currentIntro, which finishWithIntro returns as
                // the new intro, so an intro can be emptied here.
                currentIntro = s.toString();
                wordCountTv.setText(currentIntro.length() +"/40");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finishWithIntro();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithIntro();
        }
        // False is returned for every key, Back included, so no key is reported as consumed here.
        return false;
    }

    private void finishWithIntro() {
        Intent data = new Intent();
        if (currentIntro == null) {
            data.putExtra("intro", initialIntro);
        } else {
            data.putExtra("intro", currentIntro);
        }
        // The soft keyboard is hidden through the EditText's window token before the result is set
        // and the screen finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        setResult(ReqRespCodeConstants.RESULT_CODE_INTRO, data);
        finish();
    }

    /**
     * EventBus calls this on the main thread; other actions are ignored, and this path finishes
     * without calling setResult.
     */
    public void onEventMainThread(ActivityFinishEvent activityFinish){
        if(activityFinish.getAction() == ActivityFinishEvent.Action.FINISH) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
