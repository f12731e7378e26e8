/*
 * Turns plugin-supplied HTML into a hardened WebView document. `secure` checks the identity
 * values, parses the HTML and strips `base`, referrer, viewport, refresh and CSP `meta` elements.
 * It stamps the document nonce on inline scripts, then prepends to `head` its own CSP (skipped for
 * TrustedFirstParty), referrer, viewport, `base` and a bootstrap script. When iframe host
 * compatibility is on, the serialized child is Base64-embedded in a shell page whose script relays
 * JSON-RPC messages between a sandboxed iframe and the native bridge. `compilePluginDocumentCsp`
 * and `isValidCspOrigin` build and gate the policy text.
 */
package com.elroren.web.document

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.policy.WebUrl
import kotlin.io.encoding.Base64
import kotlinx.serialization.json.JsonPrimitive

@StabilityInferred(parameters = 1)
class PluginTrustedDocumentSanitizer {
    /**
     * Throws PluginDocumentSecurityException with a short code for any rejected input. `validate`
     * runs first, so every identity value is already restricted before it is spliced into
     * attributes or script text below.
     */
    fun secure(input: PluginDocumentSecurityInput): SecuredPluginDocument {
        validate(input)
        val entryUrl = WebUrl.parse(input.entryUrl)
            ?.takeIf { it.origin.scheme == "https" }
            ?: throw failure("entry_url")
        val connectOrigins = input.csp.hostConnectDomains
            .mapNotNull(WebUrl::parse)
            .map { it.origin }
            .filter { it.scheme == "https" && it != entryUrl.origin }
            .mapTo(linkedSetOf()) { it.toString() }
        val document = PluginHtmlParser(input.html).parse()
        val root = document.singleHtmlElement()
        // An existing `head` is reused only when the root has exactly one direct `head` child.
        // With none or several, a new empty one is inserted as the root's first child.
        val head = root.children.filterIsInstance<PluginHtmlNode.Element>()
            .singleOrNull { it.name == "head" }
            ?: PluginHtmlNode.Element("head").also { root.children.add(0, it) }

        // Removal happens before injection, so the plugin's own `base`, referrer, viewport,
        // refresh and CSP tags cannot compete with the injected ones, and the injected ones are
        // not removed.
        document.removeElements { it.name == "base" || it.isDeniedMeta() }
        // Only inline scripts get the nonce, matching `'nonce-…'` in script-src. External scripts
        // must instead match a resource domain. The bootstrap script added later sets its own
        // nonce.
        document.visitElements { element ->
            if (element.name == "script" && element.attribute("src") == null) {
                element.setAttribute("nonce", input.documentNonce)
            }
        }

        // TrustedFirstParty documents get no CSP meta in the child document.
        val secureCsp = if (input.trustProfile == PluginDocumentTrustProfile.TrustedFirstParty) {
            null
        } else {
            compilePluginDocumentCsp(input.documentNonce, entryUrl.origin.toString(), input.csp)
        }
        // Inserting at index 0 puts the CSP first and runs the bootstrap before any plugin script
        // in `head`. The order is CSP, referrer, viewport, `base`, script.
        head.children.addAll(
            0,
            buildList {
                if (secureCsp != null) {
                    add(
                        PluginHtmlNode.Element("meta").apply {
                            setAttribute("http-equiv", "Content-Security-Policy")
                            setAttribute("content", secureCsp)
                        },
                    )
                }
                add(
                    PluginHtmlNode.Element("meta").apply {
                        setAttribute("name", "referrer")
                        setAttribute("content", "no-referrer")
                    },
                )
                add(
                    PluginHtmlNode.Element("meta").apply {
                        setAttribute("name", "viewport")
                        setAttribute(
                            "content",
                            "width=device-width, initial-scale=1.0, " +
                                "maximum-scale=1.0, user-scalable=no, viewport-fit=cover",
                        )
                    },
                )
                add(
                    PluginHtmlNode.Element("base").apply {
                        // Uses the raw entry URL string, not the parsed WebUrl, with only
                        // ampersands escaped.
                        setAttribute("href", input.entryUrl.escapeInjectedAttribute())
                    },
                )
                add(
                    PluginHtmlNode.Element("script").apply {
                        setAttribute("nonce", input.documentNonce)
                        children.add(
                            PluginHtmlNode.RawText(
                                if (input.iframeHostCompatibilityEnabled) {
                                    compatibilityChildBootstrapScript(input, connectOrigins)
                                } else {
                                    bootstrapScript(input, connectOrigins)
                                },
                            ),
                        )
                    },
                )
            },
        )
        val securedHtml = document.serialize()
        // In compatibility mode the HTML returned is the shell, and the secured child travels
        // inside it Base64-encoded.
        return SecuredPluginDocument(
            if (input.iframeHostCompatibilityEnabled) {
                compatibilityShellHtml(
                    input = input,
                    entryOrigin = entryUrl.origin.toString(),
                    securedChildHtml = securedHtml,
                )
            } else {
                securedHtml
            },
            input.entryUrl,
            input.documentNonce,
            input.documentToken,
            input.bridgeChallenge,
            input.documentGeneration,
        )
    }

    /**
     * The check order decides which code is reported when several fields are bad. Identity values
     * must be 16–128 chars of letters, digits, `_` or `-`, and the generation must be positive.
     */
    private fun validate(input: PluginDocumentSecurityInput) {
        if (input.html.isBlank()) throw failure("empty_document")
        if (!input.documentNonce.isSecureIdentity()) throw failure("document_nonce")
        if (!input.documentToken.isSecureIdentity()) throw failure("document_token")
        if (!input.bridgeChallenge.isSecureIdentity()) throw failure("bridge_challenge")
        if (!input.channelId.isSecureIdentity()) throw failure("channel_id")
        if (input.documentGeneration <= 0L) throw failure("document_generation")
    }

    /**
     * The token and challenge go into JS string literals unescaped; their characters are limited
     * by `validate`. The window property is frozen, non-writable and non-configurable, so page
     * script cannot replace or redefine it.
     */
    private fun documentProofBootstrapScript(input: PluginDocumentSecurityInput): String {
        return "(function(){\"use strict\";" +
            "var value=Object.freeze({version:1," +
            "generation:${input.documentGeneration}," +
            "documentToken:\"${input.documentToken}\"," +
            "bridgeChallenge:\"${input.bridgeChallenge}\"});" +
            "Object.defineProperty(window,\"__cozePluginDocumentProof\",{" +
            "value:value,writable:false,configurable:false,enumerable:false});})();"
    }

    /**
     * The proxy script is appended only when `authenticatedRequestProxyEnabled` is set.
     * `appendLine` separates the two immediately invoked functions.
     */
    private fun bootstrapScript(
        input: PluginDocumentSecurityInput,
        authenticatedProxyOrigins: Set<String>,
    ): String {
        return buildString {
            append(documentProofBootstrapScript(input))
            if (input.authenticatedRequestProxyEnabled) {
                appendLine()
                append(
                    authenticatedRequestProxyBootstrapScript(
                        proxiedOrigins = authenticatedProxyOrigins,
                    ),
                )
            }
        }
    }

    private fun compatibilityChildBootstrapScript(
        input: PluginDocumentSecurityInput,
        authenticatedProxyOrigins: Set<String>,
    ): String {
        return buildString {
            append(compatibilityChildWebViewBootstrapScript(input))
            if (input.authenticatedRequestProxyEnabled) {
                appendLine()
                append(
                    authenticatedRequestProxyBootstrapScript(
                        PluginAuthenticatedRequestProxyTransport.ParentFrame,
                        authenticatedProxyOrigins,
                    ),
                )
            }
        }
    }

    /**
     * Returns early when the page is top-level or the marker already exists, so the bridge
     * installs only inside a frame, and at most once. `JsonPrimitive` renders the channel id as a
     * quoted JSON string literal. Outgoing strings are parsed and forwarded to the parent with
     * target `*` only if they are JSON-RPC 2.0 objects; invalid JSON is dropped silently. Parent
     * messages that are JSON-RPC are re-stringified and dispatched as a CustomEvent.
     */
    private fun compatibilityChildWebViewBootstrapScript(
        input: PluginDocumentSecurityInput,
    ): String {
        val channelId = JsonPrimitive(input.channelId)
        return """
            (function() {
              "use strict";
              if (window.top === window || window.__cozePluginWebView) return;
              var channel = $channelId;
              function isJsonRpc(value) {
                return value && typeof value === "object" && !Array.isArray(value) &&
                  value.jsonrpc === "2.0";
              }
              var marker = Object.freeze({ protocolVersion: 1, channelId: channel });
              Object.defineProperty(window, "__cozePluginWebView", {
                value: marker, writable: false, configurable: false, enumerable: false
              });
              Object.defineProperty(window, "__cozePluginWebViewPostMessage", {
                value: function(message) {
                  try {
                    var value = JSON.parse(String(message));
                    if (isJsonRpc(value)) window.parent.postMessage(value, "*");
                  } catch (_) {}
                },
                writable: false, configurable: false, enumerable: false
              });
              Object.defineProperty(window, "__cozePluginWebViewReceive", {
                value: function(message) {
                  window.dispatchEvent(new CustomEvent("__cozePluginWebViewMessage", {
                    detail: String(message)
                  }));
                },
                writable: false, configurable: false, enumerable: false
              });
              window.addEventListener("message", function(event) {
                if (event.source !== window.parent || !isJsonRpc(event.data)) return;
                window.__cozePluginWebViewReceive(JSON.stringify(event.data));
              });
            })();
        """.trimIndent()
    }

    /**
     * For trusted documents the iframe also gets `allow-same-origin`, so the `srcdoc` child shares
     * the shell origin, and replies target that origin. Untrusted children get an opaque origin,
     * whose `event.origin` is the string `"null"`, so replies use `*`.
     */
    private fun compatibilityShellHtml(
        input: PluginDocumentSecurityInput,
        entryOrigin: String,
        securedChildHtml: String,
    ): String {
        val trusted = input.trustProfile == PluginDocumentTrustProfile.TrustedFirstParty
        val shellTargetSetup = if (trusted) {
            """
                var expectedChildOrigin = useEmbeddedDocument ? window.location.origin : new URL(frame.src).origin;
                var targetOrigin = expectedChildOrigin === "null" ? "*" : expectedChildOrigin;
            """.trimIndent()
        } else {
            """
                var expectedChildOrigin = ${JsonPrimitive("null")};
                var targetOrigin = ${JsonPrimitive("*")};
            """.trimIndent()
        }
        val sandbox = if (trusted) "allow-scripts allow-same-origin" else "allow-scripts"
        val shellCsp = if (trusted) {
            ""
        } else {
            // The shell's policy is compiled with `allowSelfFrame`, so frame-src includes `'self'`
            // for the embedded iframe.
            val compiled = compilePluginDocumentCsp(
                input.documentNonce,
                entryOrigin,
                input.csp,
                true,
            )
            "<meta http-equiv=\"Content-Security-Policy\" content=\"${compiled.escapeGeneratedAttribute()}\">"
        }
        val channelId = JsonPrimitive(input.channelId)
        // Base64 of the UTF-8 bytes. The shell script reverses it with `atob` and a fatal
        // TextDecoder, so invalid UTF-8 throws instead of loading.
        val encodedDocument = Base64.Default.encode(securedChildHtml.encodeToByteArray())
        // The proof "document-ready" message is sent at most once, and only after the native post
        // function exists. It is tried on child messages, native-ready, iframe load and script
        // end. Child messages that arrive before the native bridge are buffered up to 32, with any
        // beyond that dropped, and flushed on native-ready or at startup.
        val script = """
            ${documentProofBootstrapScript(input)}
            (function() {
              "use strict";
              var frame = document.getElementById("coze-plugin-compat-frame");
              var entryUrl = frame.getAttribute("data-coze-plugin-entry");
              var encodedDocument = frame.getAttribute("data-coze-plugin-document");
              var useEmbeddedDocument = frame.hasAttribute("data-coze-plugin-embedded");
              $shellTargetSetup
              var channel = $channelId;
              var proofSent = false;
              var pendingNativeMessages = [];
              function isJsonRpc(value) {
                return value && typeof value === "object" && !Array.isArray(value) &&
                  value.jsonrpc === "2.0";
              }
              function sendDocumentProof() {
                if (proofSent || typeof window.__cozePluginWebViewPostMessage !== "function") return;
                window.__cozePluginWebViewPostMessage(JSON.stringify({
                  jsonrpc: "2.0",
                  method: "coze/internal/document-ready",
                  params: { protocolVersion: 1, channelId: channel }
                }));
                proofSent = true;
              }
              function forwardToNative(value) {
                var message = JSON.stringify(value);
                if (typeof window.__cozePluginWebViewPostMessage === "function") {
                  window.__cozePluginWebViewPostMessage(message);
                  return;
                }
                if (pendingNativeMessages.length < 32) {
                  pendingNativeMessages.push(message);
                }
              }
              function flushPendingNativeMessages() {
                if (typeof window.__cozePluginWebViewPostMessage !== "function") return;
                while (pendingNativeMessages.length > 0) {
                  window.__cozePluginWebViewPostMessage(pendingNativeMessages.shift());
                }
              }
              window.addEventListener("message", function(event) {
                if (!frame || event.source !== frame.contentWindow ||
                    event.origin !== expectedChildOrigin || !isJsonRpc(event.data)) return;
                sendDocumentProof();
                try {
                  forwardToNative(event.data);
                } catch (_) {}
              });
              window.addEventListener("__cozePluginWebViewMessage", function(event) {
                if (!frame || !frame.contentWindow) return;
                try {
                  var value = JSON.parse(String(event.detail));
                  if (isJsonRpc(value)) frame.contentWindow.postMessage(value, targetOrigin);
                } catch (_) {}
              });
              window.addEventListener("__cozeNativeProtocolReady", function() {
                sendDocumentProof();
                flushPendingNativeMessages();
              });
              frame.addEventListener("load", sendDocumentProof, { once: true });
              if (useEmbeddedDocument) {
                var binaryDocument = atob(encodedDocument);
                var documentBytes = Uint8Array.from(binaryDocument, function(value) { return value.charCodeAt(0); });
                frame.srcdoc = new TextDecoder("utf-8", { fatal: true }).decode(documentBytes);
              } else {
                frame.src = entryUrl;
              }
              sendDocumentProof();
              flushPendingNativeMessages();
            })();
        """.trimIndent()
        // The iframe always carries `data-coze-plugin-embedded`, so the script loads the child
        // through `srcdoc` rather than `src`.
        return """<!doctype html>
            <html><head>
            $shellCsp
            <meta name="referrer" content="no-referrer">
            <meta name="viewport" content="${"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover".escapeGeneratedAttribute()}">
            <base href="${input.entryUrl.escapeGeneratedAttribute()}">
            <style nonce="${input.documentNonce.escapeGeneratedAttribute()}">html,body,#coze-plugin-compat-frame{width:100%;height:100%;margin:0;padding:0;border:0;overflow:hidden;background:transparent}</style>
            </head><body>
            <iframe id="coze-plugin-compat-frame" sandbox="$sandbox" data-coze-plugin-entry="${input.entryUrl.escapeGeneratedAttribute()}" data-coze-plugin-document="$encodedDocument" data-coze-plugin-embedded></iframe>
            <script nonce="${input.documentNonce.escapeGeneratedAttribute()}">$script</script>
            </body></html>""".trimIndent()
    }

    private fun failure(code: String): PluginDocumentSecurityException {
        return PluginDocumentSecurityException(code)
    }
}

private const val PluginDocumentViewport =
    "width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover"

internal fun compilePluginDocumentCsp(
    documentNonce: String,
    entryOrigin: String,
    policy: PluginDocumentCspPolicy,
    allowSelfFrame: Boolean = false,
): String {
    // Host and plugin lists are merged, and any invalid entry aborts the whole policy with
    // `csp_origin` rather than being dropped.
    val resourceDomains = normalizeCspSources(
        policy.hostResourceDomains + policy.resourceDomains,
        allowWebSocket = false,
    )
    // Only connect-src accepts `wss` origins; `data:` is prepended when `connectDataSourceEnabled`
    // is set.
    val connectDomains = normalizeCspSources(
        policy.hostConnectDomains + policy.connectDomains,
        allowWebSocket = true,
    ).let { normalized ->
        if (policy.connectDataSourceEnabled) {
            listOf("data:") + normalized
        } else {
            normalized
        }
    }
    val frameDomains = normalizeCspSources(policy.frameDomains, allowWebSocket = false)
    val baseUriDomains = normalizeCspSources(policy.baseUriDomains, allowWebSocket = false)
    return listOf(
        "default-src 'none'",
        sources("'nonce-$documentNonce'", "'unsafe-eval'", "blob:", *resourceDomains.toTypedArray()).let { "script-src $it" },
        "script-src-attr 'none'",
        sources("'unsafe-inline'", *resourceDomains.toTypedArray()).let { "style-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "img-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "font-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "media-src $it" },
        "connect-src ${domainsOrNone(connectDomains)}",
        sources("blob:", *resourceDomains.toTypedArray()).let { "worker-src $it" },
        if (allowSelfFrame) {
            // Used only for the compatibility shell.
            sources("'self'", *frameDomains.toTypedArray()).let { "frame-src $it" }
        } else {
            "frame-src ${domainsOrNone(frameDomains)}"
        },
        sources(entryOrigin, *baseUriDomains.toTypedArray()).let { "base-uri $it" },
        "manifest-src 'none'",
        "object-src 'none'",
        "form-action 'none'",
    ).joinToString("; ")
}

/**
 * Deduplicates before validating and throws on the first invalid source.
 */
private fun normalizeCspSources(
    sources: List<String>,
    allowWebSocket: Boolean,
): List<String> = sources.distinct().map { source ->
    source.takeIf { isValidCspOrigin(it, allowWebSocket) }
        ?: throw PluginDocumentSecurityException("csp_origin")
}

private fun isValidCspOrigin(origin: String, allowWebSocket: Boolean): Boolean {
    if (origin.isEmpty() || origin.any { it.isWhitespace() || it.code < 0x20 }) return false
    val schemeEnd = origin.indexOf("://")
    if (schemeEnd <= 0) return false
    val scheme = origin.substring(0, schemeEnd).lowercase()
    if (scheme != "https" && !(allowWebSocket && scheme == "wss")) return false
    val authority = origin.substring(schemeEnd + 3)
    if (authority.isEmpty() || authority.any { it in setOf('/', '?', '#', '@', '[', ']') }) return false
    // With no colon, `substringBeforeLast` returns the whole authority. A trailing colon yields a
    // null port, which falls outside 1..65535.
    val host = authority.substringBeforeLast(':', authority)
    if (authority.contains(':')) {
        val port = authority.substringAfterLast(':').toIntOrNull()
        if (port !in 1..65535) return false
    }
    val wildcard = host.startsWith("*.")
    val labels = host.removePrefix("*.").split('.')
    if (labels.size < 2 || wildcard && labels.size < 2) return false
    // Each label must be 1–63 letters, digits or hyphens, and must not start or end with a hyphen.
    return labels.all { label ->
        label.isNotEmpty() &&
            label.length <= 63 &&
            label.first().isLetterOrDigit() &&
            label.last().isLetterOrDigit() &&
            label.all { it.isLetterOrDigit() || it == '-' }
    }
}

/**
 * Keeps the first occurrence of each value in order.
 */
private fun sources(vararg values: String): String = values.distinct().joinToString(" ")

/**
 * An empty list becomes `'none'` so the directive never stays empty.
 */
private fun domainsOrNone(domains: List<String>): String =
    if (domains.isEmpty()) "'none'" else domains.joinToString(" ")

/**
 * `isLetterOrDigit` is Unicode-aware, so non-ASCII letters also count.
 */
internal fun String.isSecureIdentity(): Boolean =
    length in 16..128 && all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Values are decoded, trimmed and lowercased before comparison, so `" Referrer "` also matches.
 */
internal fun PluginHtmlNode.Element.isDeniedMeta(): Boolean {
    if (name != "meta") return false
    val name = attribute("name")?.decodedValue()?.trim()?.lowercase()
    if (name == "referrer" || name == "viewport") return true
    return when (attribute("http-equiv")?.decodedValue()?.trim()?.lowercase()) {
        "refresh", "content-security-policy", "content-security-policy-report-only" -> true
        else -> false
    }
}

/**
 * Escapes only ampersands.
 */
internal fun String.escapeInjectedAttribute(): String = replace("&", "&amp;")

/**
 * `&` is replaced first, so the entities added by the later replacements are not escaped again.
 */
internal fun String.escapeGeneratedAttribute(): String =
    replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
