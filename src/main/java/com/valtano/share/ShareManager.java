/*
 * Forwards share requests and share-platform settings from the game to every registered provider
 * that implements IShare or IShareUmeng. Each public method defers its work with
 * UIThread.runDelayed. Inside that runnable it reads the ThirdPartyManager registry and calls each
 * matching provider in SparseArray index order. Unlike payment there is no early return, so with
 * several matching providers the game can receive several callbacks. Share callbacks are re-posted
 * with UIThread.runGameThread and sent to the game by nativeOnShare. Exceptions thrown during the
 * scan are logged and swallowed.
 */
package com.valtano.share;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

public final class ShareManager {

	private final static String TAG = ShareManager.class.getSimpleName();
	/**
	 * Calls shareText on every IShare provider. Each one gets its own listener, so two providers
	 * can produce two results.
	 */
	public static void shareText(final String text, final String platform) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// The registry is read when the runnable runs, not when shareText is called. A
					// provider registered in between is therefore included.
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShare) {
							((IShare) party).shareText(text, platform, new IShareListener() {
								
								@Override
								public void onShare(final int code, final String data) {
									// The code and data are re-posted to the game-thread runner
									// before nativeOnShare sends the result.
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
									
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/**
	 * Same fan-out as shareText, passing the url, title and desc to each IShare provider.
	 */
	public static void shareUrl(final String url, final String title, final String desc, final String platform) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShare) {
							((IShare) party).shareUrl(url, title, desc, platform, new IShareListener() {
								
								@Override
								public void onShare(final int code, final String data) {
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
									
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/**
	 * Same fan-out, passing the local path and the imageUrl through as given. This layer does not
	 * choose between them.
	 */
	public static void shareImage(final String path, final String imageUrl, final String platform) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShare) {
							((IShare) party).shareImage(path, imageUrl, platform, new IShareListener() {
								
								@Override
								public void onShare(final int code, final String data) {
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}
	
	/**
	 * Targets IShareUmeng providers instead of IShare. platformFlag is passed through as given for
	 * the provider to interpret.
	 */
	public static void directShareText(final String platformFlag, final String text, final String path) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).directShareText(platformFlag, text, path, new IShareListener() {
								
								@Override
								public void onShare(final int code, final String data) {
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
									
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/**
	 * Same as directShareText, adding the url and title for each IShareUmeng provider.
	 */
	public static void directShareUrl(final String platformFlag, final String url, final String title, final String text, final String path) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).directShareUrl(platformFlag, url, title, text, path, new IShareListener() {
								
								@Override
								public void onShare(final int code, final String data) {
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/**
	 * Same dispatch as directShareUrl but for images. Results reach the game through nativeOnShare
	 * like the other share calls.
	 */
	public static void directShareImage(final String platformFlag, final String url, final String text, final String path) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i = 0; i < allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).directShareImage(platformFlag, url, text, path, new IShareListener() {

								@Override
								public void onShare(final int code, final String data) {
									UIThread.runGameThread(new Runnable() {

										@Override
										public void run() {
											nativeOnShare(code, data);
										}
									});
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}
	/**
	 * The path is logged at error level before deferral. No listener is passed, so this call never
	 * triggers nativeOnShare.
	 */
	public static void directShareImageForUnity(final String platformFlag, final String path) {
		Log.e(TAG, path);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i = 0; i < allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).directShareImageForUnity(platformFlag, path);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}
	

	/**
	 * Passes the id and secret to every IShareUmeng provider. It is deferred like the share calls
	 * and reports no result.
	 */
	public static void setWeixin(final String WEIXIN_APP_ID, final String WEIXIN_APP_SECRET) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/**
	 * Same configuration pass-through as setWeixin, using the id and key.
	 */
	public static void setQQZone(final String QQZONE_APP_ID, final String QQZONE_APP_KEY) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).setQQZone(QQZONE_APP_ID, QQZONE_APP_KEY);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}
	
	/**
	 * Same configuration pass-through, using the key and secret.
	 */
	public static void setSinaWeibo(final String WEIBO_APP_KEY, final String WEIBO_APP_SECRET) {
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
					for (int i=0; i<allThirdPartys.size(); i++) {
						final IThirdParty party = allThirdPartys.valueAt(i);
						if (party instanceof IShareUmeng) {
							((IShareUmeng) party).setSinaWeibo(WEIBO_APP_KEY, WEIBO_APP_SECRET);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}, 100);
	}

	/******************以下函数为引擎回调的native函数***********************/
	private static void nativeOnShare(int result,String data) {
		// Sends the code as a decimal string under "nativeOnUmengResult", for example 1 becomes
		// "1". A failure in SDKCall is logged at debug level and dropped.
		try {
			ExecuteGameFunc.SDKCall("nativeOnUmengResult", Integer.toString(result));
		} catch (Exception e) {
			Log.d(TAG, "nativeOnUmengResult: Error:" + e.getMessage());
		}
	}
	
	/**
	 * Maps a ShareResult to a "UMengShareResult" message. Cancel always sends "fail|Cancel Share",
	 * while fail appends emsg, so "timeout" gives "fail|timeout". Any other value sends nothing,
	 * and a null rec throws from the switch.
	 */
	public static void NativeOnShare(ShareResult rec,String emsg){
		switch(rec){
		case success:
			ExecuteGameFunc.SDKCall("UMengShareResult", "success");
			break;
		case cancel:
			ExecuteGameFunc.SDKCall("UMengShareResult", "fail|Cancel Share");
			break;
		case fail:
			ExecuteGameFunc.SDKCall("UMengShareResult", "fail|"+emsg);
			break;
		default:
			break;
		}
	}
}
