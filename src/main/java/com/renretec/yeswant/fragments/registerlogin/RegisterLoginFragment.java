/*
 * Presents a sign-in screen that offers Sina Weibo, WeChat and QQ third-party login, plus the
 * app's own login and registration, and animates between a main panel and an other-login panel.
 * Each third-party path collects the provider's token and profile into a string map and passes it
 * to snsUserRegister. A returned Account is then broadcast through login to a receiver in the same
 * package. Weibo and QQ run inside SDK callbacks started by the click handlers, while WeChat
 * results arrive as a broadcast caught by the inner WXReceiver, which is registered in onCreate
 * and unregistered in onDestroy. The isOtherLoginState flag, set by openOrCloseMainLoginView,
 * decides whether back presses and background taps return to the main panel.
 */
package com.renretec.yeswant.fragments.registerlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.QQKeeper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.common.share.SinaKeeper;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.QQAuthInfo;
import com.renretec.yeswant.models.QQUserInfo;
import com.renretec.yeswant.models.SinaUserInfo;
import com.renretec.yeswant.models.WXUserInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own root view, so a tap on the background can close the
 * other-login panel.
 */
public class RegisterLoginFragment extends BaseFragment implements View.OnClickListener{
    @InjectView(R.id.login_weibo)
    View loginWeibo;
    @InjectView(R.id.login_weixin)
    View loginWeixin;
    @InjectView(R.id.login_qq)
    View loginQQ;
    @InjectView(R.id.login_yes)
    View loginYes;
    @InjectView(R.id.register_yes)
    View registerYes;
    @InjectView(R.id.login_by_other)
    View loginByOther;
    @InjectView(R.id.other_login_rl)
    View otherLoginView;
    @InjectView(R.id.main_login_rl)
    View mainLoginView;
    @InjectView(R.id.fragment_registerlogin_bg_img)
    ImageView registerLoginBgImg;

    /**
     * Created and registered in onCreate; the same instance must be passed to unregisterReceiver
     * in onDestroy.
     */
    WXReceiver wxReceiver;
    /**
     * The four animations are loaded once in onCreate; the translate pair drives otherLoginView
     * and the fade pair drives mainLoginView.
     */
    Animation animTranOut=null;
    Animation animTranIn=null;
    Animation animFadeOut=null;
    Animation animFadeIn=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 微信登陆成功后，receiver接收用户数据
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXReceiver.WXRECEIVER_ACTION);
        wxReceiver = new WXReceiver();
        // Passing the permission means only broadcasters holding it reach this receiver; the
        // registration lasts for the fragment's whole lifetime, not just while its view exists.
        getActivity().registerReceiver(wxReceiver,filter, Manifest.permission.BROADCAST, null);

        animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        animTranIn = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_self_bottom_in);
        animTranOut = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_self_bottom_out);
        // Flips otherLoginView between VISIBLE and GONE when either translate animation ends, so
        // the result depends on the current visibility rather than on which animation ran; open
        // and close calls must alternate for the panel to land in the intended state.
        Animation.AnimationListener otherLoginViewAnim = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(otherLoginView.getVisibility()==View.VISIBLE){
                    otherLoginView.setVisibility(View.GONE);
                }else{
                    otherLoginView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // Same flip for mainLoginView, triggered by the end of either fade animation.
        Animation.AnimationListener mainLoginViewAnim = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mainLoginView.getVisibility()==View.VISIBLE){
                    mainLoginView.setVisibility(View.GONE);
                }else{
                    mainLoginView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // Fade animations belong to the main panel and translate ones to the other panel;
        // openOrCloseMainLoginView relies on this pairing.
        animFadeIn.setAnimationListener(mainLoginViewAnim);
        animFadeOut.setAnimationListener(mainLoginViewAnim);
        animTranIn.setAnimationListener(otherLoginViewAnim);
        animTranOut.setAnimationListener(otherLoginViewAnim);

    }

    /**
     * True while the other-login panel is meant to be shown; onBackPressed and onClick read it to
     * decide whether to return to the main panel.
     */
    boolean isOtherLoginState = false;
    /**
     * isOpen true fades the main panel in and slides the other panel out, and false does the
     * reverse; the flag changes at once, before the animations end and the listeners update
     * visibility.
     */
    public void openOrCloseMainLoginView(boolean isOpen){
        if(isOpen){
            isOtherLoginState = false;
            mainLoginView.startAnimation(animFadeIn);
            otherLoginView.startAnimation(animTranOut);
        }else{
            isOtherLoginState = true;
            mainLoginView.startAnimation(animFadeOut);
            otherLoginView.startAnimation(animTranIn);
        }
    }

    @Override
    public boolean onBackPressed(){
        boolean ret;

        if(isOtherLoginState){
            openOrCloseMainLoginView(true);
            ret = true;
        }else{
            ret = false;
        }

        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registerlogin,container,false);
        ButterKnife.inject(this, view);

        // Decodes the background at full size, then scales it to the screen width and keeps its
        // aspect ratio: a 720x1280 image on a 1080-wide screen gives scaleh 1.5 and a 1080x1920
        // result.
        Bitmap b = BitmapFactory.decodeResource(getResources(),R.mipmap.register_login_bg1);
        int sw =  ApplicationManager.getInstance().getScreenWidth();
        ApplicationManager.getInstance().getScreenHeight();
        int h = b.getHeight();
        int w = b.getWidth();
        float scaleh = sw*1.0f/(w*1.0f);//按照宽度缩放
        b = ImageTools.zoomBitmap(b,sw,(int)(h*scaleh));
        registerLoginBgImg.setImageBitmap(b);

        // Any tap on the root view reaches onClick, which closes the other panel if it is open.
        view.setOnClickListener(this);

        return view;
    }

    @OnClick(R.id.login_weibo)
    public void onWeiboClick(View v) {
        // Authorization starts only when the Weibo app is installed; after that, token parsing,
        // profile fetch and server registration run as chained callbacks.
        if(!ShareHelper.getInstance().isAppInstalled(getActivity(), ShareHelper.Type.SINA)){
            ToastUtil.shortShow(getActivity(),getString(R.string.app_sina_is_empty));
        }else{
            ShareHelper.getInstance().loginSina(getActivity(),new ShareHelper.YesWeiboAuthListener() {
                @Override
                public void onNotInstalled() {
                }

                @Override
                public void onComplete(Bundle values) {
                    Oauth2AccessToken mSinaAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    // Only a valid session continues; otherwise the failure toast appends any code
                    // found in the returned bundle.
                    if (mSinaAccessToken.isSessionValid()) {
                        SinaKeeper.saveToken(mSinaAccessToken);
                        ServerApiManager.getInstance().getSinaUserInfo(mSinaAccessToken, new HttpManager.IResponseListener<SinaUserInfo>() {
                            @Override
                            public void onResult(SinaUserInfo response, YesError error) {
                                if(error!=null){
                                    ToastUtil.longShow(getActivity(),error.getErrorText());
                                }else{
                                    // Attaches the saved token to the fetched profile before
                                    // storing it, so the map below reads uid and tokens from that
                                    // auth info.
                                    response.setAuthInfo(SinaKeeper.loadToken());
                                    SinaKeeper.saveUserInfo(response);

                                    Map<String,String> map = new HashMap<String, String>();
                                    map.put("create_type","sina");
                                    map.put("openid",response.getAuthInfo().getUid());
                                    map.put("access_token",response.getAuthInfo().getAccess_token());
                                    map.put("refresh_token",response.getAuthInfo().getRefresh_token());
                                    // Sends the remaining lifetime in seconds, treating
                                    // getExpires_in as an absolute time in milliseconds: an expiry
                                    // 3,600,000 ms after now yields 3600.
                                    map.put("expire_time",String.valueOf(((response.getAuthInfo().getExpires_in()-System.currentTimeMillis())/1000)));
                                    map.put("nickname",response.getName());
                                    map.put("photo",response.getAvatar_large());
                                    map.put("address",response.getLocation());
                                    map.put("sex",response.getGender());
                                    // The dialog shown here is dismissed first thing in the
                                    // callback, on success and on error alike.
                                    showProgressDialog();
                                    ServerApiManager.getInstance().snsUserRegister(map, new HttpManager.IResponseListener<Account>() {
                                        @Override
                                        public void onResult(Account response, YesError error) {
                                            dismissProgressDialog();
                                            if(error==null){
                                                login(response);
                                            }else{
                                                ToastUtil.shortShow(getActivity(),error.getErrorText());
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Follows the getSinaUserInfo call directly, so this toast reports only
                        // the authorization, not the outcome of the profile fetch or registration.
                        ToastUtil.shortShow(getActivity(), RegisterLoginFragment.this.getString(R.string.weibo_auth_success));
                    } else {
                        String code = values.getString("code");
                        String message = RegisterLoginFragment.this.getActivity().getString(R.string.weibo_auth_fail);
                        if (!TextUtils.isEmpty(code)) {
                            message = message + "\nObtained the code: " + code;
                        }
                        ToastUtil.shortShow(getActivity(),message);
                    }
                }

                @Override
                public void onCancel() {
                    ToastUtil.shortShow(getActivity(), RegisterLoginFragment.this.getString(R.string.weibo_auth_cancel));
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    ToastUtil.shortShow(getActivity(),"Auth exception : " + e.getMessage());
                }
            } );
        }
    }

    /**
     * Hands the registered Account to whatever receives the named action; setPackage limits
     * delivery to components in this app's own package.
     */
    private void login(Account account){
        Intent intent = new Intent();
        intent.putExtra("KEY_ACCOUNT",account);
        intent.setAction("com.renretec.yeswant.activities.RegisterLoginAvtivity.RegisterLoginCallbackReceiver");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    @OnClick(R.id.login_weixin)
    public void onWeixinClick(View v) {
        // The WeChat login finishes outside this fragment, and its result comes back through
        // WXReceiver rather than a callback here.
        if(!ShareHelper.getInstance().isAppInstalled(getActivity(), ShareHelper.Type.WEIXIN)){
            ToastUtil.shortShow(getActivity(),getString(R.string.app_wx_is_empty));
        }else{
            ShareHelper.getInstance().loginWeixin(getActivity());
        }
    }

    /**
     * Splits on '-' and keeps at most two parts: 'Guangdong-Shenzhen' stays unchanged, and
     * 'Guangdong-' becomes 'Guangdong' because split drops trailing empty strings. A lone '-'
     * yields no parts, and three or more parts both return an empty string.
     */
    private String formatAddr(String addr){
        String[] arr = addr.split("-");
        if(arr.length==1){
            return arr[0];
        }else if(arr.length==2){
            return arr[0]+"-"+arr[1];
        }else{
            return "";
        }
    }

    @OnClick(R.id.login_qq)
    public void onQQClick(View v) {
        // Starts QQ authorization; on success the raw response is saved as token info and reused
        // as the input for fetching the user profile.
        ShareHelper.getInstance().loginQQ(getActivity(),new ShareHelper.YesIUiListener() {
            @Override
            public void onNotInstalled() {
            }

            @Override
            public void onComplete(Object o) {
                // Declared final so the nested profile callback can read openid and tokens from
                // it.
                final QQAuthInfo authInfo = QQKeeper.saveTokenInfo(o.toString());
                ShareHelper.getInstance().fetchQQUserInfo(RegisterLoginFragment.this.getActivity(), o.toString(), new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        QQUserInfo userInfo = QQKeeper.saveUserInfo(o.toString());

                        Map<String,String> map = new HashMap<String, String>();
                        map.put("create_type","qq");
                        map.put("openid",authInfo.getOpenid());
                        map.put("access_token",authInfo.getAccess_token());
                        // Sends getExpires_in unchanged, unlike the Weibo path, which computes
                        // remaining seconds.
                        map.put("expire_time",String.valueOf(authInfo.getExpires_in()));
                        map.put("nickname",userInfo.getNickname());
                        map.put("photo",userInfo.getFigureurl_qq_2());
                        // Province and city are joined with '-' and then normalized by formatAddr.
                        map.put("address",formatAddr(userInfo.getProvince()+"-"+userInfo.getCity()));
                        map.put("sex",userInfo.getGender());
                        showProgressDialog();
                        ServerApiManager.getInstance().snsUserRegister(map, new HttpManager.IResponseListener<Account>() {
                            @Override
                            public void onResult(Account response, YesError error) {
                                dismissProgressDialog();
                                if(error!=null){
                                    ToastUtil.shortShow(getActivity(),error.getErrorText());
                                }else{
                                    login(response);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtil.shortShow(getActivity(),uiError.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.shortShow(getActivity(), RegisterLoginFragment.this.getString(R.string.qq_login_cancel));
                    }
                });
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.shortShow(getActivity(),uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                ToastUtil.shortShow(getActivity(), RegisterLoginFragment.this.getString(R.string.qq_login_cancel));
            }
        });
    }

    @OnClick(R.id.login_by_other)
    public void onOtherClick(View v) {
        // Shows the other-login panel and sets isOtherLoginState.
        openOrCloseMainLoginView(false);
    }

    @OnClick(R.id.login_yes)
    public void onYesClick(View v) {
        // Resets to the main panel and isOtherLoginState before LoginFragment replaces the content
        // of the R.id.rl container.
        openOrCloseMainLoginView(true);
        replaceFragment(R.id.rl,new LoginFragment(),true);
    }
    @OnClick(R.id.register_yes)
    public void onRegisterYesClick(View v) {
        // Unlike onYesClick, this leaves the panel state and flag unchanged.
        replaceFragment(R.id.rl,new RegisterFragment(),true);
    }

    @Override
    public void onClick(View v) {
        // Background taps act only while the other panel is open.
        if(isOtherLoginState ) {
            openOrCloseMainLoginView(true);
        }
    }


    /**
     * Receives WeChat profile broadcasts carrying a WXUserInfo extra and registers the user with
     * the server, following the same map-and-login path as the Weibo and QQ flows. As an inner
     * class it uses the fragment's dialog, activity and login method.
     */
    public class WXReceiver extends BroadcastReceiver {
        public final static String WXRECEIVER_ACTION = "android.intent.action.wxreceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            WXUserInfo userInfo = (WXUserInfo) intent.getSerializableExtra("wxuserinfo");
            // A failed or cancelled WeChat sign-in carries no user; WXEntryActivity has shown why.
            if (userInfo == null) return;
            Map<String,String> map = new HashMap<String, String>();
            map.put("create_type","weixin");
            map.put("openid",userInfo.getOpenid());
            // WeChat also supplies a unionid, which the Weibo and QQ maps do not send.
            map.put("unionid",userInfo.getUnionid());
            // Token fields come from the auth info nested inside the WeChat profile.
            map.put("refresh_token",userInfo.getWxAuthInfo().getRefresh_token());
            map.put("access_token",userInfo.getWxAuthInfo().getAccess_token());
            map.put("expire_time",String.valueOf(userInfo.getWxAuthInfo().getExpires_in()));
            map.put("nickname",userInfo.getNickname());
            map.put("photo",userInfo.getHeadimgurl());
            map.put("address",formatAddr(userInfo.getProvince()+"-"+userInfo.getCity()));
            // getSex is turned into text with String.valueOf because the map holds only strings.
            map.put("sex",String.valueOf(userInfo.getSex()));

            RegisterLoginFragment.this.showProgressDialog();
            ServerApiManager.getInstance().snsUserRegister(map, new HttpManager.IResponseListener<Account>() {
                @Override
                public void onResult(Account response, YesError error) {
                    // Dismissed before the error check so the dialog closes on every result.
                    RegisterLoginFragment.this.dismissProgressDialog();
                    if(error!=null){
                        ToastUtil.shortShow(getActivity(),error.getErrorText());
                    }else{
                        login(response);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both follow the fragment's own lifecycle, not
        // its view's.
        getActivity().unregisterReceiver(wxReceiver);
    }
}
