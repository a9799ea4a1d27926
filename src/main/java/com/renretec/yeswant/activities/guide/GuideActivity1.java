/*
 * First guide screen: the user toggles one or more of three audience buttons (women, men, kids),
 * and the choices are passed on as a joined code string. Each button keeps its on/off state as a
 * Boolean view tag, and each toggle adds or removes that button's code in selectedGenders. Next
 * forwards the string to GuideActivity2 only when it is non-empty. Skip turns the guide off for
 * the current account and closes the screen.
 */
package com.renretec.yeswant.activities.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.HomeActivity;
import com.renretec.yeswant.event.GuideEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class GuideActivity1 extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.ignore_btn)
    TextView ignoreBtn;
    @InjectView(R.id.next_btn)
    TextView nextBtn;
    @InjectView(R.id.women_btn)
    ImageView womenBtn;
    @InjectView(R.id.men_btn)
    ImageView menBtn;
    @InjectView(R.id.kids_btn)
    ImageView kidsBtn;
    // selected codes joined by "_": 1 women, 2 men, 3 kids
    String selectedGenders = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted GuideEvent. A FINASH action closes
     * this screen, as it closes each guide screen registered at that moment.
     */
    public void onEventMainThread(GuideEvent event) {
        if (event.getAction() == GuideEvent.Action.FINASH) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "guideShow");
        setContentView(R.layout.activity_guide1);
        // Views are looked up in the content set just above, so injection must follow
        // setContentView and come before the listener calls, which would otherwise hit null
        // fields.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        ignoreBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        womenBtn.setOnClickListener(this);
        menBtn.setOnClickListener(this);
        kidsBtn.setOnClickListener(this);
        // onClick unboxes these tags with a (boolean) cast, so they must be set before the first
        // click.
        womenBtn.setTag(false);
        menBtn.setTag(false);
        kidsBtn.setTag(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ignore_btn:
                // The guide flag is stored per account key, so a current account must exist here.
                DataManager.setShowGuide(AccountManager.getInstance().getCurrentAccount().getAccount_key(), false);
                // HomeActivity is opened only while ApplicationManager.initialized is false.
                // Otherwise the screen just closes.
                if (!ApplicationManager.initialized) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                MobclickAgent.onEvent(this, "guideSkip");
                break;
            case R.id.next_btn:
                // At least one audience must be picked. The extra carries codes such as "1_3" for
                // women and kids.
                if (!TextUtils.isEmpty(selectedGenders)) {
                    Intent intent2 = new Intent(this, GuideActivity2.class);
                    intent2.putExtra("lattrs", selectedGenders.toString());
                    startActivity(intent2);
                } else {
                    ToastUtil.show(this, "至少得选一个才行啊");
                }
                MobclickAgent.onEvent(this, "guideNextWithSex");
                break;
            case R.id.women_btn:
                if (!(boolean) womenBtn.getTag()) {
                    womenBtn.setBackgroundResource(R.mipmap.guied_women_check);
                    // A separator is added only when something is already chosen: "" becomes "1",
                    // and "2" becomes "2_1".
                    selectedGenders += TextUtils.isEmpty(selectedGenders) ? "1" : "_1";
                    womenBtn.setTag(true);
                } else {
                    womenBtn.setBackgroundResource(R.mipmap.guied_women_normal);
                    // The code is removed together with whichever separator touches it: "2_1"
                    // drops "_1" and gives "2", "1_3" drops "1_" and gives "3", and a lone "1"
                    // becomes "".
                    selectedGenders = selectedGenders.replace("_1", "").replace("1_", "").replace("1", "");
                    womenBtn.setTag(false);
                }
                break;
            case R.id.men_btn:
                if (!(boolean) menBtn.getTag()) {
                    menBtn.setBackgroundResource(R.mipmap.guied_men_check);
                    selectedGenders += TextUtils.isEmpty(selectedGenders) ? "2" : "_2";
                    menBtn.setTag(true);
                } else {
                    menBtn.setBackgroundResource(R.mipmap.guied_men_normal);
                    selectedGenders = selectedGenders.replace("_2", "").replace("2_", "").replace("2", "");
                    menBtn.setTag(false);
                }
                break;
            case R.id.kids_btn:
                if (!(boolean) kidsBtn.getTag()) {
                    kidsBtn.setBackgroundResource(R.mipmap.guied_kids_check);
                    selectedGenders += TextUtils.isEmpty(selectedGenders) ? "3" : "_3";
                    kidsBtn.setTag(true);
                } else {
                    kidsBtn.setBackgroundResource(R.mipmap.guied_kids_normal);
                    selectedGenders = selectedGenders.replace("_3", "").replace("3_", "").replace("3", "");
                    kidsBtn.setTag(false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows only a tip and never calls super, so this screen is left through skip, next
        // or the finish event.
        ToastUtil.show(this, getResources().getString(R.string.str_back_tips));
    }
}
