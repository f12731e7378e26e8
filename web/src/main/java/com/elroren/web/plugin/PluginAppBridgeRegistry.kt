/*
 * Keeps Plugin App bridge registrations in memory and checks every message from a page against
 * them. Each registration ties an opaque id to an account generation, a plugin generation, a trust
 * profile and three random secrets. The registry holds one immutable map, swapped by
 * compare-and-set retry loops, so revoking takes effect on the next unwrap even for leases already
 * handed out. bootstrapScript writes a lease's secrets into a page script that builds exactly the
 * envelope unwrap expects. pluginAppReceiveScript sends replies back through the receive hook that
 * the bootstrap script installs.
 */
package com.elroren.web.plugin

import com.elroren.runtime.stability.newStabilityId
import com.elroren.web.contract.PluginDocumentTrustProfile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Memory-only authority for Plugin App bridge frames. Registrations can be
 * revoked individually, by account generation, or all at once.
 */
class PluginAppBridgeRegistry(
    private val registrationIdProvider: () -> String = { "plugin-app-${newStabilityId()}" },
    private val secretProvider: () -> String = ::newStabilityId,
) {
    // Being a data class, two registrations with equal fields compare equal, which is what lets
    // update skip unchanged maps.
    data class Registration(
        val accountGeneration: Long,
        val generation: Long,
        val trustProfile: PluginDocumentTrustProfile,
        val usesOpaquePluginFrame: Boolean,
        val channelIdentity: String,
        val challenge: String,
        val documentToken: String,
    )

    // Readers take one snapshot of the map. Writers never mutate it; they swap in a new map
    // through compareAndSet.
    private val registrations = kotlinx.coroutines.flow.MutableStateFlow<Map<String, Registration>>(emptyMap())

    fun register(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        iframeHostCompatibilityEnabled: Boolean = false,
    ): String {
        /**
         * Account generation 0 is allowed, but the plugin generation must be at least 1.
         */
        require(accountGeneration >= 0) { "Account generation must not be negative" }
        require(generation > 0L) { "Plugin App generation must be positive" }
        /**
         * Each of the up to 8 attempts draws a fresh id and fresh secrets. Only id collisions lead
         * to another attempt.
         */
        repeat(MaxRegistrationAttempts) {
            val registrationId = registrationIdProvider()
            // A bad id or secret from a provider throws at once and is not retried.
            require(registrationId.isSafeOpaqueValue()) { "Invalid Plugin App registration id" }
            // The opaque frame flag is set only when the caller enables it and the profile is
            // IsolatedThirdParty. Other profiles ignore the flag.
            val opaquePlugin = trustProfile == PluginDocumentTrustProfile.IsolatedThirdParty
            val registration =
                Registration(
                    accountGeneration = accountGeneration,
                    generation = generation,
                    trustProfile = trustProfile,
                    usesOpaquePluginFrame = iframeHostCompatibilityEnabled && opaquePlugin,
                    // Three independent secrets: channel identity, challenge
                    // and document token.
                    channelIdentity = secretProvider().requireSafeSecret(),
                    challenge = secretProvider().requireSafeSecret(),
                    documentToken = secretProvider().requireSafeSecret(),
                )
            // A taken id moves on to the next attempt; a lost race retries the same id.
            while (true) {
                val current = registrations.value
                // If the id appeared in a newer snapshot, give up on it and go to the next
                // attempt.
                if (registrationId in current) break
                if (registrations.compareAndSet(current, current + (registrationId to registration))) {
                    return registrationId
                }
            }
        }
        error("Unable to allocate a unique Plugin App registration")
    }

    fun acquire(
        registrationId: String,
        accountGeneration: Long,
    ): PluginAppBridgeLease? {
        // Returns null for unknown or revoked ids, and for an account generation that differs from
        // the one registered.
        val registration = registrations.value[registrationId] ?: return null
        if (registration.accountGeneration != accountGeneration) return null
        return PluginAppBridgeLease(
            registry = this,
            registrationId = registrationId,
            accountGeneration = accountGeneration,
            generation = registration.generation,
            trustProfile = registration.trustProfile,
            usesOpaquePluginFrame = registration.usesOpaquePluginFrame,
            channelIdentity = registration.channelIdentity,
            challenge = registration.challenge,
            documentToken = registration.documentToken,
        )
    }

    fun identity(
        registrationId: String,
        accountGeneration: Long,
    ): PluginAppBridgeIdentity? {
        // Same lookup as acquire, but without the challenge and the document token;
        // protocolVersion keeps its default of 1.
        val registration = registrations.value[registrationId] ?: return null
        if (registration.accountGeneration != accountGeneration) return null
        return PluginAppBridgeIdentity(
            generation = registration.generation,
            trustProfile = registration.trustProfile,
            channelId = registration.channelIdentity,
        )
    }

    fun revoke(registrationId: String) {
        // Revoking an absent id yields an equal map, so update writes nothing.
        update { current -> current - registrationId }
    }

    fun revokeGeneration(accountGeneration: Long) {
        // With registrations at account generations 3, 3 and 4, revoking 3 leaves only the one at
        // 4.
        update { current -> current.filterValues { it.accountGeneration != accountGeneration } }
    }

    fun revokeAll() {
        update { emptyMap() }
    }

    /**
     * Authenticates and unwraps one incoming message using only private
     * registry state.
     */
    internal fun unwrap(
        registrationId: String,
        accountGeneration: Long,
        messageJson: String,
    ): PluginAppEnvelopeResult {
        // Checks run in a fixed order, and the first failure gives the reason: registration,
        // account generation, size, JSON object, key set, then each field.
        val registration = registrations.value[registrationId]
            ?: return PluginAppEnvelopeResult.Rejected("registration_revoked")
        if (registration.accountGeneration != accountGeneration) {
            return PluginAppEnvelopeResult.Rejected("account_generation_mismatch")
        }
        // Size is counted in UTF-8 bytes, not characters, so "é" counts as 2.
        if (messageJson.encodeToByteArray().size > 12587008) {
            return PluginAppEnvelopeResult.Rejected("message_size")
        }
        // Parse errors and JSON values that are not objects, such as arrays or numbers, both
        // become message_json.
        val root = runCatching { Json.parseToJsonElement(messageJson) as? JsonObject }.getOrNull()
            ?: return PluginAppEnvelopeResult.Rejected("message_json")
        // Closed envelope: missing or extra keys are rejected.
        if (root.keys != EnvelopeKeys) return PluginAppEnvelopeResult.Rejected("envelope_shape")
        // A missing or non-integer version or generation becomes null, which fails the comparisons
        // below.
        val version = (root["version"] as? JsonPrimitive)?.longOrNull
        // A channel, challenge or token that is not a JSON string becomes null, and then fails its
        // match.
        val channel = root.stringValue("channel")
        val generation = (root["generation"] as? JsonPrimitive)?.longOrNull
        val challenge = root.stringValue("challenge")
        val token = root.stringValue("token")
        // A payload that is not a string is rejected as envelope_shape before the version is
        // checked.
        val payloadJson =
            root.stringValue("payload")
                ?: return PluginAppEnvelopeResult.Rejected("envelope_shape")
        if (version != 1L) {
            return PluginAppEnvelopeResult.Rejected("protocol_version")
        }
        if (channel != registration.channelIdentity) {
            return PluginAppEnvelopeResult.Rejected("channel_mismatch")
        }
        if (generation != registration.generation) {
            return PluginAppEnvelopeResult.Rejected("generation_mismatch")
        }
        // Both proofs share one reason, so a rejection does not say which of them failed.
        if (challenge != registration.challenge || token != registration.documentToken) {
            return PluginAppEnvelopeResult.Rejected("proof_mismatch")
        }
        val payloadBytes = payloadJson.encodeToByteArray().size
        // The range accepts 1 to 6291456 bytes, so an empty payload "" (0 bytes) is rejected.
        if (payloadBytes !in 1..<6291457) {
            return PluginAppEnvelopeResult.Rejected("payload_size")
        }
        // The payload is passed on as a raw string; it is not parsed here.
        return PluginAppEnvelopeResult.Accepted(payloadJson)
    }

    private fun update(
        transform: (Map<String, Registration>) -> Map<String, Registration>,
    ) {
        while (true) {
            val current = registrations.value
            // transform may run more than once under contention, so it must depend only on its
            // argument.
            val next = transform(current)
            // Returning on an identical or equal map skips a write that would change nothing.
            if (next === current || next == current || registrations.compareAndSet(current, next)) return
        }
    }

    private fun String.requireSafeSecret(): String {
        // The IllegalArgumentException propagates out of register.
        require(isSafeOpaqueValue()) { "Invalid Plugin App channel secret" }
        return this
    }

    private companion object {
        const val MaxRegistrationAttempts = 8
    }
}

private const val MaxEnvelopeBytes = 12587008
private const val MaxHostPayloadBytes = 8388608
private const val MaxPayloadBytes = 6291456
private const val ProtocolVersion = 1

fun PluginAppBridgeLease.bootstrapScript(
    nativeObjectExpression: String,
    nativeMethod: String = "postMessage"
): String {
    val nativeCall = "$nativeObjectExpression.$nativeMethod"
    // The object expression and the method, joined by a dot, must exactly equal one of the
    // approved calls; any other combination throws.
    require(nativeCall in ApprovedNativeCalls) {
        "Unsupported Plugin App native call"
    }
    // JsonPrimitive.toString yields a quoted, escaped string literal that is safe to splice into
    // JavaScript.
    val channel = JsonPrimitive(channelIdentity).toString()
    val expectedChallenge = JsonPrimitive(challenge).toString()
    val expectedToken = JsonPrimitive(documentToken).toString()
    // The script returns early in subframes and when the marker already exists. Its hooks are
    // non-writable and non-configurable, so page code cannot replace them once defined. The
    // envelope it builds has the six keys in EnvelopeKeys and version 1.
    return """
        (function() {
          if (window.top !== window || window.__cozePluginWebView) return;
          var channel = $channel;
          var generation = $generation;
          var challenge = $expectedChallenge;
          var token = $expectedToken;
          var marker = Object.freeze({ protocolVersion: 1, channelId: channel });
          Object.defineProperty(window, '__cozePluginWebView', {
            value: marker, writable: false, configurable: false, enumerable: false
          });
          Object.defineProperty(window, '__cozePluginWebViewPostMessage', {
            value: function(message) {
              var envelope = JSON.stringify({
                version: 1,
                channel: channel,
                generation: generation,
                challenge: challenge,
                token: token,
                payload: String(message)
              });
              $nativeCall(envelope);
            },
            writable: false, configurable: false, enumerable: false
          });
          Object.defineProperty(window, '__cozePluginWebViewReceive', {
            value: function(message) {
              window.dispatchEvent(new CustomEvent('__cozePluginWebViewMessage', {
                detail: String(message)
              }));
            },
            writable: false, configurable: false, enumerable: false
          });
        })();
    """.trimIndent()
}

/** Builds the script that hands a reply to the page's receive hook. */
fun pluginAppReceiveScript(messageJson: String): String {
    // The limit is applied to the UTF-8 bytes of the reply before it is quoted.
    require(messageJson.encodeToByteArray().size <= MaxHostPayloadBytes) {
        "Plugin App reply exceeds the wire limit"
    }
    // The reply arrives as a string literal. The && guard does nothing when the hook is missing,
    // such as in a subframe the bootstrap skipped.
    return "window.__cozePluginWebViewReceive && " +
        "window.__cozePluginWebViewReceive(${JsonPrimitive(messageJson)});"
}

/**
 * isLetterOrDigit also accepts non-ASCII letters and digits. Length must be 24 to 128 characters.
 */
private fun String.isSafeOpaqueValue(): Boolean =
    length in 24..128 &&
        all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Returns null for a missing key, an object or array, or a non-string primitive such as 5 or null.
 */
private fun JsonObject.stringValue(name: String): String? =
    (get(name) as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.content

/**
 * unwrap requires exactly this key set, with none missing and none extra.
 */
private val EnvelopeKeys = setOf(
    "version",
    "channel",
    "generation",
    "challenge",
    "token",
    "payload"
)

private val ApprovedNativeCalls = setOf(
    "window.CozeWebProtocol.postMessage",
    "window.CozeWebProtocol.postPluginMessage",
    "window.webkit.messageHandlers.CozeWebProtocol.postMessage"
)
