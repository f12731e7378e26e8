/*
 * Defines what a bridge method implements: a name, whether it must run on the main thread, and
 * realHandle, which finishes through resolve or reject. Shared constants give the result keys and
 * status codes. Error is a RuntimeException carrying a status code, message and optional JSON
 * data, and its subclasses fix the code for unregistered methods, invalid params and invalid
 * results.
 */
package com.bytedance.ai.bridge.core

import androidx.core.util.Consumer
import com.bytedance.ai.bridge.context.IAIBridgeContext
import com.google.gson.JsonObject

interface AIBridgeMethod {
    fun getName(): String

    /**
     * whether this method must run in main thread / [UI Thread](https://developer.android.com/reference/android/support/annotation/UiThread.html)
     *
     * @return true when this method must run in main thread.
     */
    fun mustRunInMain(): Boolean

    /**
     * Params may be null; the outcome is delivered by calling resolve with optional JSON or reject
     * with an Error, not by a return value.
     */
    fun realHandle(
        bridgeContext: IAIBridgeContext,
        params: JsonObject?,
        resolve: Consumer<JsonObject?>,
        reject: Consumer<Error>
    )

    companion object {
        const val PARAM_CODE = "code"
        const val PARAM_MSG = "msg"
        const val PARAM_DATA = "data"
        const val STATUS_FAILED = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_UNAUTHORIZED = -1
        const val STATUS_UNREGISTERED = -2
        const val STATUS_INVALID_PARAMS = -3
        const val STATUS_UNKNOWN_HOST = -4
        const val STATUS_INVALID_RESULT = -5
    }

    open class Error @JvmOverloads constructor(
        val code: Int,
        val msg: String? = "",
        val data: JsonObject? = null
    ) : RuntimeException(msg) {
        @JvmOverloads
        constructor(msg: String? = "", data: JsonObject? = null) : this(STATUS_FAILED, msg, data)

        constructor(data: JsonObject? = null) : this(STATUS_FAILED, "", data)
    }

    class UnregisteredError @JvmOverloads constructor(msg: String? = "the called method isn't registered") :
        Error(STATUS_UNREGISTERED, msg)

    class InvalidParamsError @JvmOverloads constructor(msg: String? = "the parameter passed by FE is invalid") :
        Error(STATUS_INVALID_PARAMS, msg)

    class InvalidResultError @JvmOverloads constructor(msg: String? = "the result passed by the method implementor is invalid") :
        Error(STATUS_INVALID_RESULT, msg)
}
