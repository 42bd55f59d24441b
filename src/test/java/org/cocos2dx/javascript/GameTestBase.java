/*
 * Starts AppActivity through Robolectric before each test, destroys it afterwards, and gives
 * subclasses helpers to run the main looper, read logged messages and pull out the params of
 * scripts sent to the game through Cocos2dxJavascriptJavaBridge. The field mark holds the size of
 * the bridge's script list once setup is done. gameCalls reads only from that index on, so each
 * test sees just the calls it caused.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.CutoutInfo;
import com.cymezo.game.Common;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts AppActivity as the program does, and reads what reached the game through the engine's
 * script bridge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Protected so that a test can rebuild the activity and replace both controller and activity;
     * endGame then tears down whichever one is current.
     */
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected Common common;
    private int mark;

    @Before
    public void startGame() {
        // The static value outlives each activity, so it is reset before the new one starts and no
        // earlier test's rotation carries over.
        CutoutInfo.ScreenRotationContent = "";
        // setup() drives the activity through create, start and resume, so it is running when the
        // test body begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        common = new Common(activity);
        // Taken after setup, so scripts sent while the activity started are not counted by
        // gameCalls.
        mark = Cocos2dxJavascriptJavaBridge.getScripts().size();
    }

    @After
    public void endGame() {
        // Skips the teardown when the test already destroyed the activity itself, so it is not
        // destroyed twice.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        // Advances the paused main looper by 300 ms of its own clock, which also runs tasks posted
        // with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs the main looper until the condition holds, or fails after 10 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses the real clock rather than the looper's, so work on other threads has
        // real time to finish. Each round advances the looper 300 ms and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the wait fails the test.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * What was logged under the tag, oldest first.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The params of each call of funName that reached the game since the test started.
     */
    protected List<String> gameCalls(String funName) {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.getScripts();
        List<String> params = new ArrayList<>();
        // The prefix ends at the comma. Substring skips one more character and drops the last two.
        // For CallGameFunc("sendStep","1001"), the prefix is 24 characters long, so substring(25,
        // 29) leaves 1001. Escaped quotes and slashes are then unescaped.
        String prefix = "CallGameFunc(\"" + funName + "\",";
        // Starts at mark, so only scripts sent after startGame are read.
        for (String script : scripts.subList(mark, scripts.size())) {
            if (script.startsWith(prefix)) {
                params.add(script.substring(prefix.length() + 1, script.length() - 2).replace("\\\"", "\"").replace("\\/", "/"));
            }
        }
        return params;
    }
}
