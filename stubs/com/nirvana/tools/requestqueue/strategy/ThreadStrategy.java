/*
 * Stand-in for the carrier login SDK's request-queue ThreadStrategy.
 */
package com.nirvana.tools.requestqueue.strategy;

public enum ThreadStrategy {
    THREAD
}
