/*
 * Runs an SSO login that exchanges an auth code for a session, passing platform type, name and
 * extra parameters, and reports the outcome through SsoLoginCallback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.impl.BDAccountPlatformImpl

internal class SsoLoginRequest(
    private val platformType: String,
    private val platformName: String,
    private val authCode: String,
    private val extraParams: Map<String, String>,
    private val gateway: AndroidCozeAccountGateway,
    private val fallbackError: String,
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        try {
            // Fetching the instance inside the try means that an exception thrown here, or thrown
            // synchronously by the login call, becomes a failed Result rather than escaping
            // invoke.
            val impl = BDAccountPlatformImpl.instance()
            // extraParams is copied into a new HashMap, so the map handed to the SDK is separate
            // from the caller's map.
            impl.ssoWithAuthCodeLogin(
                platformType,
                platformName,
                authCode,
                0L,
                HashMap(extraParams),
                SsoLoginCallback(complete, gateway, fallbackError),
            )
        } catch (error: Exception) {
            complete(Result.failure(error))
        }
    }
}
