/*
 * Takes WeChat SDK payment callbacks: each intent, at creation or later, is passed to the SDK,
 * which calls onResp. A pay response shows a toast and leaves the screen; success also posts a
 * message to the static handler set through setHandler.
 */
package com.solsalio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drametro.framework.utils.LogUtils;
import com.solsalio.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付入口类
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wxpay_alert_dialog_menu_layout);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent returns the newest intent rather than the one that first started the
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/*
	 * 定义消息回调类变量
	 * */
	public static Handler handler;

	public static Handler getHandler() {
		return handler;
	}

	/*
	 * 返回数据到接口
	 * */
	public void sendHandlerMessage(Object msg,int flag){
		// Without a prior setHandler call the result is only shown as a toast and no message
		// reaches the caller.
		if (handler==null){
			Toast.makeText(getApplicationContext(),
					"handler is null",
					Toast.LENGTH_LONG).show();
		}else {
			Message hsg = Message.obtain(handler);
			hsg.arg1=1;
			hsg.arg2=2;
			hsg.obj=msg;
			hsg.what=flag;
			// Delivers the message on the thread that owns the handler; with msg 123 and flag 123
			// from onResp, the receiver sees what=123 and obj=123.
			hsg.sendToTarget();
		}

	}

	public static void setHandler(Handler h) {
		handler=h;
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.i("onPayFinish, errCode = " + resp.errStr);
		// 5 is the pay response type
		if (resp.getType() == 5)
		{
			if (resp.errCode == 0){
				Toast.makeText(getApplicationContext(),"支付成功",Toast.LENGTH_SHORT).show();
				onBackPressed();
				sendHandlerMessage(123,123);
			}else{
				Toast.makeText(getApplicationContext(),"支付失败",Toast.LENGTH_SHORT).show();
				onBackPressed();
			}
		}
	}
}
