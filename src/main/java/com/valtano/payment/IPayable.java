/*
 * Declares a provider that takes a plain purchase with a listener.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

public interface IPayable extends IThirdParty{
	public void pay(BuyInfo buyInfo, IPaymentListener listener);
}
