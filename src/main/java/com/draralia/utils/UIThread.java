/*
 * init must run on the main thread, because new Handler() binds to the calling thread's looper,
 * and run posts to that handler. run throws if init has not been called or release has run.
 * runDelayed and runGameThread delegate to the registered IRunGameThread and do nothing in that
 * state.
 */
package com.draralia.utils;

import android.os.Handler;

public class UIThread {

    private static IRunGameThread sHandler;
    private static Handler sMainHandler;
    public static void init(IRunGameThread handler)
    {
    	sHandler = handler;
    	sMainHandler = new Handler();
    }
    
    public  static  void  run(Runnable  runnable){
    	
    	if (sHandler == null)
    	{
    		throw new RuntimeException("please frist call init in Main thread");
    	}
    	if (runnable != null)
    	{
    		sMainHandler.post(runnable);
    	}
    }
    
    public static  void  release(){
    	sHandler = null;
    	sMainHandler = null;
    }
    
    public static void runDelayed(Runnable runnable, long delayMillis) {
    	if (sHandler != null)
    	{
    		sHandler.RunAndroidThread(runnable, delayMillis);
    	}
    }
    
    public static void runGameThread(Runnable runnable) {
    	if (sHandler != null)
    	{
    		sHandler.RunGameThread(runnable);
    	}
    }
}
