/*
 * Callback that a share provider calls with a code and a data string.
 */
package com.valtano.share;

public interface IShareListener {
	public void onShare(int code, String data);
}
