package org.cocos2dx.javascript;

import com.base.GameActivityBase;

/**
 * 游戏主界面 (the launcher activity).
 */
public class AppActivity extends GameActivityBase {
}
