/*
 * Stand-in for the carrier login SDK's request-queue TimeoutResponse.
 */
package com.nirvana.tools.requestqueue;

public class TimeoutResponse {
    public TimeoutResponse(boolean isAsync) {
    }
}
