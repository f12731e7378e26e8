/*
 * Turns the callback-based Douyin and Lark sign-on managers into suspend functions that return an
 * authorization code inside a Result. authorize picks a provider from the login type, while
 * authorizeLark lets callers pass an app id and scopes to the Lark flow. Each flow suspends until
 * its manager calls back. It then resumes with either the code or a ThirdPartyAuthException
 * failure. If the coroutine is cancelled first, it asks the manager to drop the pending request.
 */
package com.elroren.core.platform.sso

import android.app.Activity
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.sso.DouYinSSOManager
import com.elroren.sso.LarkSSOManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object ThirdPartySsoClient {
    /**
     * Douyin error code treated as the user cancelling, which selects a separate failure message.
     */
    private const val DOUYIN_CANCEL_ERROR_CODE = -2

    /**
     * Feishu maps to the Lark flow with no app id and empty scopes, relying on the defaults of
     * authorizeLarkInternal.
     */
    suspend fun authorize(activity: Activity, type: ThirdPartyLoginType): Result<String> {
        return when (type) {
            ThirdPartyLoginType.Douyin -> authorizeDouyin(activity)
            ThirdPartyLoginType.Feishu -> authorizeLarkInternal(activity)
        }
    }

    suspend fun authorizeLark(activity: Activity, appId: String, scopes: List<String>): Result<String> {
        return authorizeLarkInternal(activity, appId, scopes)
    }

    // Auth failures are delivered as a failed Result rather than thrown.
    private suspend fun authorizeDouyin(activity: Activity): Result<String> {
        return suspendCancellableCoroutine { cont ->
            DouYinSSOManager.startAuth(activity, object : DouYinSSOManager.AuthCallback {
                override fun onSuccess(authCode: String?, errCode: Int?) {
                    // Skips resuming if the coroutine was already cancelled or resumed, so a late
                    // callback has no effect.
                    if (!cont.isActive) {
                        return
                    }
                    // A success callback with a null or blank code still becomes a failure,
                    // keeping errCode for the caller.
                    if (authCode.isNullOrBlank()) {
                        cont.resume(Result.failure(ThirdPartyAuthException(errCode, "抖音授权码为空")))
                    } else {
                        cont.resume(Result.success(authCode))
                    }
                }

                override fun onError(errCode: Int?) {
                    if (!cont.isActive) {
                        return
                    }
                    // For example, errCode -2 yields the cancellation message, and any other or
                    // null code yields the generic failure message.
                    val message = if (errCode == DOUYIN_CANCEL_ERROR_CODE) {
                        "用户取消授权"
                    } else {
                        "抖音授权失败"
                    }
                    cont.resume(Result.failure(ThirdPartyAuthException(errCode, message)))
                }
            })
            // Registered after startAuth, so cancelling the caller tells the manager to discard
            // the pending authorization.
            cont.invokeOnCancellation {
                DouYinSSOManager.cancelPendingAuth()
            }
        }
    }

    private suspend fun authorizeLarkInternal(
        activity: Activity,
        appId: String? = null,
        scopes: List<String> = emptyList(),
    ): Result<String> {
        return suspendCancellableCoroutine { cont ->
            LarkSSOManager.startAuth(activity, ArrayList(scopes), appId, object : LarkSSOManager.AuthCallback {
                override fun onSuccess(code: String?) {
                    if (!cont.isActive) {
                        return
                    }
                    if (code.isNullOrBlank()) {
                        cont.resume(Result.failure(ThirdPartyAuthException(message = "飞书授权码为空")))
                    } else {
                        cont.resume(Result.success(code))
                    }
                }

                override fun onError(error: String?) {
                    if (!cont.isActive) {
                        return
                    }
                    // Uses the provider's error text when present, otherwise a fixed fallback
                    // message, and attaches no error code.
                    cont.resume(Result.failure(ThirdPartyAuthException(message = error ?: "飞书授权失败")))
                }
            })
            cont.invokeOnCancellation {
                LarkSSOManager.cancelPendingAuth()
            }
        }
    }
}
