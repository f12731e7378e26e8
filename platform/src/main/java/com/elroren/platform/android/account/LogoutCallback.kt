/*
 * Maps a logout response to a Result for the completion function.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.LogoutApiResponse

internal class LogoutCallback(
    private val complete: (Result<Unit>) -> Unit,
) : AbsApiCall<LogoutApiResponse>() {
    override fun onResponse(response: LogoutApiResponse?) {
        // Both a null response and a false success flag fail. The message is the response's
        // errorMsg, or a logout-failure fallback when the response or its errorMsg is null.
        if (response?.success == true) {
            complete(Result.success(Unit))
        } else {
            val errorMsg = response?.errorMsg ?: "退出登录失败"
            complete(Result.failure(Exception(errorMsg)))
        }
    }
}
