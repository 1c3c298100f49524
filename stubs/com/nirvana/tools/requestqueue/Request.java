/*
 * Stand-in for the carrier login SDK's request-queue Request (no queue runs it).
 */
package com.nirvana.tools.requestqueue;

import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public abstract class Request<T> {
    public Request(Callback<T> callback, TimeoutCallable<T> callable, ThreadStrategy threadStrategy,
            ExecuteStrategy executeStrategy, CallbackStrategy callbackStrategy, long timeout, Class<T> resultClass) {
    }

    public abstract String getKey();
}
