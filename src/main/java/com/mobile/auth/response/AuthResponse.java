/*
 * Base response for gateway authentication: it holds a success flag and a token set after
 * construction, plus an appId and appSecret fixed when it is built. Each accessor wraps its work
 * in a try/catch that hands any Throwable to ExceptionProcessor. On failure it falls back to false
 * or null, and a second handler covers failures inside the first. Subclasses provide vendor
 * settings keyed by int through getVendorConfigs.
 */
package com.mobile.auth.response;

import android.util.SparseArray;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.model.VendorConfig;
import com.nirvana.tools.requestqueue.TimeoutResponse;

public abstract class AuthResponse extends TimeoutResponse 
{
	private boolean success;
	private String token;
	private String appId;
	private String appSecret;
	/**
	 * isAsync goes to TimeoutResponse; the credentials are kept unchanged for the getters below.
	 */
	public AuthResponse(boolean isAsync,String appId,String appSecret)
	{
		super(isAsync);
		this.appId = appId;
		this.appSecret = appSecret;
	}
	public void setToken(String token)
	{
		try
		{
			this.token = token;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
	}
	public void setSuccess(boolean b)
	{
		try
		{
			success = b;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
	}
	
	public boolean getSuccess()
	{
		try
		{
			return success;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
		return false;
	}
	public String getToken()
	{
		try
		{
			// A token that was never set is returned as an empty string, not null.
			return token==null?"":token;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
		return null;
	}
	public String getAppId()
	{
		try
		{
			return appId;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
		return null;
	}
	public String getAppSecret()
	{
		try
		{
			return appSecret;
		}
		catch(Throwable t)
		{
			try
			{
				ExceptionProcessor.processException(t);
			}
			catch(Throwable t2)
			{
				ExceptionProcessor.processException(t2);
			}
		}
		return null;
	}
	/**
	 * Each subclass supplies its own vendor configurations, mapped from int keys in a SparseArray.
	 */
	public abstract SparseArray<VendorConfig> getVendorConfigs();
}
