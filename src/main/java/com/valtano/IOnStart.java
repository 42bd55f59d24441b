/*
 * ThirdPartyManager.onStart calls this on every implementation, in manifest order.
 */
package com.valtano;

public interface IOnStart {
    void onStart();
}
