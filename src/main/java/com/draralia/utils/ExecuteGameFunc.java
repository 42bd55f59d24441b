package com.draralia.utils;

public class ExecuteGameFunc {
	
	private static IExecuteCB  mHandle = null;
	
	public static void setExecuteCallBack(IExecuteCB func)
	{
		mHandle = func; 
	}

	public static void SDKCall(String FunName,String parames)
	{
		Call(FunName, parames);
	}
	
	protected static void Call(String FunName,String parames)
	{
		try
		{
			if (mHandle != null)
			{
				mHandle.CallGameFunc(FunName, parames);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
