/*
 * Stand-in for the QQ SDK's UiError (com.tencent.tauth), which no registry here serves. Its callers read the
 * detail as field errorDetail.
 */
package com.tencent.tauth;

public class UiError {
    /** The error's detail. */
    public String errorDetail;
}
