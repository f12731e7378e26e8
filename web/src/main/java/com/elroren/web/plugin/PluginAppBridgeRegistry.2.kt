package com.elroren.web.plugin

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The limit is counted in UTF-8 bytes, not characters: a reply of 4,194,305 "é" characters is
 * 8,388,610 bytes and is refused.
 */
private const val MaxEnvelopeBytes = 12587008
private const val MaxHostPayloadBytes = 8388608
private const val MaxPayloadBytes = 6291456
private const val ProtocolVersion = 1

fun PluginAppBridgeLease.bootstrapScript(
    nativeObjectExpression: String,
    nativeMethod: String = "postMessage"
): String {
    val nativeCall = "$nativeObjectExpression.$nativeMethod"
    // nativeCall is spliced into the script unquoted, so only these fixed expressions may be used.
    require(nativeCall in ApprovedNativeCalls) {
        "Unsupported Plugin App native call"
    }
    // JsonPrimitive.toString() yields a quoted, escaped string literal, so these values cannot end
    // the literal and inject script.
    val channel = JsonPrimitive(channelIdentity).toString()
    val expectedChallenge = JsonPrimitive(challenge).toString()
    val expectedToken = JsonPrimitive(documentToken).toString()
    // The script exits in subframes and when the marker already exists. The hooks are non-writable
    // and non-configurable, so page code cannot replace them, and a second definition would throw.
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
    // Checked on the UTF-8 byte size, so multi-byte text reaches the limit with fewer characters.
    require(messageJson.encodeToByteArray().size <= MaxHostPayloadBytes) {
        "Plugin App reply exceeds the wire limit"
    }
    // The && guard makes the script do nothing on a page where the bootstrap never ran. The reply
    // is passed as one quoted string, not evaluated as code.
    return "window.__cozePluginWebViewReceive && " +
        "window.__cozePluginWebViewReceive(${JsonPrimitive(messageJson)});"
}

/**
 * Accepts 24 to 128 characters of letters, digits, '_' or '-'. isLetterOrDigit also accepts
 * non-ASCII letters and digits.
 */
private fun String.isSafeOpaqueValue(): Boolean =
    length in 24..128 &&
        all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Null when the key is missing or the value is an object, an array, a number, a boolean or null.
 * Values are never coerced to strings.
 */
private fun JsonObject.stringValue(name: String): String? =
    (get(name) as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.content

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
