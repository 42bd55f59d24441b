/*
 * Callback that receives the outcome of a permission request as a list of entries.
 */
package com.zenberix.result;

import java.util.List;

/**
 * 权限申请结果
 */
public interface PermissionResult {
    void result(List<PermissionEntry> entryList);

    /**
     * Immutable pair of a permission name and its boolean outcome.
     */
    class PermissionEntry {
        private final String permission;
        private final boolean result;

        public PermissionEntry(String permission, boolean result) {
            this.permission = permission;
            this.result = result;
        }

        public String getPermission() {
            return permission;
        }

        public boolean isResult() {
            return result;
        }
    }
}
