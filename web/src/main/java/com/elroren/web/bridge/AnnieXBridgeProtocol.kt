/*
 * Turns a raw page message into either a typed call or a failure, and serializes replies as
 * code/msg/data JSON strings. decode checks the envelope, then callbackId, then method, then
 * params, and stops at the first problem. A failure found before callbackId is validated carries a
 * null callbackId.
 */
package com.elroren.web.bridge

import com.elroren.web.policy.WebBridgeMethod
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Decodes the messages sent by the page bridge and builds the matching responses.
 *
 * The page receives `code`, `msg`, and `data`; inbound messages carry `callbackId`.
 */
object AnnieXBridgeProtocol {
    /**
     * Only SuccessCode is positive, and the bundled page script resolves its promise only when
     * code equals 1.
     */
    const val SuccessCode = 1
    const val UnknownMethodCode = -2
    const val InvalidParamsCode = -3
    const val CancelledCode = -1
    const val CannotOpenCode = -4
    const val TimeoutCode = -8
    const val NativeFailureCode = -10
    const val BridgeUnavailableCode = -11

    /**
     * Lenient parsing is off, so non-standard JSON such as unquoted keys makes decode fail.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = false
    }

    private val methodsByWireName: Map<String, WebBridgeMethod> =
        WebBridgeMethod.entries.associateBy(WebBridgeMethod::wireName)

    fun decode(messageJson: String): AnnieXDecodeResult {
        val envelope = runCatching { json.parseToJsonElement(messageJson).jsonObject }
            .getOrNull()
            ?: return failure(null, InvalidParamsCode, "Invalid bridge message")

        // The id must be 1 to 128 letters, digits, '_' or '-', so the script's 'cb_3_42' style
        // passes. isLetterOrDigit is Unicode-aware, so non-ASCII letters pass too.
        val callbackId = envelope.string("callbackId")
            ?.takeIf { candidate ->
                candidate.isNotEmpty() &&
                    candidate.length <= 128 &&
                    candidate.all { it.isLetterOrDigit() || it == '_' || it == '-' }
            }
            ?: return failure(null, InvalidParamsCode, "Invalid callbackId")

        // Strips a leading 'x.' and maps the alias appInfo to getAppInfo, so 'x.appInfo',
        // 'appInfo' and 'getAppInfo' all resolve to the same wire name.
        val method = envelope.string("method")?.removePrefix("x.")?.let {
            if (it == "appInfo") "getAppInfo" else it
        } ?: return failure(callbackId, InvalidParamsCode, "Missing method")
        val parsedMethod = methodsByWireName[method]
            ?: return failure(callbackId, UnknownMethodCode, "Unknown method")

        // Missing or null params become an empty object, while arrays and primitives are rejected.
        val params = when (val value = envelope["params"]) {
            null, JsonNull -> JsonObject(emptyMap())
            is JsonObject -> value
            else -> return failure(callbackId, InvalidParamsCode, "Params must be an object")
        }
        return AnnieXDecodeResult.Success(
            AnnieXBridgeCall(parsedMethod, callbackId, params)
        )
    }

    fun success(data: JsonElement = JsonObject(emptyMap()), message: String = "success"): String =
        envelope(SuccessCode, message, data)

    fun failure(error: AnnieXBridgeError, data: JsonElement = JsonNull): String =
        envelope(error.code, error.message, data)

    private fun failure(callbackId: String?, code: Int, message: String) =
        AnnieXDecodeResult.Failure(callbackId, AnnieXBridgeError(code, message))

    private fun envelope(code: Int, message: String, data: JsonElement): String = buildJsonObject {
        put("code", code)
        put("msg", message)
        put("data", data)
    }.toString()

    /**
     * Yields null when the key is absent, JSON null, or an object or array, because jsonPrimitive
     * throws for those. A number such as 42 yields "42".
     */
    private fun JsonObject.string(name: String): String? =
        runCatching { this[name]?.jsonPrimitive?.contentOrNull }.getOrNull()
}
