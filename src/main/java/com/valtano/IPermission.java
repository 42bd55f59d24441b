/*
 * ThirdPartyManager passes each permission result to every implementation.
 */
package com.valtano;

/**
 * 权限申请结果回调
 */
public interface IPermission {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
