/*
 * Routes purchase requests from the game to whichever registered provider implements the matching
 * payment interface. Each entry point reads the registry from ThirdPartyManager and walks it in
 * SparseArray index order. It hands the request to the first match through UIThread.runDelayed,
 * then stops. Provider results come back through an IPaymentListener. The listener re-posts them
 * with UIThread.runGameThread, and nativeOnPayResult passes them to the game as a string through
 * ExecuteGameFunc.SDKCall. Consume and query calls go through the same lookup but report nothing
 * back.
 */
package com.valtano.payment;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

public final class PaymentManager {
	private final static String TAG = PaymentManager.class.getSimpleName();
	
	/**
	 * Result codes 0, 1 and 2. nativeOnPayResult forwards whatever int a provider reports,
	 * unchanged.
	 */
	public final static int PayOrder_Result_OK = 0;
	public final static int PayOrder_Result_Failed = 1;
	public final static int PayOrder_Result_Cancelled = 2;
	
	private static PaymentManager mPaymentManager;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards. The class
	 * has no instance fields, and every other method is static.
	 */
	public static PaymentManager getInstance(){
		if (mPaymentManager == null){
			mPaymentManager = new PaymentManager();
		}	
		return mPaymentManager;
	}
	
	/**
	 * Only the first IPayable in registry order gets the purchase. If none is registered, the call
	 * does nothing and the game never receives a result.
	 */
	public static void payByProvider(final BuyInfo buyInfo) {
		try {
			// A null buyInfo throws here and is caught below, so no result is sent.
			Log.d(TAG, " price:" + buyInfo.productPrice + " notifyurl:" + buyInfo.notifyurl + buyInfo.productName);
			final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
			for (int i=0; i<allThirdPartys.size(); i++) {
				final IThirdParty party = allThirdPartys.valueAt(i);
				if (party instanceof IPayable) {
					final IPayable pay = (IPayable) party;
					// The provider call is deferred, so this method returns before pay runs. Any
					// exception thrown inside pay is not caught by this try.
					UIThread.runDelayed(new Runnable() {
						@Override
						public void run() {
							pay.pay(buyInfo, new IPaymentListener() {
								@Override
								public void onPaymentFinished(final int result) {
									// The result is re-posted through runGameThread before it
									// reaches the game. For example, result 2 arrives as
									// SDKCall("nativeOnPayResult", "2").
									UIThread.runGameThread(new Runnable() {
										@Override
										public void run() {
											Log.d(TAG, "nativeOnPayResult: result:" + result);
											nativeOnPayResult(result);
										}
									});
								}
							});
						}
					}, 100);
					// Returning here stops the scan, so a second provider never receives the same
					// purchase.
					return;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	
	/**
	 * Builds the BuyInfo inside a deferred runnable, then defers again for the provider call. That
	 * makes two runDelayed hops before customPay runs. payType is passed through unchanged for the
	 * provider to interpret.
	 */
	public static void CustomPay(final String payType,final String appuserid, final int waresid,final float iprice,final String cporderid,final String notifyurl,final String paykey,final String productName,final String value,final String serverIP){
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				final BuyInfo buyInfo=new BuyInfo();
				buyInfo.orderId=cporderid;
				buyInfo.productPrice=iprice;
				buyInfo.notifyurl=notifyurl;
				buyInfo.waresid=waresid;
				buyInfo.playerId=appuserid;
				buyInfo.productName=productName;
				buyInfo.paykey=paykey;
				buyInfo.value=value;
				buyInfo.serverIP=serverIP;
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof ICustomPayable) {
							final ICustomPayable pay = (ICustomPayable) party;
							UIThread.runDelayed(new Runnable() {
								@Override
								public void run() {
									pay.customPay(payType,buyInfo, new IPaymentListener() {
										@Override
										public void onPaymentFinished(final int result) {
											UIThread.runGameThread(new Runnable() {
												@Override
												public void run() {
													Log.d(TAG, "nativeOnPayResult: result:" + result);
													nativeOnPayResult(result);
												}
											});
										}
									});
								}
							}, 100);
							return;
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}
	
	/**
	 * Same flow as payByProvider, but it matches IGooglePayable. A party implementing both
	 * interfaces can be reached through either method.
	 */
	public static void googlePay(final BuyInfo buyInfo) {
		try {
			Log.d(TAG, " price:" + buyInfo.productPrice + " notifyurl:" + buyInfo.notifyurl + buyInfo.productName);
			final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
			for (int i=0; i<allThirdPartys.size(); i++) {
				final IThirdParty party = allThirdPartys.valueAt(i);
				if (party instanceof IGooglePayable) {
					final IGooglePayable pay = (IGooglePayable) party;
					UIThread.runDelayed(new Runnable() {
						@Override
						public void run() {
							pay.pay(buyInfo, new IPaymentListener() {
								@Override
								public void onPaymentFinished(final int result) {
									UIThread.runGameThread(new Runnable() {
										@Override
										public void run() {
											Log.d(TAG, "nativeOnPayResult: result:" + result);
											nativeOnPayResult(result);
										}
									});
								}
							});
						}
					}, 100);
					return;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Hands the token to the first IGooglePayable. No listener is attached, so nothing is reported
	 * back to the game.
	 */
	public static void consumePay(final String purchaseToken) {
		try {
			final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
			for (int i=0; i<allThirdPartys.size(); i++) {
				final IThirdParty party = allThirdPartys.valueAt(i);
				if (party instanceof IGooglePayable) {
					final IGooglePayable pay = (IGooglePayable) party;
					UIThread.runDelayed(new Runnable() {
						@Override
						public void run() {
							pay.consumePay(purchaseToken);
						}
					}, 100);
					return;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Asks the first IGooglePayable to query purchases. Any outcome is up to the provider, because
	 * this method sends no result.
	 */
	public static void queryPay() {
		try {
			final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
			for (int i=0; i<allThirdPartys.size(); i++) {
				final IThirdParty party = allThirdPartys.valueAt(i);
				if (party instanceof IGooglePayable) {
					final IGooglePayable pay = (IGooglePayable) party;
					UIThread.runDelayed(new Runnable() {
						@Override
						public void run() {
							pay.queryPay();
						}
					}, 100);
					return;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Sends the code as a decimal string; for example, 0 becomes "0".
	 */
	private static void nativeOnPayResult(int result){
		ExecuteGameFunc.SDKCall("nativeOnPayResult",Integer.toString(result));
	}
}
