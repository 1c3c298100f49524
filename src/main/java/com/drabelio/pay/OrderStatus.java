package com.drabelio.pay;

/**
 * A pay order as the server answers it (reply 127): status below 0 is a refusal (its text is in
 * Common.error); otherwise the order number, the goods and the amount that ShopView.doQuickPay
 * hands to the pay SDK.
 */
public class OrderStatus {
	public int status;
	public String orderNo;
	public String goodsName;
	public double amount;
}
