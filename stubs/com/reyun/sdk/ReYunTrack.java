/*
 * Stand-in for ReYun's ReYunTrack analytics: it records and sends nothing.
 */
package com.reyun.sdk;

public class ReYunTrack {
    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
    }
}
