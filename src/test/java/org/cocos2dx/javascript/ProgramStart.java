package org.cocos2dx.javascript;

import com.base.activity.CallNativeJava;

import org.junit.Test;

import channel.server.ChannelServer;

/**
 * The README's start: the application and AppActivity under Robolectric with the channel server
 * stand-in on 127.0.0.1, making the game's first calls; each call that reaches the game is
 * printed as "[game] CallGameFunc(...)". Run with mvn test -Dtest=ProgramStart.
 */
public class ProgramStart extends GameTestBase {
    @Test
    public void start() throws Exception {
        ChannelServer server = new ChannelServer(ChannelServer.PORT).start();
        try {
            System.out.println("== " + activity.getApplication().getClass().getName() + " / " + activity.getClass().getName()
                    + ", channel " + CallNativeJava.getChannelName() + ", scene " + CallNativeJava.GetSceneInfo());
            common.SDKInit();
            common.doLogin();
            waitFor(() -> !gameCalls("OnLoginResult").isEmpty());
            common.submitExtraData("{\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":1,\"serverID\":\"1\",\"serverName\":\"S1\",\"roleMoney\":0}");
            common.pay("r1", 1, 6f, "order-1", "", "", "gems", "", "");
            for (int i = 0; i < 10; i++) {
                waitFor(() -> true);
                Thread.sleep(100);
                idle();
            }
        } finally {
            server.stop();
        }
    }
}
