/*
 * Implements AuthLoginTracker with empty bodies, so every report, reset and update call returns
 * without any effect. It can be passed wherever a tracker is required but nothing should be
 * recorded.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.UserInfo

/**
 * Tracker that records nothing.
 */
object NoopAuthLoginTracker : AuthLoginTracker {
    override fun reportAccountLoginVisualDiagnostics(
        field: String,
        haloPaint: String,
        haloInsetDp: Float,
        haloStrokeDp: Float,
        haloAlpha: Float,
        innerBorderDp: Float,
        titleFontSizeSp: Float,
        accountPrefixFontSizeSp: Float,
        accountPrefixFontWeight: Int,
    ) {
    }

    override fun reportAuthenticatedUser(userInfo: UserInfo) {
    }

    override fun reportLoginAction(
        actionType: String,
        component: String?,
        componentType: String?,
        componentTitle: String?,
        loginMethodOverride: String?,
        loginTypeOverride: String?,
        errorCode: String?,
    ) {
    }

    override fun reportLoginShow() {
    }

    override fun resetLoginParams() {
    }

    /**
     * Null arguments and repeated calls are accepted and ignored, and no state is kept between
     * calls.
     */
    override fun updateLoginParams(method: String?, isNew: Boolean?, type: String?) {
    }
}
