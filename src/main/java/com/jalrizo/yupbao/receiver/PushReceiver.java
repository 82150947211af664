/*
 * Turns a push broadcast into a system notification. The "data" extra is read as JSON, and its
 * nested summary JSON supplies the plan id and a numeric type. The type picks the ticker text,
 * while title and content come straight from the payload. Tapping the notification opens
 * MessageActivity with the planId extra. Any parse or notification error is logged and nothing is
 * shown.
 */
package com.jalrizo.yupbao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.jalrizo.yupbao.R;
import com.jalrizo.yupbao.ui.MessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent == null) {
			return;
		}
		// Intents without a "data" string extra are ignored.
		if (intent.hasExtra("data")) {
			try {
				String dataStr = intent.getStringExtra("data");
				Log.e("PushReceiver", dataStr);
				JSONObject reader = new JSONObject(dataStr);
				// getString throws JSONException when a key is missing, so a payload lacking
				// content, title or summary ends in the catch below without a notification.
				String content = reader.getString("content");
				String title = reader.getString("title");
				String summary = reader.getString("summary");
				// summary is itself a JSON string and is parsed a second time, e.g.
				// {"planId":"p1","msgId":"m1","type":"2"}.
				JSONObject readerSum = new JSONObject(summary);
				String planId = readerSum.getString("planId");
				// The value is discarded, but the read still makes a missing msgId abort the
				// notification through JSONException.
				readerSum.getString("msgId");
				// A non-numeric type throws NumberFormatException, which the generic catch also
				// absorbs.
				int type = Integer.valueOf(readerSum.getString("type"));
				String noticTitle = "";
				// Only the ticker text depends on type; for example, "2" gives the sold-out
				// message and any value outside 0 to 3 falls back to the app name.
				switch (type) {
				case 0:
					noticTitle = "余票信息提醒";
					break;
				case 1:
					noticTitle = "余票紧张提醒";
					break;
				case 2:
					noticTitle = "计划机票折扣已售完";
					break;
				case 3:
					noticTitle = "新增低折扣机票";
					break;
				default:
					noticTitle = "余票宝";
					break;
				}
				final NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				Bitmap largeIco = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_notify_large);
				builder.setSmallIcon(R.drawable.ic_notify_small)
						.setTicker(noticTitle).setContentTitle(title)
						.setContentText(content).setDefaults(-1)
						.setAutoCancel(true).setLargeIcon(largeIco);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
						Locale.getDefault());
				RemoteViews views = new RemoteViews(context.getPackageName(),
						R.layout.view_notifi_msg);
				views.setImageViewResource(R.id.image,
						R.drawable.ic_notify_large);
				views.setTextViewText(R.id.tv_title, title);
				views.setTextViewText(R.id.tv_content, content);
				views.setTextViewText(R.id.tv_time, sdf.format(new Date()));
				Intent messageAction = new Intent(context, MessageActivity.class);
				messageAction.putExtra("planId", planId);
				PendingIntent pend1 = PendingIntent.getActivity(context, 0,
						messageAction, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);

				builder.setContentIntent(pend1);
				Notification notification = builder.build();
				// With a fixed id, each new push replaces the previous notification instead of
				// adding another.
				int id = 10;
				notificationManager.notify(id, notification);
			} catch (Exception e) {
				Log.e(PushReceiver.class.getSimpleName(), e.getMessage());
			}
		}
	}
}
