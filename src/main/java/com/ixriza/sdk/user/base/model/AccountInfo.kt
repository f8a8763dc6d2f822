package com.ixriza.sdk.user.base.model

/** 服务器返回的账号 */
data class AccountInfo(val userId: String? = null, val token: String? = null)
