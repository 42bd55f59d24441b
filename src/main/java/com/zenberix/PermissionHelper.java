/*
 * Singleton that requests runtime permissions through the activity passed to init, checking first
 * with a DoubleChecker. Results that carry its latest request code go to the PermissionResult
 * callback as a list of entries. Any other result is scanned for RECORD_AUDIO, whose outcome is
 * sent to the game as JSON through ExecuteGameFunc. init, and setResult if a callback is wanted,
 * must be called before applyPermission; the setters return this for chaining.
 */
package com.zenberix;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.draralia.utils.ExecuteGameFunc;
import com.zenberix.checker.DoubleChecker;
import com.zenberix.checker.PermissionChecker;
import com.zenberix.result.PermissionResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限帮助类
 */

public class PermissionHelper {

    /**
     * A static counter raised before each request so that every request gets a new code; only the
     * latest code is recognised by onRequestPermissionsResult.
     */
    private static int GamePermissionCode = 110001;

    private Activity mainActivity;
    private PermissionResult permissionResult;

    private static final PermissionChecker PERMISSION_CHECKER = new DoubleChecker();
    private static final PermissionHelper GAME_PERMISSION_HELPER = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return GAME_PERMISSION_HELPER;
    }

    public PermissionHelper setResult(PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
        return this;
    }

    public PermissionHelper init(Activity mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public PermissionHelper applyPermission(String... permissions) {
        if (mainActivity == null) {
            Log.e("applyPermission: ", "PermissionHelper please init before");
            return this;
        }
        // Runtime permission requests exist only from API 23 (M); on older versions nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(permissions)) {
                // For example, the first request after start uses code 110002.
                GamePermissionCode++;
                mainActivity.requestPermissions(permissions, GamePermissionCode);
            }
        }
        return this;
    }

    public boolean hasPermission(String... permissions) {
        if (mainActivity == null) {
            Log.e("applyPermission: ", "PermissionHelper please init before");
            return false;
        }
        return PERMISSION_CHECKER.hasPermission(mainActivity, permissions);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Codes from earlier requests do not match and fall into the RECORD_AUDIO branch below.
        if (requestCode == GamePermissionCode) {
            List<PermissionResult.PermissionEntry> resultList = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // Null names are skipped, and grantResults is read at the same index as
                // permissions.
                if (permissions[i] != null) {
                    resultList.add(new PermissionResult.PermissionEntry(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
            }
            if (permissionResult != null) {
                permissionResult.result(resultList);
            }
        } else {
            // Only RECORD_AUDIO is reported in this branch; results for every other permission are
            // ignored.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i] != null && permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                    CallUnityPermission(Manifest.permission.RECORD_AUDIO, grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
    }

    /**
     * Sends params such as {"permission":"android.permission.RECORD_AUDIO","result":true} to the
     * game function "RequestPermission".
     */
    public static void CallUnityPermission(String permission, boolean granted) {
        JSONObject data = new JSONObject();
        try {
            data.put("permission", permission);
            data.put("result", granted);
            Log.i("RequestPermission ", "RequestPermissionJson: " + data.toString());
            ExecuteGameFunc.SDKCall("RequestPermission", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
