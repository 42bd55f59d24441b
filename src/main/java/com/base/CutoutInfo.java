/*
 * Reports display cutout and screen geometry to the game as hand-built JSON strings, switches an
 * activity into edge-to-edge full-screen mode, and sends rotation and notch details through
 * ExecuteGameFunc.SDKCall. getCutoutInfo reads the WindowInsets last stored by setWindowInsets, so
 * its cutout values stay zero until insets have been supplied. ScreenRotation also keeps the last
 * payload it sent in ScreenRotationContent.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.draralia.utils.ExecuteGameFunc;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CutoutInfo {
    /**
     * Holds the JSON last sent by ScreenRotation; it stays empty until a call with hasNotch true,
     * and later calls with hasNotch false leave it unchanged.
     */
    public static String ScreenRotationContent = "";
    /**
     * Shared between setWindowInsets and getCutoutInfo; while it is null the cutout fields are
     * reported as 0.
     */
    private static WindowInsets curInsets;

    public static void setWindowInsets(WindowInsets insets) {
        curInsets = insets;
    }

    public static String getCutoutInfo() {
        // Any exception, including a failed cast of the context, falls through to the fixed
        // default JSON at the end; the same default is returned below API 28.
        try {
            //只适用于9.0及其以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int top = 0, bottom = 0, left = 0, right = 0, sheight = 0;
                int swidth = 0;
                Context context = GameActivityBase.getContext();
                // Read once into a local, so the null check and the cutout lookup use the same
                // insets object.
                final WindowInsets insets = curInsets;
                if (insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    //刘海区域矩形
                    List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        // Only the first bounding rect is reported; any further cutouts are
                        // ignored.
                        Rect rect = rects.get(0);
                        top = rect.top;
                        bottom = rect.bottom;
                        left = rect.left;
                        right = rect.right;
                    }

                }


                //屏幕高度和宽度
                Display display = ((GameActivityBase) context).getWindowManager().getDefaultDisplay();
                // Physical pixel size of the current display mode; both values stay 0 if no mode
                // is returned.
                Display.Mode displayMode = display.getMode();
                if (displayMode != null) {
                    sheight = displayMode.getPhysicalHeight();
                    swidth = displayMode.getPhysicalWidth();
                }

                // A rect with left 0 and right 80, or left 2260 and right 2340, gives height 80. On a
                // 2340-pixel-high mode with bottom 80, sHeight is 2340 - 80 = 2260.
                return "{\"top\":" + Integer.toString(top) + ",\"bottom\":" + Integer.toString(bottom)
                        + ",\"left\":" + Integer.toString(left) + ",\"right\":" + Integer.toString(right)
                        + ",\"height\":" + Integer.toString(right - left)
                        + ",\"sHeight\":" + Integer.toString(sheight - bottom)
                        + ",\"sWidth\":" + Integer.toString(swidth) + "}";
            }

        } catch (Exception ignoring) {
        }

        // Default payload: every field is 0 except sHeight, which is 120.
        return "{\"top\":" + Integer.toString(0) + ",\"bottom\":" + Integer.toString(0)
                + ",\"left\":" + Integer.toString(0) + ",\"right\":" + Integer.toString(0)
                + ",\"height\":" + Integer.toString(0)
                + ",\"sHeight\":" + Integer.toString(120)
                + ",\"sWidth\":" + Integer.toString(0) + "}";
    }

    public static boolean hasCutout() {
        return true;
    }

    public static int getScreenWidth() {
        Context context = GameActivityBase.getContext();
        //屏幕宽度
        Display display = ((GameActivityBase) context).getWindowManager().getDefaultDisplay();
        // Reads the physical width of the default display's current mode; the context must be a
        // GameActivityBase or the cast throws.
        return display.getMode().getPhysicalWidth();
    }

    public static int getScreenHeight() {
        Context context = GameActivityBase.getContext();
        //屏幕高度
        Display display = ((GameActivityBase) context).getWindowManager().getDefaultDisplay();
        // Same lookup as getScreenWidth, returning the physical height instead.
        return display.getMode().getPhysicalHeight();
    }

    public static void openFullScreenModel(Activity activity) {
        int sdk = Build.VERSION.SDK_INT;
        Log.d("cocosAppActivity", "openFullScreenModel:AAAAAAAA sdk=" + sdk);
        if (sdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // SHORT_EDGES lets the window draw into the cutout area along the short edges of the
            // screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
            // The flags are ORed into the current visibility, so flags already set are kept;
            // LAYOUT_FULLSCREEN lays content out under the status bar, FULLSCREEN hides it and
            // HIDE_NAVIGATION hides the navigation bar.
            int flag = activity.getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

            activity.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when it
        // is not found, which leaves height at 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("getStatusBarHeight", "**getStatusBarHeight**" + height);
        return height;
    }

    /**
     * Builds {"isLeft":…,"hasNotch":1 or 0,"statusBarHeight":…}; for example isLeft 1, hasNotch
     * true and statusBarHeight 80 give {"isLeft":1,"hasNotch":1,"statusBarHeight":80}.
     */
    public static void ScreenRotation(int isLeft, boolean hasNotch, int statusBarHeight) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("isLeft", isLeft);
            jsonObject.put("hasNotch", hasNotch ? 1 : 0);
            jsonObject.put("statusBarHeight", statusBarHeight);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a notched device sends the payload and records it; with hasNotch false the JSON is
        // built and then dropped.
        if (hasNotch) {
            Log.i("ScreenRotation ", "ScreenRotation: " + jsonObject.toString());
            ExecuteGameFunc.SDKCall("ScreenRotation", jsonObject.toString());
            ScreenRotationContent = jsonObject.toString();
        }

    }
}
