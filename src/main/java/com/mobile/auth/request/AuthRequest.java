/*
 * Queues gateway authentication work that yields an AuthResult, run under fixed thread, execute
 * and callback strategies with a caller-given timeout.
 */
package com.mobile.auth.request;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.response.AuthResult;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.Request;
import com.nirvana.tools.requestqueue.TimeoutCallable;
import com.nirvana.tools.requestqueue.strategy.CallbackStrategy;
import com.nirvana.tools.requestqueue.strategy.ExecuteStrategy;
import com.nirvana.tools.requestqueue.strategy.ThreadStrategy;

public class AuthRequest extends Request<AuthResult> {
	private static final String className = AuthRequest.class.getName();

	public AuthRequest(Callback<AuthResult> callback,
			TimeoutCallable<AuthResult> callable, long timeout,
			Class<AuthResult> cls) {
		// The strategies are fixed here; callers choose only the callback, the callable, the
		// timeout and the result class.
		super(callback, callable, ThreadStrategy.THREAD,
				ExecuteStrategy.USE_PREV, CallbackStrategy.COVER, timeout, cls);
	}

	@Override
	public String getKey() {
		try {
			return className;
		} catch (Throwable e) {
			try {
				ExceptionProcessor.processException(e);
				return null;
			} catch (Throwable e1) {
				ExceptionProcessor.processException(e1);
			}
			return null;
		}
	}
}
