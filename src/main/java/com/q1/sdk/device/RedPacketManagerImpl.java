/*
 * Asks the server whether a red packet exists for the current server id, then sets the floating
 * ball's icon and visibility from the answer. The answer is handled in the failure callback, where
 * the result code decides the icon, a stored preference and whether the ball is shown.
 */
package com.q1.sdk.device;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.helper.LoginHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.FloatBallApi;
import com.q1.sdk.manager.RedPacketManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

public class RedPacketManagerImpl  implements RedPacketManager {
	private FloatBallApi view;

	public static final String TAG = "RedPackeMangerImpl";


	@Override
	public void checkRedPacket() {
		// Cached for use in the callback and in refreshRedPacket.
		view = AppManager.getFloatBall();
		//判断是否有红包
		LoginHelper.checkRedPacketExist(ReportSpUtils.serverId(), new InnerCallback<String>() {
			@Override
			public void onSuccess(String message, String rawResult) {
				Q1LogUtils.d("onSuccess getRedPacketIsExist:"+rawResult);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				Q1LogUtils.d("getRedPacketIsExist errorCode:"+errorCode+",msg:"+msg);
				Map<String,Object> map = new HashMap<>();
				map.put(ReportConstants.RESULT_CODE,errorCode);
				if(!TextUtils.isEmpty(msg)){
					map.put(ReportConstants.MSG,msg);
				}
				if(errorCode==1073||errorCode==1072){
					ReportHelper.reportEventMap(ReportConstants.REQUEST_REDPACKET_EXIST_SUC,map);
				}else {
					ReportHelper.reportEventMap(ReportConstants.REQUEST_REDPACKET_EXIST_FAILED,ReportHelper.buildResultMap(msg,errorCode));
				}
				// Only 1073 stores true and shows the red-packet icon. Any other code stores
				// false, then shows the configured icon when red packets are enabled, or else
				// hides the ball.
				if(errorCode==1073){
					SpUtils.putBoolean("q1_redpacket_isexist",true);
					//有红包
					AppManager.getFloatBall().setIcon(R.mipmap.redpacket_icon);
					refreshRedPacket();
				}else{
					SpUtils.putBoolean("q1_redpacket_isexist",false);
					//没有红包
					if(AppManager.getLoginConfig().isRedPacketEnabled()){
						view.setIcon(AppManager.getLoginConfig().getRedPacketIcon());
						refreshRedPacket();
					}else{
						//隐藏红包悬浮框
						RedPacketManagerImpl.this.view.hide();
					}

				}

			}
		});
	}

	//红包状态更新 UI
	private void refreshRedPacket(){
		// Showing the view runs on the UI thread and is skipped when the float ball has been
		// hidden.
		SdkContext.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(SdkContext.getInstance().isFloatBallHidden()){
					return;
				}
				view.show();
			}
		});

	}


}
