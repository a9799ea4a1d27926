/*
 * Lets the user finish posting a look: pick a role, pick tags, choose Sina Weibo and WeChat
 * Moments sharing, then publish. onCreate restores the look, its bitmap and the last choices.
 * onCreateView injects views, applies that state and fills the offscreen share card in
 * postShareVG. onPost uploads postBitmap as JPEG and stores the returned image id and url on
 * mLook. lookCreate then sends role, items and tags; on success it shares, saves the choices and
 * history tags, and finishes the activity. Most click handlers pass through meetClickEvent, a 500
 * ms gate.
 */
package com.renretec.yeswant.fragments.post;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.common.share.SinaKeeper;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Tag;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.post.ItemsControlLayout;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 发布页面 - 编辑完成页
 */
public class ShareDecorationFragment extends BaseFragment {

    @InjectView(R.id.top_bar_title)
    TextView topBarTitle;

    @InjectView(R.id.left_btn)
    ImageView leftBtn;

    @InjectView(R.id.right_tv)
    TextView rightTv;

    @InjectView(R.id.role_rg)
    RadioGroup roleRadioGroup;

    @InjectView(R.id.woman_rb)
    RadioButton womanRB;

    @InjectView(R.id.man_rb)
    RadioButton manRB;

    @InjectView(R.id.kids_rb)
    RadioButton kidsRB;

    @InjectView(R.id.tag_count)
    TextView tagCountTV;

    @InjectView(R.id.add_tag_tv)
    TextView addTagTV;

    @InjectView(R.id.share_to_sina)
    View shareToSina;

    @InjectView(R.id.share_wechat_circle)
    View shareToWX;

    @InjectView(R.id.post)
    View postView;

    @InjectView(R.id.post_share_rl)
    ViewGroup postShareVG;

    View rootView;

    /**
     * Holds mTags.size() as of the last updateAddTagTV call.
     */
    int tagCount;

    /**
     * Comes from the "look" argument; its items feed both the share card and lookCreate, and its
     * image id and url are filled in after the upload.
     */
    Look mLook;
    Bitmap postBitmap;

    /**
     * Replaced only by the AddTagFragment callback; an empty list means no tags are sent and the
     * hint text is shown.
     */
    List<Tag> mTags = new ArrayList<>();

    /**
     * Created on the thread that constructs the fragment; used only to reset handlingClick after
     * the delay.
     */
    Handler mHandler = new Handler();


    /**
     * 角色属性
     */
    String roleAttr;


    /**
     * 是否分享到新浪微博
     */
    boolean isShareToSina;


    /**
     * 是否分享到微信好友圈子
     */
    boolean isShareToWX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this runs; without a bundle the next call throws
        // NullPointerException.
        Bundle bundle = getArguments();
        this.mLook = (Look) bundle.getSerializable("look");
        this.postBitmap = bundle.getParcelable("bitmap");

        // An empty or null stored role falls back to "WOMEN", so roleAttr is never null by the
        // time onCreateView switches on it.
        this.roleAttr = DataManager.getPostPagePreSelectedRole();
        if (TextUtils.isEmpty(roleAttr)) {
            // 默认是女孩
            roleAttr = "WOMEN";
        }

        // The restored Sina flag is forced off when the saved token has expired, so the selected
        // icon never shows at start without a usable token.
        this.isShareToSina = DataManager.getPostPagePreIsShareToSina();
        // 新浪微博授权已过期时，不再默认分享到新浪微博
        if (SinaKeeper.isExpired()) {
            isShareToSina = false;
        }

        this.isShareToWX = DataManager.getPostPagePreIsShareToWx();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_share_decoration, container, false);
        // 拦截到根布局的点击事件，来避免穿透点击
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        ButterKnife.inject(this, rootView);

        // 选中角色
        switch (roleAttr) {
            case "WOMEN":
                roleRadioGroup.check(womanRB.getId());
                break;

            case "MEN":
                roleRadioGroup.check(manRB.getId());
                break;

            case "KIDS":
                roleRadioGroup.check(kidsRB.getId());
                break;
        }

        // 设置标题
        topBarTitle.setText(R.string.share_decoration);
        // 显示leftBtn
        leftBtn.setVisibility(View.VISIBLE);
        // 隐藏rightTV
        rightTv.setVisibility(View.GONE);

        // The listener is set after the initial check above, so restoring the role does not
        // trigger it; an id matching no button keeps the previous role.
        roleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == womanRB.getId()) {
                    roleAttr = "WOMEN";

                } else if (checkedId == manRB.getId()){
                    roleAttr = "MEN";

                } else if (checkedId == kidsRB.getId()) {
                    roleAttr = "KIDS";
                }
            }
        });


        // These calls need the injected views, so they run after ButterKnife.inject;
        // generateShareImg also runs here so the share card is laid out before any share needs its
        // drawing cache.
        updateAddTagTV();

        updateShareToSinaStyle();
        updateShareToWXStyle();

        // 生成分享图片
        generateShareImg();

        return rootView;
    }


    private void updateShareToWXStyle() {
        if (isShareToWX) {
            shareToWX.setBackgroundResource(R.mipmap.post_share_to_wxcircle_icon_selected);
        } else {
            shareToWX.setBackgroundResource(R.mipmap.post_share_to_wxcircle_icon_unselected);
        }
    }

    /**
     * Tapping while on turns sharing off. Tapping while off with an unexpired token turns it on at
     * once. With an expired token the Weibo client must be installed; OAuth then starts, and the
     * flag turns on only inside onComplete when the session is valid.
     */
    @OnClick(R.id.share_to_sina)
    public void shareToSina(View view) {
        if (meetClickEvent()) {
            if (isShareToSina) {
                isShareToSina = false;

            } else {
                // 如果没有授权凭证/或者已过期
                if (SinaKeeper.isExpired()) {
                    // 授权的前提是已安装新浪微博，所以判断一下
                    boolean isSinaInstall = ShareHelper.getInstance().isAppInstalled(getActivity(), ShareHelper.Type.SINA);
                    // Returns before the style update at the end, but the flag is already false,
                    // so the unselected icon stays correct.
                    if (!isSinaInstall) {
                        isShareToSina = false;
                        ToastUtil.shortShow(getActivity(), "未安装微博客户端");
                        return;
                    }

                    // 第一步 ：进行授权
                    ShareHelper.getInstance().loginSina(getActivity(), new ShareHelper.YesWeiboAuthListener() {
                        @Override
                        public void onNotInstalled() {
                            // nothing
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            // onComplete redraws the icon itself because the update after
                            // loginSina ran earlier, while the flag was still false.
                            Oauth2AccessToken mSinaAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
                            // The token is saved before the flag is set, so lookCreate can read it
                            // back through SinaKeeper.loadToken().
                            if (mSinaAccessToken.isSessionValid()) {
                                SinaKeeper.saveToken(mSinaAccessToken);
                                isShareToSina = true;

                            } else {
                                ToastUtil.shortShow(getActivity(), "AuthToken无效");
                            }
                            // 更新UI
                            updateShareToSinaStyle();
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            // Exception and cancel both leave the flag false and the icon
                            // unselected.
                            ToastUtil.shortShow(getActivity(), e.getMessage());
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.shortShow(getActivity(), "微博授权取消");
                        }
                    });


                } else {
                    isShareToSina = true;
                }
            }

            // In the authorization branch this runs right after loginSina starts, not after it
            // finishes.
            updateShareToSinaStyle();
        }
    }

    @OnClick(R.id.share_wechat_circle)
    public void shareToWXC(View view) {
        if (meetClickEvent()) {
            // Needs no token or install check; the share happens only after a successful post.
            isShareToWX = !isShareToWX;
            updateShareToWXStyle();
        }
    }


    private void updateShareToSinaStyle() {
        if (isShareToSina) {
            shareToSina.setBackgroundResource(R.mipmap.post_share_to_sina_icon_selected);

        } else {
            shareToSina.setBackgroundResource(R.mipmap.post_share_to_sina_icon_unselected);
        }
    }





    /**
     * Joins tag names with " / ", e.g. tags a, b, c give "a / b / c", and shows the hint string
     * when there are none. The counter is then set to the placeholder text followed by "(3/5)".
     */
    void updateAddTagTV() {
        if (ListUtil.isEmpty(mTags)) {
            addTagTV.setText(getString(R.string.click_to_add_tags));

        } else {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Tag tag : mTags) {
                i++;
                sb.append(tag.getName());
                // i is the 1-based position, so the separator is skipped after the last tag.
                if (i != mTags.size()) {
                    sb.append(" / ");
                }
            }

            addTagTV.setText(sb.toString());
        }

        tagCount = mTags.size();
        // The maximum shown is the literal 5 here.
        String tagCountStr = String.format(getString(R.string.tag_count_placeholder) + "(%d/%d)", tagCount, 5);
        tagCountTV.setText(tagCountStr);
    }

    @OnClick(R.id.add_tag_tv)
    public void responseAddTagClick(View view) {
        if (meetClickEvent()) {
            MobclickAgent.onEvent(getActivity(), "PUBLISH_TAG_ADD");
            AddTagFragment addTagFragment = new AddTagFragment();
            // Arguments are set only when tags exist; otherwise AddTagFragment gets none.
            if (!ListUtil.isEmpty(mTags)) {
                // add tag 时传递已选中的标签
                Bundle bundle = new Bundle();
                bundle.putString("tags", JSON.toJSONString(mTags));
                addTagFragment.setArguments(bundle);
            }
            addTagFragment.setOnTagsSelectedListener(new AddTagFragment.OnTagsSelectedListener() {
                @Override
                public void onTagsSelected(List<Tag> tags) {

                    // A null or empty selection leaves mTags and the text as they were.
                    if (!ListUtil.isEmpty(tags)) {
                        mTags.clear();
                        mTags.addAll(tags);
                        updateAddTagTV();
                    }
                }
            });
            // The tag picker is shown in the v2_post_content container through
            // BaseFragment.addFragment.
            addFragment(R.id.v2_post_content, addTagFragment, true);
        }
    }

    @OnClick(R.id.left_btn)
    public void responseLeftBtnClick(View view) {
        // Not gated by meetClickEvent; each tap pops the back stack.
        getFragmentManager().popBackStack();
    }



    ///////////////////////////////////////////////////////////////////////////////////////
    // 分享至新浪 ,还是微信

    /**
     * 保存当前"发布 look"时生成的分享图片，
     * 在首次需要分享时从分享布局的绘图缓存中取得
     */
    Bitmap shareBitmap;

    /**
     * The 500 ms gate limits repeat taps only briefly; nothing else blocks a second post while the
     * upload runs.
     */
    @OnClick(R.id.post)
    public void onPost(View view) {
        if (meetClickEvent()) {
            MobclickAgent.onEvent(getActivity(), "PUBLISH_CLICK_FINISH");
            uploadFile();
        }
    }

    private void uploadFile() {
        // Each exit path below ends in dismiss(): upload error, JSON error, or the end of the
        // lookCreate callback.
        show(false, null);
        byte[] datas = ImageTools.BitmapToBytes(postBitmap, Bitmap.CompressFormat.JPEG);
        ServerApiManager.getInstance().imageUpload(datas, new HttpManager.IResponseListener < String > () {
            @Override
            public void onResult(String response, YesError error) {
                if (error != null) {
                    dismiss();
                    ToastUtil.shortShow(getActivity(), error.getErrorText());

                } else {
                    // 返回的 json 中包含图片的 id 与 url
                    try {
                        // getString throws JSONException when "id" or "url" is missing. A
                        // JSONException thrown while lookCreate builds its request is also caught
                        // here.
                        JSONObject js = new JSONObject(response);
                        String id = js.getString("id");
                        String url = js.getString("url");

                        mLook.setImage_id(id);
                        mLook.setImage_url(url);
                        lookCreate();
                    } catch (JSONException e) {
                        dismiss();
                        Logger.error(TAG, e.getMessage());
                        ToastUtil.shortShow(getActivity(), e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 图片上传完成后，创建 look
     */
    void lookCreate() throws JSONException {
        // Tag names become a JSON array string, e.g. ["a","b"], or "[]" when mTags is empty.
        JSONArray jsonArray = new JSONArray();
        for (Tag tag : mTags) {
            jsonArray.put(tag.getName());
        }
        
        String tagsStr = jsonArray.toString();
        
        JSONArray itemsJsonArray = new JSONArray();
        // mLook.getItems() and each item's brand, category and color are dereferenced directly and
        // must be non-null.
        for (Item item : mLook.getItems()) {
            
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("brand_id", item.getBrand().getId());
            jsonObject.put("brand_name", item.getBrand().getName());
            
            jsonObject.put("cat_id", item.getCategory().getId());
            // cat_name is filled from the category name.
            jsonObject.put("cat_name", item.getCategory().getName());
            
            jsonObject.put("color_id", item.getColor().getId());
            jsonObject.put("color_name", item.getColor().getName());
            
            jsonObject.put("tx", item.getTx());
            jsonObject.put("ty", item.getTy());
            jsonObject.put("x", item.getX());
            jsonObject.put("y", item.getY());
            jsonObject.put("orientation", item.getOrientation());
            
            itemsJsonArray.put(jsonObject);
        }
        
        String itemsStr = itemsJsonArray.toString();

        // Uses the image id stored by uploadFile just before this call.
        ServerApiManager.getInstance().lookCreate(roleAttr, mLook.getImage_id(), itemsStr, tagsStr, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                // On failure only a toast is shown; the activity stays open and dismiss() at the
                // end still runs.
                if (error != null) {
                    ToastUtil.shortShow(getActivity(), error.getErrorText());

                } else {
                    String toastDoc = getString(R.string.post_successed);
                    ToastUtil.shortShow(getActivity(), toastDoc);

                    // 如果要分享至微信朋友圈
                    if (isShareToWX) {
                        // 发布成功的Toast提示
                        toastDoc = getString(R.string.post_successed_then_share_to_wx);
                        ToastUtil.shortShow(getActivity(), toastDoc);
                        // The card is captured once from postShareVG's drawing cache and reused by
                        // the Sina branch below.
                        if (shareBitmap == null) {
                            postShareVG.buildDrawingCache();
                            shareBitmap = postShareVG.getDrawingCache();
                        }

                        // 友盟统计分享至微信好友圈
                        MobclickAgent.onEvent(getActivity(), "PUBLISH_SHARE_WECHAT_CIRCLE");
                        // 分享至微信好友圈
                        ShareHelper.getInstance().shareImg2WXCircle(getActivity(), shareBitmap);
                    }

                    // 如果要分享至新浪微博
                    if (isShareToSina) {
                        // 分享到新浪微博
                        if (shareBitmap == null) {
                            postShareVG.buildDrawingCache();
                            shareBitmap = postShareVG.getDrawingCache();
                        }


                        // 友盟统计分享至新浪微博
                        MobclickAgent.onEvent(getActivity(), "PUBLISH_SHARE_SINA");
                        // isShareToSina is true only when the token was unexpired at start or a
                        // valid token was saved in onComplete, and this read relies on that.
                        String access_token = SinaKeeper.loadToken().getAccess_token();
                        // The Weibo post runs without waiting: its result is only logged and does
                        // not affect finishing the activity.
                        ServerApiManager.getInstance().postWeiboWithImg(access_token, "分享图片", ImageTools.BitmapToBytes(shareBitmap, Bitmap.CompressFormat.JPEG), new HttpManager.IResponseListener<String>() {
                            @Override
                            public void onResult(String response, YesError error) {
                                Logger.debug(TAG, "发布时 分享到新浪 返回信息 ： "+ response);
                                if (error != null) {
                                    Logger.error(TAG, "发布时 分享到新浪 错误信息 ： " + error.getErrorText());
                                }
                            }
                        });
                    }

                    // 作为近期标签时，移除尾部超出的标签
                    List<Tag> tmps = DataManager.getPostPageHistoryTags();
                    // Current tags go first, then the older history. For example, tags [a, b] with
                    // history [c, d] store [a, b, c].
                    List<Tag> totalTmps = new ArrayList<Tag>();
                    totalTmps.addAll(mTags);
                    totalTmps.addAll(tmps);
                    // 容纳近期最常用的三个标签
                    if (totalTmps.size() > 3) {
                        // The sublist is copied into a new list, so the stored list is not a view
                        // backed by totalTmps.
                        totalTmps = new ArrayList<Tag>(totalTmps.subList(0, 3));
                    }

                    DataManager.setPostPageHistoryTags(totalTmps);

                    // 本次选择的 角色属性
                    DataManager.setPostPagePreSelectedRole(roleAttr);
                    // 本次选择的 是否同步到微信
                    DataManager.setPostPagePreIsShareToWx(isShareToWX);
                    // 本次选择的 是否同步到新浪微博
                    DataManager.setPostPagePreIsShareToSina(isShareToSina);

                    // The activity is finished before dismiss() runs on the next line.
                    getActivity().finish();
                }

                dismiss();
            }
        });
    }


    /**
     * Fills the share card inside postShareVG with the look image, item markers, nickname and
     * avatar; onCreateView calls it so the card is ready before lookCreate reads its drawing
     * cache.
     */
    void generateShareImg() {
        // 把分享图片也开始画
        RelativeLayout iclParent = (RelativeLayout) postShareVG.findViewById(R.id.items_control_layout_parent);
        // Width is the screen width minus 20 dp, and height is width * 4 / 3. For example, a 1080
        // px screen at density 3 gives 1080 - 60 = 1020 px wide and 1360 px high.
        iclParent.getLayoutParams().width = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dp2px(getActivity(), 20);
        iclParent.getLayoutParams().height = iclParent.getLayoutParams().width * 4 / 3;

        ItemsControlLayout itemsControlLayout = (ItemsControlLayout) postShareVG.findViewById(R.id.control_layout);
        List<Item> items = mLook.getItems();
        itemsControlLayout.setItems(items);

        ImageView lookImg = (ImageView) postShareVG.findViewById(R.id.look_img);
        lookImg.setImageBitmap(postBitmap);

        // 显示头像与名字
        Account account = AccountManager.getAccount();
        TextView accountName = (TextView) postShareVG.findViewById(R.id.account_name);
        accountName.setText(account.getNickname());

        CircleImageView circleImageView = (CircleImageView) postShareVG.findViewById(R.id.account_avator);
        ImageUtil.getInstance().displayImage(account.getPhoto(), circleImageView);

    }

    /**
     * Shared by every handler gated through meetClickEvent, so a tap on one blocks taps on the
     * others for the same window.
     */
    boolean handlingClick = false;

    /**
     * The first call returns true and sets the flag, and later calls return false until the posted
     * reset runs 500 ms later. For example, taps at 0, 200 and 600 ms are accepted, rejected and
     * accepted.
     */
    boolean meetClickEvent() {
        if (handlingClick) {
            return false;
        }
        handlingClick = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlingClick = false;
            }
        }, 500);

        return true;
    }
}
