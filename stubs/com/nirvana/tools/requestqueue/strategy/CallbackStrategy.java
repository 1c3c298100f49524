/*
 * Stand-in for the carrier login SDK's request-queue CallbackStrategy.
 */
package com.nirvana.tools.requestqueue.strategy;

public enum CallbackStrategy {
    COVER
}
