/*
 * Adapts the one-key login callback for the phone-info fetch to a Result completion: the bundle
 * passes through on success, and errors become failures.
 */
package com.elroren.platform.android.account

import android.os.Bundle
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse

internal class OneKeyLoginPhoneCallback(
    private val complete: (Result<Bundle>) -> Unit,
) : AuthorizeCallback {
    override fun onSuccess(bundle: Bundle) {
        complete(Result.success(bundle))
    }

    /**
     * A null platformErrorMsg is replaced by a fixed phone-fetch failure text, which differs from
     * the token callback's fallback.
     */
    override fun onError(error: AuthorizeErrorResponse) {
        complete(
            Result.failure(
                Exception(error.platformErrorMsg ?: "一键登录取号失败")
            )
        )
    }
}
