/*
 * Forwards a named game function call with string parameters to the registered IExecuteCB. Calls
 * made before registration are dropped, and exceptions thrown by the callback are printed instead
 * of being propagated.
 */
package com.draralia.utils;

public class ExecuteGameFunc {
	
	private static IExecuteCB  mHandle = null;
	
	public static void setExecuteCallBack(IExecuteCB func)
	{
		mHandle = func; 
	}

	public static void SDKCall(String FunName,String params)
	{
		Call(FunName, params);
	}
	
	protected static void Call(String FunName,String params)
	{
		try
		{
			if (mHandle != null)
			{
				mHandle.CallGameFunc(FunName, params);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
