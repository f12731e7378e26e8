package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginCommerceOpenUpgradeDialogRequest
import com.elroren.plugin.runtime.service.PluginCommerceUpgradeTracking
import com.elroren.plugin.runtime.service.PluginLogLevel
import com.elroren.plugin.runtime.service.PluginLogRecord
import com.elroren.plugin.runtime.service.logDataKind
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull

/**
 * Routes Plugin App JSON-RPC methods to their handlers and holds at most one session at a time,
 * guarded by sessionMutex.
 */
public class PluginAppInstance(
    private val services: PluginAppServices,
    private val capabilities: PluginCapabilitySnapshot,
) {
    /**
     * LOG and REQUEST_TEARDOWN are registered as notifications, so their handlers take nullable
     * params; the others are requests.
     */
    private val dispatcher = PluginJsonRpcDispatcherImpl().also { dispatcher ->
        dispatcher.request(RpcMethods.INITIALIZE, ::handleInitialize)
        dispatcher.request(RpcMethods.OPEN_OAUTH_CALLBACK, ::handleOpenOAuthCallback)
        dispatcher.request(RpcMethods.COMMERCE_OPEN_UPGRADE_DIALOG, ::handleCommerceOpenUpgradeDialog)
        dispatcher.request(RpcMethods.PING, ::handlePing)
        dispatcher.request(RpcMethods.SESSION_CLOSE, ::handleSessionClose)
        dispatcher.notification(RpcMethods.LOG, ::handleLog)
        dispatcher.notification(RpcMethods.REQUEST_TEARDOWN, ::handleRequestTeardown)
    }

    private suspend fun requireReady() {
        // A closed session found here is dropped and initialized reset, so a later initialize is
        // accepted instead of failing as a replay.
        val session = sessionMutex.withLock {
            if (session?.closed == true) {
                session = null
                initialized = false
            }
            session
        } ?: throw bridgeNotReady("BRIDGE_NOT_READY")
        // A session that closes within SESSION_CLOSED_REQUEST_GRACE_MS is cleared and the request
        // fails as not ready instead of running against it.
        if (session.waitForClosed(SESSION_CLOSED_REQUEST_GRACE_MS)) {
            clearClosedSession(session)
            throw bridgeNotReady("BRIDGE_NOT_READY")
        }
        val active = sessionMutex.withLock { session.takeIf { it.active } }
            ?: throw bridgeNotReady("BRIDGE_NOT_READY")
        // Reached only after the session passed both the null and closed checks.
        requestInFlight.acquire()
    }

    /**
     * The replay check runs three times: before parsing, before the services initialize call, and
     * under the lock that stores the session. Only the last one decides between concurrent
     * initializes.
     */
    private suspend fun handleInitialize(params: JsonElement): JsonElement {
        sessionMutex.withLock {
            if (session != null) throw bridgeNotReady("INITIALIZE_REPLAY")
        }
        val initialize = requireObject(params, "INVALID_INITIALIZE")
        val protocolVersion = initialize.string("protocolVersion")
        // A missing or non-string protocolVersion reads as null and is rejected like a mismatch.
        if (protocolVersion != Rpc.PROTOCOL_VERSION) {
            throw invalidArgument("INVALID_INITIALIZE", "Unsupported Plugin App protocol version")
        }
        // Implementation is optional, but when present it must carry a non-blank name and version.
        val implementation = initialize["implementation"]
            ?.let { requireObject(it, "INVALID_INITIALIZE") }
            ?.also(::validateImplementation)
        val initializeCapabilities = initialize["capabilities"]
            ?.let { requireObject(it, "INVALID_INITIALIZE") }
            ?: buildJsonObject {}
        // Matches only when oauth.callback is itself an object, so "oauth": {"callback": true}
        // passes.
        if (initializeCapabilities.hasCapabilityPath("oauth", "callback")) {
            throw invalidArgument("INVALID_INITIALIZE", "OAuth callback capability requires OAuth service injection")
        }

        sessionMutex.withLock {
            if (session != null) throw bridgeNotReady("INITIALIZE_REPLAY")
        }
        // Runs on this caller-owned coroutine, so request-scoped services inherit the caller context.
        val initResult = services.available().initialize(
            PluginAppInitContext(requestScope, capabilities)
        )
        try {
            return sessionMutex.withLock {
                if (session != null) throw bridgeNotReady("INITIALIZE_REPLAY")
                initResult.asJsonObject
                val current = PluginAppSession(
                    services = services,
                    capabilities = capabilities,
                    initResult = initResult,
                    dispatcherProvider = { requireReady() },
                    queueNotification = setupQueue::enqueue,
                    onClosed = ::clearClosedSession,
                )
                session = current
                initResult.also {
                    handshakeInitialized = true
                    initialized = true
                }
            }
        } catch (error: Throwable) {
            // Cleanup runs only if no session was stored. NonCancellable lets destroy finish when
            // the caller was cancelled. Its failure is swallowed so the original error is
            // rethrown.
            sessionMutex.withLock {
                if (session == null && !initialized) {
                    withContext(NonCancellable) {
                        runCatching { services.lifecycle?.destroy() }
                    }
                }
            }
            throw error
        }
    }

    private suspend fun handlePing(params: JsonElement): JsonElement {
        val session = requireReady(RpcMethods.PING)
        // Only an exact empty object is accepted. Arrays, JsonNull and objects with any key are
        // rejected.
        if (params != JsonObject(emptyMap())) {
            throw invalidArgument("INVALID_PLUGIN_APP_PING", "Invalid Plugin App ping")
        }
        return session.ping()
    }

    private suspend fun handleSessionClose(params: JsonElement): JsonElement {
        val session = requireReady(RpcMethods.SESSION_CLOSE)
        if (params != JsonObject(emptyMap())) {
            throw invalidArgument("INVALID_PLUGIN_APP_SESSION_CLOSE", "Invalid Plugin App session close")
        }
        return session.close()
    }

    private suspend fun handleCommerceOpenUpgradeDialog(params: JsonElement): JsonElement {
        // The capability check also requires readiness, so an unready bridge reports not-ready
        // before any parameter error.
        requireCapability(PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG)
        val request = requireObject(params, "INVALID_COMMERCE_UPGRADE_DIALOG")
        requireKeys(
            request,
            required = setOf("benefitType", "targetLevel"),
            optional = setOf("contentScene", "tracking"),
            stableCode = "INVALID_COMMERCE_UPGRADE_DIALOG",
        )
        val tracking = request["tracking"]?.let {
            val value = it as? JsonObject
                ?: throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade tracking")
            requireKeys(
                value,
                optional = setOf("entrance", "position", "targetType", "targetName"),
                stableCode = "INVALID_COMMERCE_UPGRADE_DIALOG",
            )
            PluginCommerceUpgradeTracking(
                entrance = value.optionalSafeCommerceText("entrance"),
                position = value.optionalSafeCommerceText("position"),
                targetType = value.optionalSafeCommerceText("targetType"),
                targetName = value.optionalSafeCommerceText("targetName"),
            )
        }
        // A missing commerce port reports method-not-found only after the keys and tracking have
        // been validated.
        val port = services.commerce ?: throw methodNotFound()
        val openRequest = PluginCommerceOpenUpgradeDialogRequest(
            benefitType = request.requiredPositiveInt("benefitType"),
            targetLevel = request.requiredPositiveInt("targetLevel"),
            contentScene = request.optionalSafeCommerceText("contentScene"),
            tracking = tracking,
        )
        port.open(openRequest)
        return EmptyResult
    }

    private suspend fun handleOpenOAuthCallback(params: JsonElement): JsonElement {
        val session = requireReady(RpcMethods.OPEN_OAUTH_CALLBACK)
        val request = requireObject(params, "INVALID_OAUTH_CALLBACK_REQUEST")
        requireKeys(request, required = setOf("url"), stableCode = "INVALID_OAUTH_CALLBACK_REQUEST")
        val url = request.string("url")?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_OAUTH_CALLBACK_REQUEST", "Invalid OAuth callback request")
        return session.openOAuthCallback(url)
    }

    private suspend fun handleLog(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.LOG_WRITE)
        val log = requireObject(params, "INVALID_LOG")
        // Readiness or capability denial exits before malformed log parameters reach a sink.
        val level = log.string("level")?.let { value ->
            PluginLogLevel.entries.singleOrNull { it.wireName == value }
        } ?: throw invalidArgument("INVALID_LOG", "Invalid log notification")
        val data = log["data"] ?: throw invalidArgument("INVALID_LOG", "Invalid log notification")
        // A non-string logger rejects the notification, but a string that fails isSafeLoggerName
        // is dropped to null and the record is still written.
        val logger = log.optionalString("logger", "INVALID_LOG")?.takeIf(::isSafeLoggerName)
        val port = services.log ?: throw methodNotFound()
        port.write(
            PluginLogRecord(
                level = level,
                logger = logger,
                kind = data.logDataKind(),
                data = data,
            ),
        )
        return EmptyResult
    }

    private suspend fun handleRequestTeardown(params: JsonElement?): JsonElement {
        requireReady()
        // Absent params and an empty object are both accepted here; any other value is rejected.
        if (params != null && !(params is JsonObject && params.isEmpty())) {
            throw invalidArgument("INVALID_TEARDOWN", "Invalid teardown notification")
        }
        val port = services.teardown ?: throw methodNotFound()
        port.request()
        return EmptyResult
    }

    internal suspend fun notifyChatEvent(method: String, params: JsonElement?) {
        dispatcher.notify(method, params)
    }

    internal suspend fun requireCapability(capability: PluginCapability) {
        requireReady()
        if (!capabilities.supports(capability)) {
            throw methodNotFound()
        }
    }

    internal suspend fun requireReady(
        method: String,
    ): PluginJsonRpcNotificationSink {
        requireReady()
        // A method that does not map to a capability must be a control method. One that does map
        // must be supported by the snapshot.
        val capability = runCatching { method.asPluginCapability() }.getOrNull()
        if (
            (capability == null && method !in controlMethods) ||
            (capability != null && !capabilities.supports(capability))
        ) {
            throw methodNotFound()
        }
        val session = sessionMutex.withLock { requireNotNull(session) }
        requestInFlight.acquire()
        return ReadyRequest(session)
    }

    private fun validateImplementation(value: JsonObject) {
        value.string("name")?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App implementation identity")
        value.string("version")?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App implementation identity")
    }

    private fun requireObject(value: JsonElement?, stableCode: String): JsonObject =
        value as? JsonObject ?: throw invalidArgument(stableCode, "Invalid Plugin App request parameters")

    private fun requireEmptyObject(value: JsonElement, stableCode: String) {
        if (!requireObject(value, stableCode).isEmpty()) {
            throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
        }
    }

    /**
     * Yields null for an absent key, a non-primitive, or an unquoted primitive such as 5 or true.
     */
    private fun JsonObject.string(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun JsonObject.optionalString(
        key: String,
        stableCode: String,
    ): String? {
        val value = this[key] ?: return null
        return (value as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
    }

    /**
     * doubleOrNull parses the primitive's content, so a quoted "3" also counts. Infinity and NaN
     * are treated as absent.
     */
    private fun JsonObject.number(key: String): Double? =
        (this[key] as? JsonPrimitive)?.doubleOrNull?.takeUnless { it.isInfinite() || it.isNaN() }

    private fun JsonObject.requiredPositiveInt(key: String): Int {
        val value = number(key)
        // For example, 3.0 becomes 3, while 2.5, 0, -1 and 2147483648.0 are rejected.
        if (value == null || value <= 0 || value % 1.0 != 0.0 || value > Int.MAX_VALUE) {
            throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade $key")
        }
        return value.toInt()
    }

    private fun JsonObject.optionalSafeCommerceText(key: String): String? {
        // An absent key yields null. A present key must hold a string that is still safe after
        // trimming, otherwise the request fails. An explicit JSON null also fails.
        if (!containsKey(key)) return null
        val value = optionalString(key, "INVALID_COMMERCE_UPGRADE_DIALOG")
            ?.trim()
            ?.takeIf(::isSafePanelText)
            ?: throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade $key")
        return value
    }

    // Rejects objects missing a required key or carrying a key outside required and optional.
    private fun requireKeys(
        obj: JsonObject,
        required: Set<String> = emptySet(),
        optional: Set<String> = emptySet(),
        stableCode: String,
    ) {
        // With required {"url"}, {"url": "x", "extra": 1} and {} are both rejected.
        if (
            !obj.keys.containsAll(required) ||
            obj.keys.any { it !in required && it !in optional }
        ) {
            throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
        }
    }

    /**
     * Every segment must resolve through nested objects. For ("oauth", "callback"), {"oauth":
     * {"callback": {}}} is true and {"oauth": {}} is false.
     */
    private fun JsonObject.hasCapabilityPath(vararg segments: String): Boolean {
        var current: JsonElement = this
        segments.forEach { segment ->
            current = (current as? JsonObject)?.get(segment) ?: return false
        }
        return current is JsonObject
    }

    /**
     * The codes follow JSON-RPC 2.0: -32600 invalid request, -32601 method not found, -32603
     * internal error. -32000 is in the server-defined range.
     */
    private fun invalidArgument(stableCode: String, message: String) =
        PluginJsonRpcFault(-32600, stableCode, message)

    private fun bridgeNotReady(stableCode: String) =
        PluginJsonRpcFault(-32000, stableCode, "Plugin App Bridge is not ready")

    private fun sessionClosed() =
        PluginJsonRpcFault(-32000, "SESSION_CLOSED", "Plugin App session closed")

    private fun methodNotFound() =
        PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Method not found")

    private fun invalidUpstream(stableCode: String) =
        PluginJsonRpcFault(-32603, stableCode, "Plugin App returned an invalid response")

    private companion object {
        // A shared empty object returned by handlers that have no payload.
        val EmptyResult: JsonObject = buildJsonObject {}
        val DocumentProofKeys: Set<String> = setOf("protocolVersion", "channelId")
    }
}
