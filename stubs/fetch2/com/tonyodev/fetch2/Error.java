/*
 * Stand-in for the Fetch2 download library (not served here): why a download failed.
 */
package com.tonyodev.fetch2;

public enum Error {
    NONE, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, UNKNOWN_IO_ERROR
}
