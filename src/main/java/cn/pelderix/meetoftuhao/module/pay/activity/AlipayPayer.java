/*
 * Starts an Alipay payment on a background thread and reports the outcome on the thread that
 * created the handler. pay2 runs the blocking PayTask.pay call off that thread and posts the raw
 * result string as message 1. payHandler parses the string with PayResult, shows a toast chosen by
 * resultStatus, and broadcasts an Intent restricted to the app's own package. The handler reads
 * activity, which the constructor sets.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringLookup;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付服务类
 */
public class AlipayPayer {
	Activity activity;
	/**
	 * A Handler built without a Looper binds to the looper of the thread constructing AlipayPayer,
	 * so that thread must have one; all toasts and broadcasts run there.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// An empty or null raw string leaves every PayResult field null, so no status
				// branch below can match a non-null looked-up status.
				PayResult payResult = new PayResult((String) msg.obj);

				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				String result = payResult.getResult();
				// Only the first status match broadcasts without status and result extras; every
				// other outcome takes the else branch.
				if (TextUtils.equals(resultStatus, StringLookup.lookup(""))) {
					Toast.makeText(activity,
							StringLookup.lookup(""),
							Toast.LENGTH_SHORT).show();
					activity.sendBroadcast(new Intent(StringLookup.lookup(""))
							.setPackage(activity.getPackageName())
							.putExtra(StringLookup.lookup(""), 1));
				} else {
					if (TextUtils.equals(resultStatus, StringLookup.lookup(""))) {
						Toast.makeText(activity,
								StringLookup.lookup(""),
								Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, StringLookup.lookup(""))) {
						Toast.makeText(activity, StringLookup.lookup(""),
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, StringLookup.lookup(""))) {
						Toast.makeText(activity, StringLookup.lookup(""),
								Toast.LENGTH_SHORT).show();

					} else if (TextUtils.equals(resultStatus, StringLookup.lookup(""))) {
						Toast.makeText(activity,
								StringLookup.lookup(""),
								Toast.LENGTH_SHORT).show();

					}

					// This broadcast is sent even when none of the status branches above matched,
					// so receivers always get the raw status and result for non-first outcomes.
					activity.sendBroadcast(new Intent(StringLookup.lookup(""))
							.setPackage(activity.getPackageName())
							.putExtra(StringLookup.lookup(""), 1)
							.putExtra(StringLookup.lookup(""), resultStatus)
							.putExtra(StringLookup.lookup(""), result));
				}
				break;
			}
			case 2: {
				Toast.makeText(activity, StringLookup.lookup("") + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	public AlipayPayer(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call starts a new thread, and nothing here prevents two payments from running at once.
	 */
	public void pay2(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
