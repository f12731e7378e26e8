/*
 * Keeps the in-memory fields of the current login flow: credential id, phone number, auth code,
 * login method and cached user info. reset returns all of them to their initial values.
 * maskedPhone prefers the number being entered over the cached profile's phone.
 */
package com.elroren.data.auth.session

import com.elroren.domain.auth.UserInfo

/**
 * 身份会话当前登录流程使用的可变身份字段。
 */
class AuthSessionState {
    var loginCredentialId: String? = null
    var currentPhoneNumber: String? = null
    var lastAuthCode: String? = null
    var lastLoginMethod: String = ""
    var cachedUserInfo: UserInfo? = null

    /**
     * For example, current number "13812345678" gives "138****5678". With no current number it
     * uses the cached maskedPhone. With neither it returns "".
     */
    fun maskedPhone(): String {
        val phone = currentPhoneNumber?.takeIf { it.isNotBlank() }
        if (phone != null) return formatMaskedPhone(phone)
        return cachedUserInfo?.maskedPhone.orEmpty().let(::formatMaskedPhone)
    }

    /**
     * Does nothing while nothing is cached.
     */
    fun updateCachedUserInfo(update: (UserInfo) -> UserInfo) {
        cachedUserInfo = cachedUserInfo?.let(update)
    }

    fun clearCachedUserInfo() {
        cachedUserInfo = null
    }

    fun reset() {
        loginCredentialId = null
        currentPhoneNumber = null
        lastAuthCode = null
        lastLoginMethod = ""
        cachedUserInfo = null
    }
}

internal fun formatMaskedPhone(phone: String): String {
    // Masks only strings exactly 11 characters long. It doesn't check for digits, and
    // already-masked or shorter values come back unchanged.
    if (phone.length != 11) return phone
    return phone.take(3) + "****" + phone.takeLast(4)
}
