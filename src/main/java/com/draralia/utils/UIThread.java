package com.draralia.utils;

import android.os.Handler;

public class UIThread {

    private static IRunGameThread sHandler;
    private static Handler s_hd;
    public static void init(IRunGameThread handler)
    {
    	sHandler = handler;
    	s_hd = new Handler();
    }
    
    public  static  void  run(Runnable  runnable){
    	
    	if (sHandler == null)
    	{
    		throw new RuntimeException("please frist call init in Main thread");
    	}
    	if (runnable != null)
    	{
    		s_hd.post(runnable);
    	}
    }
    
    public static  void  release(){
    	sHandler = null;
    	s_hd = null;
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
