/*
 * Callback that a payment provider calls with an integer result.
 */
package com.valtano.payment;

public interface IPaymentListener {
	public void onPaymentFinished(int result);
}
