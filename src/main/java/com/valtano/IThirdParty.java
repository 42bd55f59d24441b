package com.valtano;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A channel or module that the manifest lists; ThirdPartyManager creates it and hands it the
 * application's and the game activity's lifecycle.
 */
public interface IThirdParty {
    void onCreate(Application app);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onTerminate();

    void configDeveloperInfo(String info);
}
