/*
 * Process-wide holder that the game fills; each value stays null or 0 until set.
 */
package com.ixriza.sdk.user.base.securitypwd

/** 游戏提供的安全密码令牌、服务器编号和付费等级，随绑定请求发送 */
class SecurityPwdManager private constructor() {
    var securityPwdToken: String? = null
    var gameServerId: String? = null
    var gameVipLevel: Int = 0
    /**
     * True only when a non-empty token is set.
     */
    val isUserEnableSecurityPwd: Boolean get() = !securityPwdToken.isNullOrEmpty()

    companion object {
        @JvmStatic
        val instance = SecurityPwdManager()
    }
}
