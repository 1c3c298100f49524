/*
 * Empty subclass: this package's activity inherits all behaviour from the parent activity.
 */
package com.lantenor.empireCn;

public class MainActivity extends com.lannerio.soc.hk.MainActivity
{
	
}
