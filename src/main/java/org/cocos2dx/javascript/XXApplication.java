/*
 * Application subclass that creates the CallNativeJava instance before base initialization, then
 * sets two GlobalConfig flags once super.onCreate has run.
 */
package org.cocos2dx.javascript;

import com.base.ApplicationBase;
import com.base.GlobalConfig;
import com.base.activity.CallNativeJava;

public class XXApplication extends ApplicationBase {
    
    @Override
    public void onCreate() {
    	 CallNativeJava.Instance();
    	 
    	super.onCreate();
    	
    	GlobalConfig.mbFullScene = false;
    	GlobalConfig.sensorCallGame = true;
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    
}
