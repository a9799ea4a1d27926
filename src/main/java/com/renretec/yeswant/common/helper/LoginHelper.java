/*
 * Drives user sign-in by account and password or through Sina Weibo, QQ or WeChat, and tears the
 * session down again on logout. Each path collects credentials, sends them to the server's login
 * or third-party login call, and reports the result through the shared responseListener wrapper.
 * That wrapper broadcasts a LoginEvent on EventBus before calling the caller's own listener. A
 * successful login saves the account and, after a short delay, registers JPush tags and signs in
 * to IM. WeChat results arrive as a broadcast, so registerWXReceiver must be called before a
 * WeChat login and unregisterWXReceiver when done.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.Manifest;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.share.QQKeeper;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.common.share.SinaKeeper;
import com.renretec.yeswant.common.share.WXKeeper;
import com.renretec.yeswant.event.LoginEvent;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.manager.DataManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.QQAuthInfo;
import com.renretec.yeswant.models.QQUserInfo;
import com.renretec.yeswant.models.SinaUserInfo;
import com.renretec.yeswant.models.UserSign;
import com.renretec.yeswant.models.WXUserInfo;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.presenters.IMLoginHelper;
import com.renretec.yeswant.presenters.event.MessageEventPresenter;
import com.renretec.yeswant.utils.AndroidResUtil;
import com.renretec.yeswant.utils.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginHelper {

	/**
	 * Callback for a finished login: on success account is set and error is null; on failure
	 * account is null and error carries the text.
	 */
	public static interface OnLoginResponseListener {
		public void onLoginResult(Account account, VolleyYesError error);
	}

	public static enum Type {
		QQ, SINA, WECHAT
	}

	/**
	 * Used only for postDelayed in onAccountLoggedIn; the no-argument constructor binds it to the
	 * Looper of the thread that creates this helper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	Activity activity;
	WXReceiver wxReceiver;
	/**
	 * Holds the wrapper for the most recent login call; each login call replaces it, so a late
	 * result from an earlier attempt reaches the newest listener.
	 */
	InnerGlobalLoginRespLitener responseListener;

	public LoginHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Marks cached data as stale and stores the account, then waits 500 ms before starting
	 * push-tag registration and IM login on the handler's thread, so both network calls run after
	 * the account is saved.
	 */
	public void onAccountLoggedIn(Account account) {
		DataManager.setLoaded(false);
		AccountManager.getInstance().saveAccount(account);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				registerJPushTags();
				loginIm();
			}
		}, 500);
	}

	/**
	 * Undoes a login step by step: IM listeners and IM session first, then push is resumed if
	 * stopped, then the stored account, QQ session, each third-party keeper and WebView cookies
	 * are cleared. Pass false to skip the LOGOUT event.
	 */
	public void logout(boolean postLogoutEvent) {
		ApplicationManager.initialized = false;
		
		// 解除IM事件监听
		MessageEventPresenter.getInstance().release();
		
		IMLoginHelper.logout2();
		if (JPushInterface.isPushStopped(activity)) {
			JPushInterface.resumePush(activity);
        }
		AccountManager.getInstance().clearAccount();
		
		ShareHelper.getInstance().logoutQQ(activity);
		
		SinaKeeper.clear(activity);
		WXKeeper.clear(activity);
		QQKeeper.clear(activity);
		
		clearCookies(activity);
		
		
		if (postLogoutEvent) {
			EventBus.getDefault().post(new LoginEvent(LoginEvent.Action.LOGOUT));
		}
	}

	/**
	 * Removes every cookie held by the WebView cookie store for the app; the CookieSyncManager
	 * instance is created first for the given context.
	 */
	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * Starts a third-party login. Sina and QQ report back through SDK callbacks; WeChat only
	 * launches the app here, and its result arrives later in WXReceiver.
	 */
	public void login(Type type, final OnLoginResponseListener listener) {
		this.responseListener = new InnerGlobalLoginRespLitener(listener);

		if (type == Type.SINA) {
			loginWithSina();
		} else if (type == Type.QQ) {
			loginWithQQ();
		} else if (type == Type.WECHAT) {
			ShareHelper.getInstance().loginWeixin(activity);
		}
	}

	/**
	 * Logs in with account and password; the server reply goes through the wrapper, and on success
	 * onAccountLoggedIn runs before the listener is told.
	 */
	public void loginWithAccount(final String account, final String password,
			final OnLoginResponseListener listener) {
		responseListener = new InnerGlobalLoginRespLitener(listener);

		ServerApiManager.getInstance().login(account, password,
				new HttpManager.IResponseListener<Account>() {

					@Override
					public void onResult(Account result, YesError error) {
						if (error == null) {
							onAccountLoggedIn(result);
							responseListener.onLoginResult(result, null);
						} else {
							// The server error text becomes a VolleyYesError with an empty code,
							// as on every failure path in this class.
							responseListener.onLoginResult(null,
									new VolleyYesError("", error.getErrorText()));
						}
					}
				});
	}

	/**
	 * Builds the JPush tag set from the app version plus any server tags, then hands it to
	 * ApplicationManager. On a server error only a toast is shown and no tags are set.
	 */
	public void registerJPushTags() {
		ServerApiManager.getInstance().fetchPushTags(new HttpManager.IResponseListener<String>() {

			@Override
			public void onResult(String result, YesError error) {
				if(null == error) {
					HashSet<String> tags = new HashSet<String>();
					// The version name becomes a tag with dots replaced, e.g. "2.3.1" gives
					// "2_3_1".
					tags.add(ApplicationManager.getInstance().readVersionName().replaceAll("\\.", "_"));
					// If the reply cannot be parsed, the version tag still goes through on its
					// own.
					try {
						JSONObject json = new JSONObject(result);
						JSONArray tagArray = json.getJSONArray("tags");
						for(int i = 0; i < tagArray.length(); ++i) {
							tags.add(tagArray.get(i).toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(JPushInterface.isPushStopped(activity)) {
						JPushInterface.resumePush(activity);
					}
					
					// filterValidTags drops tags JPush will not accept; the result is cast back to
					// HashSet.
					tags = (HashSet<String>)JPushInterface.filterValidTags(tags);
					ApplicationManager.getInstance().setPushTags(tags);
				} else {
					ToastUtil.show(activity, error.getErrorText());
				}
			}
		});
	}

	/**
	 * Runs the Weibo OAuth flow. A valid token is saved, then the Weibo user info is fetched and
	 * sent with the token to the server's third-party login.
	 */
	private void loginWithSina() {
		ShareHelper.getInstance().loginSina(activity, new ShareHelper.YesWeiboAuthListener() {

			@Override
			public void onNotInstalled() {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("", "微博未安装"));
				}
			}

			@Override
			public void onCancel() {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("",
							AndroidResUtil.getString(activity, R.string.weibo_auth_cancel)));
				}
			}

			@Override
			public void onComplete(Bundle arg0) {
				// 从 Bundle 中解析 Token
				Oauth2AccessToken mAccessToken = Oauth2AccessToken
						.parseAccessToken(arg0);
				// An invalid session means authorization failed; the else branch builds the
				// message, adding any "code" value from the bundle.
				if (mAccessToken.isSessionValid()) {
					// 保存 Token
					SinaKeeper.saveToken(mAccessToken);

					// 只能在授权后获得，这里获取用户信息
					ServerApiManager.getInstance().fetchSinaUserInfo(mAccessToken,
							new HttpManager.IResponseListener<SinaUserInfo>() {

								@Override
								public void onResult(SinaUserInfo result, YesError error) {
									if (error != null) {
										if (responseListener != null) {
											responseListener.onLoginResult(null, new VolleyYesError("",
													error.getErrorText()));
										}
									} else {
										// The token saved just above is reloaded and attached, so
										// the params below read it from the user info.
										result.setAuthInfo(SinaKeeper.loadToken());
										
										SinaKeeper.saveUserInfo(result);
										
										Map<String, String> params = new HashMap<String, String>();
										params.put("create_type", "sina");
										params.put("openid", result.getAuthInfo().getUid());
										params.put("access_token", result.getAuthInfo().getAccess_token());
										params.put("refresh_token", result.getAuthInfo().getRefresh_token());
										// Expires_in is treated as an absolute time in
										// milliseconds and turned into seconds left, e.g. an
										// expiry 3,600,000 ms after now gives "3600".
										params.put("expire_time", 
												String.valueOf((result.getAuthInfo().getExpires_in() - System.currentTimeMillis()) / 1000));
										params.put("nickname", result.getName());
										params.put("photo", result.getAvatar_large());
										params.put("address", result.getLocation());
										params.put("sex", result.getGender());
										
										ServerApiManager.getInstance().thirdPartyLogin(params,
												new HttpManager.IResponseListener<Account>() {
													@Override
													public void onResult(
															Account result, YesError error) {
														if (error == null) {
															onAccountLoggedIn(result);
															if (responseListener != null) {
																responseListener.onLoginResult(result, null);
															}
														} else {
															if (responseListener != null) {
																responseListener.onLoginResult(null, new VolleyYesError("",
																		error.getErrorText()));
															}
														}
													}
												});
									}
								}
							});
					// Shown as soon as the user-info request is issued, before the server has
					// answered.
					ToastUtil.showRes(activity, R.string.weibo_auth_success);
				} else {
					String code = arg0.getString("code");
					String message = AndroidResUtil.getString(activity, R.string.weibo_auth_fail);
					if (!TextUtils.isEmpty(code)) {
						message = message + "\nObtained the code: " + code;
					}

					if (responseListener != null) {
						responseListener.onLoginResult(null, new VolleyYesError("", message));
					}
				}
			}

			@Override
			public void onWeiboException(WeiboException arg0) {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("",
							"Auth exception : " + arg0.getMessage()));
				}
			}
		});

	}

	/**
	 * Runs the QQ OAuth flow. The raw auth JSON is stored and parsed, the QQ profile is fetched
	 * with it, and both are sent to the server's third-party login.
	 */
	private void loginWithQQ() {
		ShareHelper.getInstance().loginQQ(activity, new ShareHelper.YesIUiListener() {

			@Override
			public void onComplete(Object arg0) {
				// Kept final so the nested user-info callback can read openid and token from it.
				final QQAuthInfo qqAuthInfo = QQKeeper.saveTokenInfo(arg0.toString());

				// 获取用户信息需要用到 存储起来token信息
				ShareHelper.getInstance().fetchQQUserInfo(activity, arg0.toString(),
					new IUiListener() {

						@Override
						public void onCancel() {
							if (responseListener != null) {
								responseListener.onLoginResult(null, new VolleyYesError("",
										AndroidResUtil.getString(activity, R.string.qq_login_cancel)));
							}
						}

						@Override
						public void onComplete(Object arg0) {
							QQUserInfo qqUserInfo = QQKeeper.saveUserInfo(arg0.toString());
							
							Map<String, String> params = new HashMap<String, String>();
							params.put("create_type", "qq");
							params.put("openid", qqAuthInfo.getOpenid());
							params.put("access_token", qqAuthInfo.getAccess_token());
							// Unlike the Sina path, the QQ expiry value is passed on unchanged.
							params.put("expire_time", String.valueOf(qqAuthInfo.getExpires_in()));
							params.put("nickname", qqUserInfo.getNickname());
							params.put("photo", qqUserInfo.getFigureurl_qq_2());
							// Empty province or city parts are trimmed by toAddress.
							params.put("address", toAddress(qqUserInfo.getProvince() + "-" + qqUserInfo.getCity()));
							params.put("sex", qqUserInfo.getGender());
							ServerApiManager.getInstance().thirdPartyLogin(params,
								new HttpManager.IResponseListener<Account>() {
									@Override
									public void onResult(
											Account result, YesError error) {
										if (error == null) {
											onAccountLoggedIn(result);
											if (responseListener != null) {
												responseListener.onLoginResult(result, null);
											}
										} else {
											if (responseListener != null) {
												responseListener.onLoginResult(null, new VolleyYesError("",
														error.getErrorText()));
											}
										}
									}
								});

						}

						@Override
						public void onError(UiError arg0) {
							if (responseListener != null) {
								responseListener.onLoginResult(null, new VolleyYesError("",
										arg0.errorMessage));
							}
						}

					});
			}

			@Override
			public void onNotInstalled() {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("", "QQ未安装"));
				}
			}

			@Override
			public void onError(UiError arg0) {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("",
							arg0.errorMessage));
				}
			}

			@Override
			public void onCancel() {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("",
							AndroidResUtil.getString(activity, R.string.qq_login_cancel)));
				}
			}

		});
	}
	
	/**
	 * Joins at most two non-empty-tail pieces of "province-city". Java's split drops trailing
	 * empty strings, so "Beijing-" gives "Beijing", "-" gives no pieces and returns "",
	 * "-Shenzhen" stays "-Shenzhen", and a name with an extra hyphen yields three pieces and
	 * returns "".
	 */
	private String toAddress(String qqAddress) {
		String[] pieces = qqAddress.split("-");
		if(pieces.length == 1) {
			return pieces[0];
		} else if(pieces.length == 2) {
			return pieces[0] + "-" + pieces[1];
		} else {
			return "";
		}
	}

	/**
	 * Listens for the WeChat login result broadcast. Only senders holding the app's BROADCAST
	 * permission can deliver to it; call before login(WECHAT).
	 */
	public void registerWXReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.wxreceiver");
        wxReceiver = new WXReceiver();
        activity.registerReceiver(wxReceiver, filter, Manifest.permission.BROADCAST, null);
	}
	
	/**
	 * Does nothing if the receiver was never registered.
	 */
	public void unregisterWXReceiver() {
		if(wxReceiver != null) {
			activity.unregisterReceiver(wxReceiver);
		}
	}
	
	/**
	 * Turns the WeChat result broadcast into a server third-party login. The intent carries either
	 * a serialized WXUserInfo under "wxuserinfo" or an error text under "error".
	 */
	public class WXReceiver extends BroadcastReceiver {

		@Override
        public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("", "微信登陆失败"));
				}
				return;
			}
			
			WXUserInfo userInfo = (WXUserInfo) intent.getSerializableExtra("wxuserinfo");
			if(userInfo != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("create_type", "weixin");
				params.put("openid", userInfo.getOpenid());
				params.put("unionid", userInfo.getUnionid());
				params.put("refresh_token", userInfo.getWxAuthInfo().getRefresh_token());
				params.put("access_token", userInfo.getWxAuthInfo().getAccess_token());
				params.put("expire_time", String.valueOf(userInfo.getWxAuthInfo().getExpires_in()));
				params.put("nickname", userInfo.getNickname());
				params.put("photo", userInfo.getHeadimgurl());
				params.put("address", toAddress(userInfo.getProvince() + "-" + userInfo.getCity()));
				// Sex is numeric in WXUserInfo and sent as its string form.
				params.put("sex", String.valueOf(userInfo.getSex()));
				
				ServerApiManager.getInstance().thirdPartyLogin(params,
					new HttpManager.IResponseListener<Account>() {
						@Override
						public void onResult(
								Account result, YesError error) {
							if (error != null) {
								if (responseListener != null) {
									responseListener.onLoginResult(null, new VolleyYesError("",
											error.getErrorText()));
								}
							} else {
								onAccountLoggedIn(result);
								if (responseListener != null) {
									responseListener.onLoginResult(result, null);
								}
							}
						}
					});
			} else {
				// With no user info, the sender's "error" extra becomes the failure message.
				if (responseListener != null) {
					responseListener.onLoginResult(null, new VolleyYesError("",
							intent.getStringExtra("error")));
				}
			}
		}
		
	}
	
	/**
	 * Fetches the IM identifier and signature from the server and logs in to IM with them; any
	 * error is ignored and no IM login happens.
	 */
	public void loginIm() {
		ServerApiManager.getInstance().fetchUserSign(new HttpManager.IResponseListener<UserSign>() {
			
			@Override
			public void onResult(UserSign result, YesError error) {
				if(null != result && null == error) {
					IMLoginHelper loginHelper = new IMLoginHelper();
					loginHelper.login2(result.getUdentifier(), result.getUserSig());
				}
			}
		});
	}

	/**
	 * Wraps the caller's listener so every login outcome is first posted as a LOGIN_SUCCESS or
	 * LOGIN_FAILED LoginEvent, even when the caller passed no listener.
	 */
	class InnerGlobalLoginRespLitener implements
			LoginHelper.OnLoginResponseListener {

		OnLoginResponseListener listener;

		public InnerGlobalLoginRespLitener(OnLoginResponseListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLoginResult(Account account, VolleyYesError error) {
			// Success is decided by error alone; account is null on every failure path here.
			if (error == null) {
				EventBus.getDefault().post(
						new LoginEvent(account, LoginEvent.Action.LOGIN_SUCCESS));
			} else {
				EventBus.getDefault().post(
						new LoginEvent(account, LoginEvent.Action.LOGIN_FAILED));
			}
			
			if(listener != null) {
				listener.onLoginResult(account, error);
			}
		}

	}

}
