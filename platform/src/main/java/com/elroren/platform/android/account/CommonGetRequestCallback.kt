/*
 * Turns the SDK's common-request response into a Result that carries its JSON data, or an
 * Exception on failure.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.response.CommonRequestResponse
import org.json.JSONObject

internal class CommonGetRequestCallback(
    private val complete: (Result<JSONObject>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : AbsApiCall<CommonRequestResponse>() {
    override fun onResponse(response: CommonRequestResponse?) {
        // Success needs both the success flag and non-null data, so a successful response without
        // data falls through to the failure branches.
        if (response?.success == true && response.data != null) {
            complete(Result.success(response.data))
            return
        }
        // A null response gets a fixed empty-response message, so gateway.errorMessage here only
        // receives non-null responses.
        if (response == null) {
            complete(
                Result.failure(
                    Exception("请求失败: 响应为空"),
                ),
            )
        } else {
            complete(Result.failure(Exception(gateway.errorMessage(response, "请求失败"))))
        }
    }
}
