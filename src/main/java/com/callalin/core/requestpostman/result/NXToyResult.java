/*
 * Plain holder of one request's outcome with public, mutable fields; NPAccount changes the session
 * only when errorCode is 0.
 */
package com.callalin.core.requestpostman.result;

/**
 * The answer to one request. errorCode 0 is success.
 */
public class NXToyResult {

    public int    requestTag;
    public int    errorCode;
    public String errorText;

    public NXToyResult(int requestTag, int errorCode, String errorText) {
        this.requestTag = requestTag;
        this.errorCode  = errorCode;
        this.errorText  = errorText;
    }
}
