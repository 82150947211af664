/*
 * A checked exception that keeps the underlying failure as its cause.
 */
package com.mileno.msg;

/**
 * 推送连接失败
 */
class UmeXMPPException extends Exception {

	private static final long serialVersionUID = 4182210736413955073L;

	UmeXMPPException(String message, Throwable cause) {
		super(message, cause);
	}
}
