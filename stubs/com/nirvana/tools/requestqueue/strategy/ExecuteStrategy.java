/*
 * Stand-in for the carrier login SDK's request-queue ExecuteStrategy.
 */
package com.nirvana.tools.requestqueue.strategy;

public enum ExecuteStrategy {
    USE_PREV
}
