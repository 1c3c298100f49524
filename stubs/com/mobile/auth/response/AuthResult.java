/*
 * Stand-in for the carrier login SDK's AuthResult (a type only: nothing requests a carrier login).
 */
package com.mobile.auth.response;

public class AuthResult {
}
