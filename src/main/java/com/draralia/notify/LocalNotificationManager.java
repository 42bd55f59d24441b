/*
 * Schedules one-shot local notification alarms through AlarmManager, one per integer id, and keeps
 * two kinds of state in the "LocalNotification" shared preferences: the title and message per id
 * under "message_<id>", and a single comma-separated list of "<id>_<triggerMillis>" pairs under
 * NotifyKey. Scheduling stores the text, arms the alarm and records its absolute trigger time.
 * Cancelling disarms the alarm and drops the record. updateNotifiDate replays that record,
 * re-arming future alarms and pruning past ones. Every list change is a full read, modify and
 * rewrite of the stored string through getLocalNofyTimeData and resaveLocalNofyTimeData.
 */
package com.draralia.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalNotificationManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static LocalNotificationManager instance;
	static final String TIMER_ACTION = "com.e_eduspace.TIMER_ACTION1";
	static final String TIMER_ACTION_REPEATING = "com.e_eduspace.TIMER_ACTION_REPEATING";
	String NotifyKey = "timeList";
	String TAG = "LocalNotificationManager";
	
	public static LocalNotificationManager getInstance()
	{
		if(instance == null)
		 	instance = new LocalNotificationManager();
		return instance;
	}
	
	/**
	 * intervalTime is in seconds from now; for example, 60 arms the alarm at the current time plus
	 * 60000 ms.
	 */
	public void SetAlarmNotification(int nIndex, int intervalTime, String title, String msg, Context context)
	{
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(TIMER_ACTION);
		intent.putExtra("id", nIndex);
		
		SharedPreferences sett = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
			Editor editor = sett.edit();
			// Title and message are joined with a comma, so title "Hi" and msg "Go" are stored as
			// "Hi,Go" under "message_<nIndex>".
			editor.putString("message_"+nIndex, String.format("%s,%s", title, msg));
			editor.commit();
		
        // The request code nIndex together with the action identifies this PendingIntent; the
        // update and cancel methods build an identical one so they refer to the same alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nIndex, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The 1000L literal makes the multiplication long, so large second counts do not overflow
        // int arithmetic.
        long startTime = System.currentTimeMillis() + intervalTime * 1000L;
        alarmMgr.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
        // The absolute trigger time is recorded so that updateNotifiDate can re-arm or expire this
        // alarm later.
        addNotifiDate(nIndex, startTime, context);
	}
	
	/**
	 * nNotifyTime is an absolute epoch time in milliseconds; the stored message text is left
	 * untouched.
	 */
	public void UpdateAlarmNotification(int nIndex, long nNotifyTime, Context context)
	{
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(TIMER_ACTION);
		intent.putExtra("id", nIndex);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nIndex, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, nNotifyTime, pendingIntent);
        addNotifiDate(nIndex, nNotifyTime, context);
	}
	
	public void CancelLocalNotification(int nIndex, Context context)
	{	
		CancelLocalNotification(nIndex, context, true);
	}
	
	/**
	 * With clearUserData false, only the alarm and its time record are removed and the message
	 * text stays for a later re-arm, which is how updateNotifiDate uses it.
	 */
	public void CancelLocalNotification(int nIndex,Context context,boolean clearUserData)
	{		
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction(TIMER_ACTION);
		intent.putExtra("id", nIndex);
		if (clearUserData) {
			SharedPreferences sett = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
			Editor editor = sett.edit();
			editor.remove("message_" + nIndex);
			editor.commit();
		}
        // Extras are not part of PendingIntent matching, so the action and request code alone must
        // equal those used when the alarm was set for cancel to find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nIndex, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.cancel(pendingIntent);
        removeNotifiDate(nIndex, context);
	}
	
	/**
	 * Iterates over an in-memory copy of the list, so the per-entry cancel and update calls can
	 * rewrite the stored list without disturbing the loop.
	 */
	public void updateNotifiDate(Context context) {
		Map<Integer, String> mData = getLocalNofyTimeData(context);
		Iterator<Map.Entry<Integer, String>> iter = mData.entrySet().iterator();
		long curTime = System.currentTimeMillis();
		List<Integer> expiredKeys = new ArrayList<Integer>();
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			Integer key = entry.getKey();
			String val = entry.getValue();
			// A stored value that is not a number throws NumberFormatException here and ends the
			// whole pass.
			long time = Long.parseLong(val);

			CancelLocalNotification(key, context, false);

			// The comparison is strict, so a time equal to the current time is re-armed rather
			// than expired.
			if (time < curTime) {
				expiredKeys.add(key);
				Log.i(TAG, "过期key is " + key + ",value is" + time);
			} else {
				UpdateAlarmNotification(key, time, context);
			}
		}
		
		Log.i(TAG, "curTime is " + curTime );
		
		if (expiredKeys.size() > 0) {
			for (int i = 0; i < expiredKeys.size(); i++) {
				mData.remove(expiredKeys.get(i));
				Log.i(TAG, "过期key is " + expiredKeys.get(i));
			}
			// Cancel already removed the expired ids from storage, and update re-added the live
			// ones; this final rewrite stores exactly the copy minus the expired keys.
			resaveLocalNofyTimeData(mData, context);
		}
	}
	
	/**
	 * put replaces any earlier time for the same id, so each id has at most one entry.
	 */
	public void addNotifiDate(int id,long time,Context context)
	{
		Map<Integer, String> datas = getLocalNofyTimeData(context);
		datas.put(id, "" + time);
		resaveLocalNofyTimeData(datas, context);
	}
	
	public void removeNotifiDate(int id,Context context)
	{
		Map<Integer, String> datas = getLocalNofyTimeData(context);
		if (datas.containsKey(id))
		{
			datas.remove(id);
		}
		resaveLocalNofyTimeData(datas, context);
	}
	
	/**
	 * Parses the stored list; for example, "3_5000,7_9000" gives {3="5000", 7="9000"}. Pieces
	 * without exactly one underscore are skipped, a non-numeric id throws NumberFormatException,
	 * and a missing or empty value gives an empty map.
	 */
	public  Map<Integer, String> getLocalNofyTimeData(Context context) {

		Map<Integer, String> data = new HashMap<Integer, String>();
		final SharedPreferences sp = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
		String notifyData = "";
		if (sp.contains(NotifyKey)) {
			notifyData = sp.getString(NotifyKey, "");
		}
		if (notifyData.length() > 0) {
			String[] arrData = notifyData.split(",");
			for (int i = 0; i < arrData.length; i++) {
				String[] tmp = arrData[i].split("_");
				if (tmp.length == 2){
					int id = Integer.parseInt(tmp[0]);
					String time = tmp[1];
					data.put(id, time);
				}
			}
		}
		return data;
	}
	
	/**
	 * Entries are written in HashMap iteration order, not insertion order. An empty map writes "",
	 * which getLocalNofyTimeData reads back as no entries. commit writes synchronously.
	 */
	public void resaveLocalNofyTimeData(Map<Integer, String> datas,
			Context context) {
		final SharedPreferences sp = context.getSharedPreferences(
				"LocalNotification", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		Iterator<Map.Entry<Integer, String>> iter = datas.entrySet().iterator();
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (iter.hasNext()) {
			Map.Entry<Integer, String> entry = iter.next();
			Integer key = entry.getKey();
			String val = entry.getValue();
			if (i > 0) {
				builder.append(String.format(",%d_%s", key, val));
			} else {
				builder.append(String.format("%d_%s", key, val));
			}
			i++;
		}
		editor.putString(NotifyKey, builder.toString());
		Log.i(TAG, "notifyData is " + builder.toString());
		editor.commit();
	}
	
}
