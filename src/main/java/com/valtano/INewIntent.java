/*
 * ThirdPartyManager.onNewIntent passes each new intent to every implementation.
 */
package com.valtano;

import android.content.Intent;

public interface INewIntent {
    void onNewIntent(Intent intent);
}
