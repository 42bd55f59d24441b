/*
 * Declares a payment provider that takes a caller-supplied pay type.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

public interface ICustomPayable extends IThirdParty{
	public void customPay(String payType, BuyInfo buyInfo, IPaymentListener listener);
}
