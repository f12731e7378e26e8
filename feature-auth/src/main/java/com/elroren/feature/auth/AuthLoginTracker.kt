/*
 * Declares the reporting hooks a login flow calls; two have empty default bodies, so implementers
 * may skip them, while the others must be overridden.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.UserInfo

interface AuthLoginTracker {
    /**
     * Every argument defaults to null, so callers can name just the values they want to pass.
     */
    fun updateLoginParams(
        method: String? = null,
        isNew: Boolean? = null,
        type: String? = null,
    )

    fun reportLoginShow()

    fun reportAuthenticatedUser(userInfo: UserInfo) {}

    /**
     * Only actionType is required; omitted extras default to null.
     */
    fun reportLoginAction(
        actionType: String,
        component: String? = null,
        componentType: String? = null,
        componentTitle: String? = null,
        loginMethodOverride: String? = null,
        loginTypeOverride: String? = null,
        errorCode: String? = null,
    )

    fun resetLoginParams()

    fun reportPhoneLoginPageRender(
        phoneFlow: AuthPhoneFlow,
        brandHeaderRendered: Boolean,
    ) {}

    fun reportAccountLoginVisualDiagnostics(
        field: String,
        haloPaint: String,
        haloInsetDp: Float,
        haloStrokeDp: Float,
        haloAlpha: Float,
        innerBorderDp: Float,
        titleFontSizeSp: Float,
        accountPrefixFontSizeSp: Float,
        accountPrefixFontWeight: Int,
    )
}
