/*
 * Stand-in for the carrier login SDK's VendorConfig (a type only).
 */
package com.mobile.auth.gatewayauth.model;

public class VendorConfig {
}
