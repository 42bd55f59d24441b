/*
 * Static holder for device details: Init stores the activity and model name, GetPhoneUUID reads
 * and caches the ANDROID_ID the first time it is needed and falls back to a generated UUID for
 * empty or one listed value, and the meta-data readers look up application meta-data through the
 * stored activity, returning defaults when there is no activity or the lookup fails.
 */
package com.draralia.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class DeviceInfo {

	private static String mUUID = null;
	private static String mPhone = null;
	/**
	 * Set only by Init; the device-id lookup and both meta-data readers depend on it.
	 */
	private static Activity mSelf = null;
	private static String mSdkUUid = "";

	public static void setSdkUUid(String uid) {
		mSdkUUid = uid;
	}

	/**
	 * The first call computes the id through getGameUDID and caches it in mUUID; later calls
	 * return the cached value.
	 */
	public static String GetPhoneUUID() {
		if (mUUID == null)
			return getGameUDID(mSelf);
		return mUUID;
	}

	public static String getSdkUUid() {
		return mSdkUUid;
	}

	public static String GetPhoneName() {

		// Before Init has run, this still returns Build.MODEL directly.
		if (mPhone == null)
			return Build.MODEL;
		return mPhone;
	}

	public void Init(Activity act) {

		mSelf = act;
		if (mPhone == null)
			mPhone = Build.MODEL;
	}

	private static String getGameUDID(Activity activity) {
		mUUID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d("LQDeviceID - udid: ", "" + mUUID);

		if (TextUtils.isEmpty(mUUID) || mUUID.equals("9774d56d682e549c")) {
			mUUID = getUUID();
			Log.d("LQDeviceID - getUUID: ", "" + mUUID);
		}
		return mUUID;
	}

	// Fallback id derived from the lengths of the build properties
	private static String getUUID() {
		// Each property adds one digit, its length mod 10; a BOARD of length 12 adds "2". The
		// result is "wx" followed by 13 digits, so devices with equal digit patterns get the same
		// id.
		String m_szLongID = "wx" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
				+ Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
		// The most significant bits come from the string's int hash, widened to long, and the
		// least significant bits are a fixed constant, so the result is deterministic for a given
		// build.
		return new UUID(m_szLongID.hashCode(), -905839116).toString();
	}

	/**
	 * The catch turns any failure, such as an unknown package name or a null meta-data bundle,
	 * into defValue.
	 */
	public static int tryGetApplicationMetaDataIntValue(String meta_string, int defValue) {
		try {
			if (mSelf == null)
				return defValue;

			PackageManager pkgManager = mSelf.getPackageManager();
			ApplicationInfo appInfo = pkgManager.getApplicationInfo(mSelf.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getInt(meta_string, defValue);
		} catch (Exception e) {
		}
		return defValue;
	}

	public static String tryGetApplicationMetaDataStringValue(String meta_string) {
		try {
			if (mSelf == null)
				return "";

			PackageManager pkgManager = mSelf.getPackageManager();
			ApplicationInfo appInfo = pkgManager.getApplicationInfo(mSelf.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(meta_string);
		} catch (Exception e) {
		}
		return "";
	}
}
