// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayResult: the outcomes an
// outer app is told (pay process success, cancel or failure, create failure, query-token error, SDK version error).
// Their values are in no file and nothing turns on them: each pair carries its own name; the result is that name.
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.util.Pair

object CJOuterPayResult {
    @JvmField
    val CJ_PAY_PROCESS_SUCCESS = named("CJ_PAY_PROCESS_SUCCESS")

    @JvmField
    val CJ_PAY_PROCESS_CANCEL = named("CJ_PAY_PROCESS_CANCEL")

    @JvmField
    val CJ_PAY_PROCESS_FAILED = named("CJ_PAY_PROCESS_FAILED")

    @JvmField
    val CJ_PAY_CREATE_FAILED = named("CJ_PAY_CREATE_FAILED")

    @JvmField
    val CJ_PAY_PARAMS_QUERY_TOKEN_ERROR = named("CJ_PAY_PARAMS_QUERY_TOKEN_ERROR")

    @JvmField
    val CJ_PAY_SDK_VERSION_ERROR = named("CJ_PAY_SDK_VERSION_ERROR")

    private fun named(name: String) = Pair(name, name)

    @JvmStatic
    fun getResult(result: Pair<String, String>?): String? = result?.first
}
