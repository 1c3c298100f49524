/*
 * Stand-in for the carrier login SDK's request-queue Callback (a type only: no queue calls it).
 */
package com.nirvana.tools.requestqueue;

public interface Callback<T> {
}
