package com.elroren.domain.auth

/**
 * 切换账号时登录态已过期。
 */
class AccountSwitchSessionExpiredException(
    cause: Throwable,
) : IllegalStateException("登录态已过期", cause)
