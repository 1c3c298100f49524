/*
 * Stand-in for the carrier login SDK's ExceptionProcessor: it prints the exception.
 */
package com.mobile.auth.gatewayauth;

public class ExceptionProcessor {
    public static void processException(Throwable t) {
        t.printStackTrace();
    }
}
