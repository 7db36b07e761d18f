/*
 * Turns an incoming push broadcast into an in-app local broadcast and a system notification. A
 * message extra that contains a brace is parsed as a YunBarPushModel, and its alert text replaces
 * the raw message; otherwise the raw text is used. The parsed model is kept in a field and passed
 * both to the local broadcast and to the activity the notification opens.
 */
package com.quarovio.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.utils.LogUtils;

import java.lang.reflect.Type;

public class YunBarPushMsgReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive and read by sendNotification, where it decides both the extra and the
     * notification's target activity.
     */
    YunBarPushModel yunBarPushModel;
    @Override
    public void onReceive(Context context, Intent intent) {
        String topic = intent.getStringExtra("topic");
        String msg = intent.getStringExtra("message");
        StringBuilder showMsg = new StringBuilder();
        LogUtils.e("yunba msg:",topic+"-"+msg);
        showMsg.append("Received message from server: ").append(
                "topic").append(" = ").append(topic).append(" ").append("message").append(
                " = ").append(msg);
        // Only text containing "{" is tried as JSON, and a parse error is printed while msg keeps
        // the raw text. JSON without an alert value sets msg to null, which skips both the
        // broadcast and the notification.
        if (msg != null && msg.contains("{")){
            Gson gson=new Gson();
            Type listType = new  TypeToken<YunBarPushModel>() {}.getType();
            try {
                yunBarPushModel = gson.fromJson(msg, listType);
                msg = yunBarPushModel.alert;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(msg != null) {
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            // Receivers in this process that listen for "ACTION" get the display text under "msg"
            // and, when parsing succeeded, the model under "PushModel".
            Intent inMsg = new Intent("ACTION");
            inMsg.putExtra("msg",msg);
            if(yunBarPushModel != null){
                inMsg.putExtra("PushModel",yunBarPushModel);
            }
            mLocalBroadcastManager.sendBroadcast(inMsg);
            sendNotification(context, msg);
        }
    }

    private void sendNotification(Context context, String data) {
        if(data != null){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setTicker("新消息提醒");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentText(data);
            Intent notificationIntent = new Intent();
            // With a parsed model a tap opens PushReceiverActivity carrying that model; plain text
            // opens IndexActivity.
            if(yunBarPushModel!=null){
            notificationIntent.setClass(context, PushReceiverActivity.class);
                notificationIntent.putExtra("PushModel", yunBarPushModel);
            }
            else{
                notificationIntent.setClass(context, IndexActivity.class);
            }
            // NEW_TASK is needed because the activity is started from a receiver context, not from
            // an activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with the update flag means an existing PendingIntent for the same
            // target takes the new extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            Notification notification = builder.build();
            // Ongoing combined with auto-cancel means the user cannot swipe the notification away,
            // but tapping it removes it.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // AUTO_CANCEL
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // SHOW_LIGHTS
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            // DEFAULTS
            notification.defaults = Notification.DEFAULT_ALL;
            // LIGHTS
            notification.ledARGB = 0xff0000ff;
            notification.ledOnMS = 5000;
            // Id 0 is reused for every push, so each new message replaces the previous
            // notification instead of stacking.
            notificationManager.notify(0, notification);
        }
    }
}
