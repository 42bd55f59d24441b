/*
 * Declares a provider that starts, consumes and queries store purchases.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

public interface IGooglePayable extends IThirdParty{
	public void pay(BuyInfo buyInfo, IPaymentListener listener);
	
	public void consumePay(String purchaseToken);
	
	public void queryPay();
}
