package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cocos2d-x script bridge: instead of running the script in the game's
 * JavaScript engine, it logs it and keeps it, so a run shows what reached the game.
 */
public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> sScripts = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        Log.i("GameScript", script);
        System.out.println("[game] " + script);
        sScripts.add(script);
        return 0;
    }

    /**
     * The scripts that reached the game so far, oldest first.
     */
    public static List<String> getScripts() {
        synchronized (sScripts) {
            return new ArrayList<>(sScripts);
        }
    }
}
