package com.androidnetworking.error;

/** Stand-in for com.androidnetworking's error (the library is not served here). */
public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause.toString(), cause);
    }
}
