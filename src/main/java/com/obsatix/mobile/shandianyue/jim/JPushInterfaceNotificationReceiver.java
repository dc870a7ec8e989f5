/*
 * Handles JPush broadcasts for the app. Messages and notifications that merely arrive are ignored,
 * and actions it does not handle are only logged. When a notification is opened, its extra JSON is
 * read for acc_type and dating_id. Type 1 opens the order detail screen and type 3 opens the
 * applicants list, each given the dating_id and a from_notification flag. Any other case opens the
 * welcome screen.
 */
package com.obsatix.mobile.shandianyue.jim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obsatix.mobile.shandianyue.WelcomeActivity;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;

import org.json.JSONObject;

public class JPushInterfaceNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// This stays 0 unless parsing succeeds, and 0 always leads to the welcome screen.
		int dating_id = 0;
		intent.getExtras();
		Log.i("pushtrace", "onReceive - " + intent.getAction());
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED
						.equals(intent.getAction())) {
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			// 如果想定制接收消息后显示在通知栏的信息可以在此处添加代码.
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			int acc_type = 0;
			try {
				JSONObject object = new JSONObject(extra);

				// A missing key gives an empty string, so Integer.valueOf throws and the catch
				// keeps whatever was already parsed; for example {"acc_type":"3"} leaves acc_type
				// 3 and dating_id 0, which falls through to the welcome screen.
				acc_type = Integer.valueOf(object.optString("acc_type"));
				dating_id = Integer.valueOf(object.optString("dating_id"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (acc_type == 1) {
				if (dating_id > 0) {
					Intent i = new Intent(context, OrderDetailActivity.class);
					// A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed
					// to start one from here.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("dating_id", dating_id);
					i.putExtra("from_notification", true);
					context.startActivity(i);
					// Returning here stops the welcome fallback below from also starting.
					return;
				}
			} else if (acc_type == 3) {
				if (dating_id > 0) {
					Intent i = new Intent(context, ApplicantsListActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("dating_id", dating_id);
					i.putExtra("from_notification", true);
					context.startActivity(i);
					return;
				}
			}

			// No matching target: open the app's start screen
			Intent i = new Intent(context, WelcomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else {
            Log.d("push-receiver", "Unhandled intent - " + intent.getAction());
		}

	}

}
