/*
 * Receives alarm broadcasts and, for the one-shot timer action, posts a local notification, but
 * only while the app is in the background. The title and text come from a "title,text" string
 * stored under "message_<id>" in the LocalNotification preferences. Tapping the notification opens
 * AppActivity. After posting, the stored date for that id is removed through
 * LocalNotificationManager. The repeating action is only logged.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.base.activity.CallNativeJava;
import com.draralia.notify.LocalNotificationManager;

public class AlarmReceiver extends BroadcastReceiver {
    static final String TIMER_ACTION = "com.e_eduspace.TIMER_ACTION1";
    static final String TIMER_ACTION_REPEATING = "com.e_eduspace.TIMER_ACTION_REPEATING";
    private boolean m_canPush=true;



    private NotificationManager m_notificationMgr = null;
    
    public void setCanPush(boolean canpush)
    {
    	m_canPush=canpush;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
    
   	 	// Fetched again on every broadcast, so the field always holds the manager from the latest
   	 	// context.
   	 	m_notificationMgr = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE);
   	 	
        if (intent.getAction().equals(TIMER_ACTION_REPEATING)) {
            Log.e("alarm_receiver","周期闹钟");
        } else if (intent.getAction().equals(TIMER_ACTION)) {
        	 // Defaults to -1 when the extra is absent. The same id keys the stored message, the
        	 // PendingIntent request code and the posted notification, so a later alarm with the
        	 // same id replaces the one on screen.
        	 int nid = intent.getIntExtra("id", -1);
             Log.e("alarm_receiver","定时闹钟" + nid);
             
             // Only notify while the app is in the background
             if(!CallNativeJava.isBackground(context))
             {
            	 return;
             }else
             {
            	 
                 SharedPreferences settings = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
                 
                 // Stored as "title,text"
                 String msg = settings.getString("message_" + nid, "XXXX,通知");
                 
                 // Splits at every comma: "Hi,Come back" gives title "Hi" and text "Come back".
                 // For "Hi,a,b" only "a" is shown as text.
                 String[] ss = msg.split(",");
                 
            	 Intent notificationIntent = new Intent(context, AppActivity.class);
            	 
            	 // The request code nid keeps PendingIntents for different ids apart.
            	 // FLAG_ONE_SHOT lets each one fire only once.
            	 PendingIntent contentIntent = PendingIntent.getActivity(context, nid, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            	 // Stays 0 if the package lookup throws, and 0 is then passed on as the icon
            	 // resource.
            	 int iconId = 0;
            	 try {
                     PackageManager pm = context.getPackageManager();
                     ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                     if(ai!=null)
                     {
                    	 iconId = ai.icon;
                     }
                 } catch (PackageManager.NameNotFoundException e) {
                 }
            	 
            	 Notification.Builder nb = new Notification.Builder(context);
            	 
            	 Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconId);
            	 nb.setSmallIcon(iconId);
            	 nb.setLargeIcon(icon);
            	 nb.setTicker(ss[0]);
            	 nb.setContentTitle(ss[0]);
            	 nb.setContentText(ss[1]);
            	 nb.setContentIntent(contentIntent);
            	 nb.setDefaults(Notification.DEFAULT_SOUND);
            	 nb.setAutoCancel(true);
            	 // From Android O a notification must name a channel. Here the channel id is the
            	 // package name, and recreating an existing channel leaves it in place.
            	 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
                 {
            		 nb.setChannelId(context.getPackageName());
            		 NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "call_msg", NotificationManager.IMPORTANCE_DEFAULT);
                	 m_notificationMgr.createNotificationChannel(notificationChannel);
                 }
            	 
            	 m_notificationMgr.notify(nid, nb.build());
            	 
            	 // decodeResource returns null when it cannot decode the resource, hence the check
            	 // before releasing the bitmap.
            	 if(icon!=null)
            	 {
            		 icon.recycle();
            	 }
            	 
            	 LocalNotificationManager.getInstance().removeNotifiDate(nid, context);
             }
        }
    }
}
