/*
 * Stand-in for the Fetch2 download library (not served here).
 */
package com.tonyodev.fetch2.exception;

public class FetchException extends RuntimeException {
    public FetchException(String message) {
        super(message);
    }
}
