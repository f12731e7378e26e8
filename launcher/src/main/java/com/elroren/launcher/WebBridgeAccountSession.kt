/*
 * Merges user info from the web bridge into an account session and marks it logged in. An update
 * that is not authoritative is ignored when it names a different user.
 */
package com.elroren.launcher

import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.account.CozeAccountSession

internal fun CozeAccountSession.withWebBridgeUserInfo(
    userInfo: UserInfo?,
    authoritative: Boolean = false,
): CozeAccountSession {
    if (userInfo == null) return this

    // A blank id on either side never counts as a different account.
    val accountChanged = userId.isNotBlank() &&
        userInfo.userId.isNotBlank() &&
        userId != userInfo.userId
    if (!authoritative && accountChanged) return this
    // Authoritative info starts from a fresh logged-out session that keeps only the login method.
    // Blank incoming fields then fall back to that fresh session rather than to this one.
    val sessionBase = if (authoritative) {
        CozeAccountSession(isLogin = false, lastLoginMethod = lastLoginMethod)
    } else {
        this
    }

    return sessionBase.copy(
        isLogin = true,
        userId = userInfo.userId.ifBlank { sessionBase.userId },
        name = userInfo.name.ifBlank { sessionBase.name },
        userName = userInfo.userName.ifBlank { sessionBase.userName },
        avatarUrl = userInfo.avatarUrl.ifBlank { sessionBase.avatarUrl },
        accountId = userInfo.accountId.ifBlank { sessionBase.accountId },
    )
}
