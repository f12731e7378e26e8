/*
 * Adapts the one-key login authorize callback to a Result completion, so the token request reports
 * success or failure through a single lambda.
 */
package com.elroren.platform.android.account

import android.os.Bundle
import com.bytedance.sdk.account.platform.base.AuthorizeCallback
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse

internal class OneKeyLoginAuthorizeCallback(
    private val complete: (Result<Bundle>) -> Unit,
) : AuthorizeCallback {
    override fun onSuccess(bundle: Bundle) {
        complete(Result.success(bundle))
    }

    /**
     * A null platformErrorMsg falls back to a fixed text, so the failed Result always carries a
     * non-null message.
     */
    override fun onError(error: AuthorizeErrorResponse) {
        complete(
            Result.failure(
                Exception(error.platformErrorMsg ?: "一键登录授权失败")
            )
        )
    }
}
