/*
 * Answers whether every listed permission is usable: each needs a runtime grant and, where Android
 * maps it to an app op, that op must not be ignored for this app's uid. An empty list yields true.
 */
package com.zenberix.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Checks each permission twice: the runtime grant, then the app op behind it where there is one.
 */
public class DoubleChecker implements PermissionChecker {
    @Override
    public boolean hasPermission(Context context, String... permissions) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            String op = AppOpsManager.permissionToOp(permission);
            // A permission without an app op, or a context with no AppOpsManager, passes on its
            // grant alone; any op mode other than MODE_IGNORED passes.
            if (op != null && appOps != null
                    && appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_IGNORED) {
                return false;
            }
        }
        return true;
    }
}
