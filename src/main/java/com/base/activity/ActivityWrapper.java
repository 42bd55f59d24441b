/*
 * Subclass of Cocos2dxActivity that adds no members of its own.
 */
package com.base.activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ActivityWrapper extends Cocos2dxActivity {
}
