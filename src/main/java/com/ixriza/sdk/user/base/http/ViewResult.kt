/*
 * The three states a page reacts to: a request began, succeeded with optional data, or failed with
 * a message that may be null.
 */
package com.ixriza.sdk.user.base.http

/** 页面观察的请求状态 */
sealed class ViewResult {
    object Begin : ViewResult()
    class Success(val data: Any? = null) : ViewResult()
    class Error(val errorMsg: String?) : ViewResult()
}
