/*
 * Shares this app's login session with other apps built on the same ad SDK. Unless a session
 * arrives in the launch intent, init binds the SDK service and exchanges messages: a process
 * without saved tokens sends a request (code 0), and a process holding a session answers with its
 * session JSON (code 1). bindClient2 and launchApp hand the session to a named package, through a
 * session file or an intent extra. They do nothing until init has succeeded, and neither do bind
 * and unbind.
 */
package com.q1.sdk.device;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.ads.Q1AdSDKApi;
import com.q1.ads.Q1Msg;
import com.q1.ads.callback.Q1AdsCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AdManager;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1FileUtils;
import com.q1.sdk.utils.Q1JsonUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

public class AdManagerImpl implements AdManager {
	private boolean initialized = false;
	public static final String TAG = "Q1AdManagerImpl";
	private static void initAdSdk(Activity activity) {
		// launchApp puts this extra, so an app started that way restores the session from it and
		// skips the service binding and the message exchange.
		String userInfo = activity.getIntent().getStringExtra("userInfo");
		if(!TextUtils.isEmpty(userInfo)){
			AppManager.getSessionManager().restoreSession(userInfo);
		}else{
			Q1AdSDKApi.sharedInstance().bindService(activity);
			Q1AdSDKApi.sharedInstance().setCallback(new Q1AdsCallback() {
				@Override
				public void msgResult(Q1Msg msg) {
					Q1LogUtils.d("Q1ADS:"+ Q1Utils.getPid()+"收到的消息:"+msg.toString());
					// Drops messages this process sent itself.
					if(msg.getPid().equals(Q1Utils.getPid())){
						return;
					}
					// Code 0 is a request: if a session exists here, a worker thread answers after
					// 2 seconds with a code 1 message holding the session JSON.
					if(msg.getCode()==0){
						final UserInfo info = AppManager.getSessionManager().getSessionInfo();
						if(info != null ){
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(2* 1000);
										Q1Msg msg = new Q1Msg();
										msg.setUserInfo(Q1JsonUtils.toJson(info));
										msg.setPid(Q1Utils.getPid());
										msg.setCode(1);
										Q1AdSDKApi.sharedInstance().sendMsg(msg);
										Q1LogUtils.d("Q1ADS："+"发送消息"+msg.toString());
										EventReporter.getInstance().reportUserInfoSent();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}).start();
						}

					}else if(msg.getCode()==1){
						String userInfo = msg.getUserInfo();
						AppManager.getSessionManager().restoreSession(userInfo);
					}
				}
			});

			// With either token missing there is no usable login here, so a request goes out 3
			// seconds after setup.
			if(TextUtils.isEmpty(Q1SpUtils.getRefreshToken())||
					TextUtils.isEmpty(Q1SpUtils.getAccessToken())){
				//登录口
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3 * 1000);
							Q1Msg msg = new Q1Msg();
							msg.setPid(Q1Utils.getPid());
							msg.setCode(0);
							Q1AdSDKApi.sharedInstance().sendMsg(msg);
							Q1LogUtils.d("Q1ADS："+"发送消息"+msg.toString());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
			}
		}
	}

	@Override
	public void init(Activity activity){
		try {
			// Loads the ad SDK class by name, so without that library the catch blocks log the
			// problem and initialized is left unchanged.
			Class.forName("com.q1.ads.Q1AdSDKApi");
			if (activity != null) {
				initAdSdk(activity);
				initialized = true;
				Q1LogUtils.d("[Q1ADS SDK初始化成功]");
			} else {
				initialized = false;
				Q1LogUtils.d("[Q1ADS 集成失败, activity == null]");
			}
		}catch (Exception e){
			Q1LogUtils.d("Q1ADS SDK没有集成, " + e.getMessage());
		}
		catch (Error e){
			Q1LogUtils.d("Q1ADS SDK集成错误, " + e.getMessage());
		}
	}

	@Override
	public boolean restoreSession() {
		// Reads the saved session only while the ad SDK is not initialized.
		if (initialized) {
			return false;
		}
		// Reads the file named after this app's package, which is the file bindClient2 writes when
		// given this app's package.
		String json = Q1FileUtils.recoverFromSdcard(Q1FileUtils.getSessionFileName(SdkContext.getInstance().getActivity().getPackageName()));
		boolean result = AppManager.getSessionManager().restoreSession(json);
		if (result) {
			EventReporter.getInstance().reportSessionRestored();
			AppManager.getSessionManager().onSessionRestored();
		}
		return result;
	}

	@Override
	public void bind(Activity activity) {
		if (!initialized) {
			return;
		}
		Q1AdSDKApi.sharedInstance().bindService(activity);
	}

	@Override
	public void unbind(Activity activity) {
		if (!initialized) {
			return;
		}
		Q1AdSDKApi.sharedInstance().unbindService(activity);
	}

	@Override
	public void bindClient2(final String pkg) {
		if (!initialized) {
			return;
		}

		final UserInfo info = AppManager.getSessionManager().getSessionInfo();
		if (info != null) {
			// Saved under the target package's name, for that app's restoreSession to read.
			Q1FileUtils.saveToSD(Q1JsonUtils.toJson(info), Q1FileUtils.getSessionFileName(pkg));
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Retries without limit every 2 seconds, unbinding before each bindClient, until
				// one returns true; an interrupt only logs and the loop goes on.
				while (true) {
					Q1AdSDKApi.sharedInstance().unbindService(SdkContext.getInstance().getActivity());
					boolean result = Q1AdSDKApi.sharedInstance().bindClient(SdkContext.getInstance().getActivity(), pkg);
					Q1LogUtils.e("Q1ADS:"+"绑定结果:"+result+"");
					if (result) {
						EventReporter.getInstance().reportClientBound();
						return;
					} else {
						try {
							Thread.sleep(2 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	@Override
	public void launchApp(String pkg){
		if (!initialized) {
			return;
		}

		// Null when the package has no launch intent, such as when it is not installed; nothing
		// happens then.
		Intent intent = SdkContext.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			Q1AdSDKApi.sharedInstance().bindClient(SdkContext.getInstance().getActivity(), pkg);
			UserInfo userSessionInfo = AppManager.getSessionManager().getSessionInfo();
			if(userSessionInfo!=null){
				intent.putExtra("userInfo", Q1JsonUtils.toJson(userSessionInfo));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			SdkContext.getInstance().getActivity().startActivity(intent);
		}

	}
}
