// Replacement for xUtils 2's HttpException (no registry here serves xUtils 2).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
