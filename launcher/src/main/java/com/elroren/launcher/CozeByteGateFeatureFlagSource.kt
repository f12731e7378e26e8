/*
 * Fetches boolean feature-gate values from a remote endpoint, keeps them in a key-value store and
 * reads them back from there. refresh calls fetch and then persist, and it turns any failure other
 * than cancellation into a failed Result. refreshWithRetries repeats refresh with a fixed pause
 * between attempts. readCached and persist both build store keys with cacheKey, so readCached
 * returns whatever the last successful refresh wrote. The top-level lists name the flag keys that
 * the settings code asks for.
 */
package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import java.util.concurrent.CancellationException
import kotlin.text.toBooleanStrictOrNull
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The class holds no state beyond the injected store and client, and it calls deviceIdProvider
 * again each time it builds a request body.
 */
class CozeByteGateFeatureFlagSource(
    private val httpClient: CozeNetworkService,
    private val keyValueStore: CozeKeyValueStore,
    private val deviceIdProvider: () -> String
) {

    // A key whose cached value cannot be read is left out of the result.
    suspend fun readCached(keys: Collection<String>): Map<String, Boolean> = keys.mapNotNull { key ->
        try {
            keyValueStore.getBoolean(cacheKey(key))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, rather than the key being
            // dropped as unreadable.
            throw e
        } catch (e: Throwable) {
            null
        }?.let { key to it }
    }.toMap()

    suspend fun refresh(keys: Collection<String>): Result<Map<String, Boolean>> {
        // An empty key set succeeds at once, with no request sent and no cache write.
        if (keys.isEmpty()) return Result.success(emptyMap())
        return try {
            // persist runs only after fetch returns, so a failed fetch leaves every cached value
            // as it was.
            val values = fetch(keys)
            persist(keys, values)
            Result.success(values)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun refreshWithRetries(
        keys: Collection<String>,
        maxAttempts: Int = 3,
        retryDelayMillis: Long = 5_000
    ): Result<Map<String, Boolean>> {
        require(maxAttempts > 0) { "ByteGate max attempts must be positive" }
        require(retryDelayMillis >= 0) { "ByteGate retry delay must not be negative" }
        var lastError: Throwable? = null
        // With the defaults (3 attempts, 5000 ms), refresh can run up to three times with two
        // 5-second pauses between them, and there is no pause after the last attempt.
        repeat(maxAttempts) { attempt ->
            val result = refresh(keys)
            if (result.isSuccess) return result
            // A failed Result always carries its exception, so this check never throws.
            lastError = checkNotNull(result.exceptionOrNull())
            if (attempt < maxAttempts - 1) delay(retryDelayMillis)
        }
        // require makes the loop run at least once, and each attempt that does not return sets
        // lastError, so it is non-null here.
        return Result.failure(checkNotNull(lastError))
    }

    private suspend fun fetch(keys: Collection<String>): Map<String, Boolean> {
        val response = httpClient.execute(
            CozeHttpRequest(
                url = FEATURE_GATE_VALUES_URL,
                method = CozeHttpMethod.POST,
                headers = mapOf("Content-Type" to "application/json"),
                body = CozeHttpBody.Text(requestBody(), "application/json"),
                timeouts = CozeNetworkTimeouts(callMillis = 4_000),
                context = CozeRequestContext(
                    endpointName = "bytegate.feature_gates.values",
                    accountScoped = false,
                    idempotency = CozeRequestIdempotency.IDEMPOTENT
                )
            )
        )
        // A status outside 2xx throws, and refresh turns that into a failed Result.
        check(response.statusCode in 200..299) { "ByteGate HTTP ${response.statusCode}" }

        val root = Json.parseToJsonElement(response.body.decodeToString()).jsonObject
        // The top-level code must be the integer 0; a missing or non-integer code fails too, with
        // msg as the error text when present.
        check(root["code"]?.jsonPrimitive?.intOrNull == 0) {
            root["msg"]?.jsonPrimitive?.contentOrNull ?: "ByteGate response failed"
        }
        val data = root["data"] as? JsonObject ?: error("ByteGate response has no data")
        // Only the requested keys are kept, and keys that are missing from data or not
        // boolean-like are dropped, which makes persist remove them from the cache.
        return keys.mapNotNull { key -> data[key]?.toBooleanFlagOrNull()?.let { key to it } }.toMap()
    }

    private fun requestBody(): String {
        // A blank or whitespace-only id leaves out the did field entirely.
        val deviceId = deviceIdProvider().trim()
        return buildJsonObject {
            put("region", "CN")
            put("env", "ONLINE")
            put("is_header_added", true)
            put("workspace_name", "CozeCoding")
            put("custom", buildJsonObject {
                put("custom_version", "inhouse")
                if (deviceId.isNotEmpty()) put("did", deviceId)
            })
        }.toString()
    }

    // Keys missing from the response are removed from the cache; a failed cache write is skipped.
    private suspend fun persist(keys: Collection<String>, values: Map<String, Boolean>) {
        keys.forEach { key ->
            try {
                // For example, with keys [a, b] and values {a=true}, a is stored as true and b's
                // cached entry is removed.
                values[key]?.let { keyValueStore.putBoolean(cacheKey(key), it) } ?: keyValueStore.remove(cacheKey(key))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * For example, "x" becomes "launcher.bytegate.feature_flag.x".
     */
    private fun cacheKey(key: String): String =
        "launcher.bytegate.feature_flag.$key"

    private companion object {
        const val FEATURE_GATE_VALUES_URL =
            "https://feature-flags.example/api/v1/workspace/feature_gates/values"
    }
}

private const val BYTE_GATE_FEATURE_FLAG_URL = "https://flags.example/api/v1/workspace/feature_gates/values"

private const val BYTE_GATE_SUCCESS_CODE = 0

private const val JSON_CONTENT_TYPE = "application/json"

private const val BYTE_GATE_CACHE_PREFIX = "launcher.bytegate.feature_flag."

private const val BYTE_GATE_TIMEOUT_MILLIS = 4_000L

private const val BYTE_GATE_MAX_REFRESH_ATTEMPTS = 3

private const val BYTE_GATE_RETRY_DELAY_MILLIS = 5_000L

public val SETTINGS_REMOTE_FEATURE_FLAG_KEYS: List<String> =
    listOf(
        "coding.mobile.agent_upgrade_self",
        "space.mobile.commerce.android_points_modal",
        "space.mobile.commerce",
        "coding.mobile.insite_notification_docs_preview",
        "space.mobile.iap.restore",
        "space.mobile.invite_bar",
        "space.mobile.cloud_intercept_ignore",
        "space.mobile.plugin_runtime.enabled",
        "space.mobile.plugin_runtime.local_development",
    )
/**
 * This is the remote list without the agent_upgrade_self key, in the same order: eight keys.
 */
public val SETTINGS_ANDROID_REMOTE_FEATURE_FLAG_KEYS: List<String> =
    SETTINGS_REMOTE_FEATURE_FLAG_KEYS.filterNot { key -> key == "coding.mobile.agent_upgrade_self" }
/**
 * This list adds space.mobile.iap_prefetch and orders the entries differently from the remote
 * list.
 */
public val SETTINGS_LIBRA_FEATURE_FLAG_KEYS: List<String> =
    listOf(
        "coding.mobile.agent_upgrade_self",
        "coding.mobile.insite_notification_docs_preview",
        "space.mobile.iap.restore",
        "space.mobile.iap_prefetch",
        "space.mobile.commerce",
        "space.mobile.invite_bar",
        "space.mobile.cloud_intercept_ignore",
        "space.mobile.plugin_runtime.enabled",
        "space.mobile.plugin_runtime.local_development",
    )

/**
 * Accepts true or false, either as JSON booleans or as strings; objects, arrays and other content
 * such as 1 give null.
 */
private fun JsonElement.toBooleanFlagOrNull(): Boolean? {
    val primitive = this as? JsonPrimitive ?: return null
    return primitive.booleanOrNull ?: primitive.contentOrNull?.toBooleanStrictOrNull()
}
