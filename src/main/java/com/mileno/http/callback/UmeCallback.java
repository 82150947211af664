/*
 * Receives a request's result: the typed response or an error message.
 */
package com.mileno.http.callback;

import com.mileno.data.s2c.S2cParamInf;

public interface UmeCallback<T extends S2cParamInf>{
	public void onSuccess(T t);
	public void onFail(String msg);
}
