/*
 * Stand-in for the QuickGame SDK's customer-service page shown during login. The stand-in
 * QGFragmentManager shows no SDK pages, so this is a type only.
 */
package com.fenrotec.fragment.login;

public class CustomInLoginFragment {
}
