/*
 * Stand-in for the carrier login SDK's request-queue TimeoutCallable (a type only: no queue calls it).
 */
package com.nirvana.tools.requestqueue;

public interface TimeoutCallable<T> {
}
