/*
 * Wraps a GET request to a given path as a function of a completion callback that yields a
 * JSONObject.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.impl.CommonRequestImpl
import org.json.JSONObject

internal class CommonGetRequestAction(
    private val path: String,
    private val gateway: AndroidCozeAccountGateway,
) : (((Result<JSONObject>) -> Unit) -> Unit) {
    override fun invoke(complete: (Result<JSONObject>) -> Unit) {
        // No query parameters are sent because the map is new and empty; CommonGetRequestCallback
        // turns the reply into a Result.
        CommonRequestImpl.instance().doCommonGetRequestWithPath(
            path,
            HashMap<String, Any?>(),
            CommonGetRequestCallback(complete, gateway),
        )
    }
}
