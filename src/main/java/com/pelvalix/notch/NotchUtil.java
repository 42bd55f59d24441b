/*
 * Chooses a notch detector by platform level and manufacturer and constructs it, which runs its
 * detection and callback at once. Android P or newer always maps to Google_P before the
 * manufacturer is read; below that, the upper-cased manufacturer is matched by substring in a
 * fixed order.
 */
package com.pelvalix.notch;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

/**
 * 刘海屏工具
 */
public class NotchUtil {
    //手机类型
    public enum NotchType{
        Google_P,//谷歌的
        HUWEI,//华为的
        XIAOMI,//小米的
        VIVO,//vivo的
        OPPO,//oppo的
        UNKNOW
    }
    /**
     * 获取手机刘海屏相关手机类型
     * @return 手机类型
     */
    private static NotchType getNotchType(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return NotchType.Google_P;
        } else {
            // Upper-casing makes the match case-insensitive, e.g. "Xiaomi" becomes "XIAOMI" and
            // selects the Xiaomi detector.
            String upperManufacturer = Build.MANUFACTURER.toUpperCase();
            Log.i("Notch", "phoneUpperModel:" + upperManufacturer);
            if (upperManufacturer.contains("HUAWEI")) {
                return NotchType.HUWEI;
            } else if (upperManufacturer.contains("XIAOMI")) {
                return NotchType.XIAOMI;
            } else if (upperManufacturer.contains("OPPO")) {
                return NotchType.OPPO;
            } else if (upperManufacturer.contains("VIVO")) {
                return NotchType.VIVO;
            } else {
                return NotchType.UNKNOW;
            }
        }
    }

    /**
     * 获取刘海信息派生类
     * @param activity
     * @param iNotchInitOK
     * @param <T> 返回T类型的派生对象
     * @return T对象
     */
    public static <T extends NotchBase> T getNotchInfo(Activity activity, NotchBase.INotchInitOK iNotchInitOK){
        NotchType notchType = getNotchType();
        NotchBase notchBase;
        switch (notchType){
            case XIAOMI:
                notchBase = new NotchXiaomi(activity, iNotchInitOK);
                break;
            case HUWEI:
                notchBase = new NotchHuawei(activity, iNotchInitOK);
                break;
            case OPPO:
                notchBase = new NotchOppo(activity, iNotchInitOK);
                break;
            case VIVO:
                notchBase = new NotchVivo(activity, iNotchInitOK);
                break;
            case Google_P:
                notchBase = new NotchAndroidP(activity, iNotchInitOK);
                break;
            // Unmatched manufacturers get the callback with false and 0 right here and a null
            // return, so callers must check for null.
            default:
                if (iNotchInitOK != null)
                    iNotchInitOK.initOk(false, 0);
                notchBase = null;
        }
        // Unchecked cast: T is inferred from the caller's assignment, so asking for a subclass
        // other than the one built fails with ClassCastException at the call site.
        return (T)notchBase;
    }
}
