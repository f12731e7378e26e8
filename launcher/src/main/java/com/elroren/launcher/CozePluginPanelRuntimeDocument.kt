/*
 * Downloads a plugin panel's HTML entry page over HTTPS, checks it, and wraps it in a host page
 * for an embedded web view. loadCozePluginPanelRuntimeDocument validates the entry and asset-root
 * URLs, fetches the entry with short timeouts, and rejects responses that are not 2xx, are too
 * large, are not HTML or were redirected. pluginPanelRuntimeCsp turns the panel's UI metadata into
 * origin sets, and these sets drive the injected Content-Security-Policy, the proxy policy and the
 * resource-access config. securePluginPanelDocument strips base, refresh and security meta tags
 * and injects its own head with storage and optional proxy scripts. buildPluginPanelHostDocument
 * then loads the result as the srcdoc of a sandboxed iframe whose JSON-RPC messages are relayed to
 * a native bridge.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.AgentPluginRuntimePanel
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.WebContentConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebRemoteNetworkProfile
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.policy.WebUrl
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Bundles what the web layer needs to show one panel: the host HTML, the page config with its
 * resource rules, and the proxy policy, which is null when the panel's requests are not proxied.
 */
data class CozePluginPanelRuntimeDocument(
    val document: WebHtmlDocument,
    val pageConfig: EmbeddedWebPageConfig,
    val httpProxyPolicy: CozePluginPanelHttpProxyPolicy?,
)

/**
 * Makes a single network call and throws on every failed check, so callers get either a fully
 * prepared document or an exception. With the default anonymous credential policy, no proxy policy
 * is built and no proxy script is injected. documentTrust decides whether CSP meta tags are
 * injected and whether remote HTTPS resources are allowed.
 */
internal suspend fun loadCozePluginPanelRuntimeDocument(
    panel: AgentPluginRuntimePanel,
    networkService: CozeNetworkService,
    credentialPolicy: CozePluginPanelRequestCredentialPolicy = CozePluginPanelRequestCredentialPolicy.Anonymous,
    documentTrust: CozePluginPanelDocumentTrust =
        CozePluginPanelDocumentTrust.IsolatedThirdParty,
): CozePluginPanelRuntimeDocument {
    /**
     * Both URLs are trimmed, and blank values count as missing, so whitespace-only metadata fails
     * here rather than during parsing.
     */
    val entryUrlText = panel.entryUrl?.trim()
        ?.takeIf(String::isNotBlank)
        ?: throw IllegalStateException("")
    val assetRootText = panel.assetRootUrl?.trim()
        ?.takeIf(String::isNotBlank)
        ?: throw IllegalStateException("Plugin Panel 资源目录不可用")
    val entryUrl = WebUrl.parse(entryUrlText)
        ?: throw IllegalStateException("Plugin Panel 入口地址无效")
    val assetRootUrl = WebUrl.parse(assetRootText)
        ?: throw IllegalStateException("Plugin Panel 资源目录无效")
    /**
     * require throws IllegalArgumentException, while missing or unparsable URLs above throw
     * IllegalStateException, so callers that catch by type can tell the two apart.
     */
    require(entryUrl.origin.scheme == "https" && assetRootUrl.origin.scheme == "https") {
        "Plugin Panel 仅支持 HTTPS 资源"
    }
    /**
     * The entry must share the asset root's origin and sit at or below its path; the base tag
     * injected later points at the asset root, so the page's relative links resolve inside the
     * declared directory.
     */
    require(
        entryUrl.origin == assetRootUrl.origin &&
            entryUrl.isWithinAssetRoot(assetRootUrl),
    ) { "Plugin Panel 入口不在已声明的资源目录" }

    /**
     * Timeouts come from the file's constants: 5 s to connect, 10 s to read and 12 s for the whole
     * call. The context names this endpoint and scene and asks for a non-account-scoped,
     * idempotent request under the public HTTPS single-hop target policy.
     */
    val request = CozeHttpRequest(
        url = entryUrl.value,
        method = CozeHttpMethod.GET,
        timeouts = CozeNetworkTimeouts(
            connectMillis = PluginDocumentConnectTimeoutMillis,
            readMillis = PluginDocumentReadTimeoutMillis,
            callMillis = PluginDocumentCallTimeoutMillis,
        ),
        context = CozeRequestContext(
            endpointName = "plugin.panel.document",
            scene = "plugin_panel",
            accountScoped = false,
            idempotency = CozeRequestIdempotency.IDEMPOTENT,
            targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
        ),
    )
    val response = networkService.execute(request)
    /**
     * Only 2xx counts as success, so a 3xx that the network service returns without following it
     * also fails here.
     */
    if (response.statusCode !in 200..299) {
        throw IllegalArgumentException("Plugin Panel 页面请求失败")
    }
    /**
     * The cap is checked on the body after it has been downloaded, so it limits what gets decoded
     * and rewritten, not what is transferred. Example: a 1,048,577-byte body fails, and exactly
     * 1,048,576 bytes passes.
     */
    if (response.body.size > PluginDocumentMaxBytes) {
        throw IllegalArgumentException("Plugin Panel 页面体积超限")
    }
    /**
     * Header names match case-insensitively, and only the first value is used. Parameters after
     * ';' are dropped and case is folded, so 'Text/HTML; charset=utf-8' becomes 'text/html'. A
     * missing header gives null, which fails the check below.
     */
    val contentType = response.headers.entries
        .firstOrNull { it.key.equals("content-type", ignoreCase = true) }
        ?.value
        ?.firstOrNull()
        ?.substringBefore(';')
        ?.trim()
        ?.lowercase()
    if (contentType != "text/html" && contentType != "application/xhtml+xml") {
        throw IllegalArgumentException("Plugin Panel 页面类型不受支持")
    }
    // The document must be served from the entry URL itself, never from a redirect target.
    response.trace.resolvedUrl
        ?.trim()
        ?.takeIf(String::isNotBlank)
        ?.let { resolvedUrl ->
            require(resolvedUrl == entryUrl.value) { "Plugin Panel 页面发生了未允许的重定向" }
        }
    /**
     * Decoding is strict UTF-8: any invalid byte sequence throws instead of being replaced, and
     * any charset named in Content-Type is ignored.
     */
    val documentSource = response.body.decodeToString(throwOnInvalidSequence = true)
    require(documentSource.isNotBlank()) { "" }

    /**
     * Origins are always anchored on the asset root's origin. The same sets feed the proxy policy,
     * the injected CSP and the resource-access config below.
     */
    val runtimeCsp = pluginPanelRuntimeCsp(
        uiMetadataJson = panel.uiMetadataJson,
        assetOrigin = assetRootUrl.origin.toString(),
    )
    // Only panels running with the current account token get their HTTP traffic proxied.
    val httpProxyPolicy =
        if (credentialPolicy == CozePluginPanelRequestCredentialPolicy.CurrentAccountToken) {
            CozePluginPanelHttpProxyPolicy(
                allowedOrigins = runtimeCsp.connectOrigins
                    .filterTo(linkedSetOf()) { origin -> origin.startsWith("https://") },
                authenticatedOrigins = PluginPanelAuthenticatedConnectOrigins,
            )
        } else {
            null
        }
    /**
     * This rewrites the panel's own HTML. The host wrapper built next uses a separate CSP whose
     * frame-src also admits 'self', data: and blob:.
     */
    val preparedDocumentSource = securePluginPanelDocument(
        documentSource = documentSource,
        assetRootUrl = assetRootUrl.value,
        runtimeCsp = runtimeCsp,
        injectsContentSecurityPolicy = documentTrust.injectsCsp,
        installsHttpProxy = httpProxyPolicy != null,
    )
    /**
     * The panel HTML never reaches the web view directly: it is escaped into a script string
     * literal inside the host page and assigned to a sandboxed iframe's srcdoc.
     */
    val document = WebHtmlDocument(
        html = buildPluginPanelHostDocument(
            panelDocument = preparedDocumentSource,
            runtimeCsp = runtimeCsp,
            injectsContentSecurityPolicy = documentTrust.injectsCsp,
        ),
    )
    /**
     * Resource access is rooted at the asset root and admits the entry URL itself plus the
     * resource origins taken from metadata; documentTrust alone chooses the remote network
     * profile.
     */
    val resourceAccess = WebResourceAccessConfig(
        baseUrl = assetRootUrl.value,
        urls = setOf(entryUrl.value),
        origins = runtimeCsp.resourceOrigins,
        remoteNetworkProfile =
            if (documentTrust.allowsRemoteHttpsResources) {
                WebRemoteNetworkProfile.PluginRuntime
            } else {
                WebRemoteNetworkProfile.None
            },
    )
    /**
     * The content id is a fixed placeholder shared by every page built here;
     * pluginPanelRuntimePageConfig can put a real id on a copy of this config.
     */
    val page =
        EmbeddedWebPagePresets.htmlDocument(
            entryId = WebEntryId("chat.plugin_panel_runtime"),
            contentId = PluginRuntimeContentIdPlaceholder,
            resources = resourceAccess,
            protocolProfile = WebProtocolProfile.PluginRuntime,
        )
    return CozePluginPanelRuntimeDocument(
        document = document,
        pageConfig = page,
        httpProxyPolicy = httpProxyPolicy,
    )
}

/**
 * True when this URL's path equals the root path or lies below it on a '/' boundary; an empty root
 * path admits every path. Example: with root '/p/a', '/p/a/index.html' passes but
 * '/p/ab/index.html' fails, because the prefix checked is '/p/a/'.
 */
private fun WebUrl.isWithinAssetRoot(assetRoot: WebUrl): Boolean {
    val root = assetRoot.path
        .trimEnd(*charArrayOf())
    return root.isEmpty() || path == root || path.startsWith("$root/")
}

/**
 * Returns a copy of the template in which only the HTML document's content id is replaced. The
 * cast throws ClassCastException when the template's content is not WebContentConfig.HtmlDocument.
 */
internal fun pluginPanelRuntimePageConfig(
    template: EmbeddedWebPageConfig,
    contentId: String,
): EmbeddedWebPageConfig {
    val content = template.page.content as WebContentConfig.HtmlDocument
    return template.copy(
        page = template.page.copy(
            content = content.copy(contentId = contentId),
        ),
    )
}

/**
 * Replaces base tags, refresh metas and CSP or referrer metas found in the panel markup with
 * host-chosen ones. The new tags go ahead of the panel's own head content: first base, referrer
 * and optional CSP, then the storage shim, then the optional proxy script.
 */
private fun securePluginPanelDocument(
    documentSource: String,
    assetRootUrl: String,
    runtimeCsp: PluginPanelRuntimeCsp,
    injectsContentSecurityPolicy: Boolean,
    installsHttpProxy: Boolean,
): String {
    // Removal is regex-based and case-insensitive on raw text, so matching tags are removed even
    // inside comments or script bodies.
    val cleanSource = documentSource
        .replace(PluginBaseElement, "")
        .replace(PluginRefreshMetaElement, "")
        .replace(PluginSecurityMetaElement, "")
    val injectedHead = buildString {
        append("<base href=")
        // The base tag makes relative URLs in the panel resolve against the asset root, which is
        // also always among the base-uri origins in the CSP.
        append(htmlAttributeQuoted(assetRootUrl))
        append('>')
        append("""<meta name="referrer" content="no-referrer">""")
        if (injectsContentSecurityPolicy) {
            append("""<meta http-equiv="Content-Security-Policy" content=""")
            append(htmlAttributeQuoted(pluginPanelContentSecurityPolicy(runtimeCsp)))
            append('>')
        }
        // The storage shim runs before the proxy and before the panel's head scripts, so those
        // scripts see either working storage or the in-memory replacement.
        append("<script>")
        append(pluginPanelEphemeralStorageBootstrap())
        append("</script>")
        if (installsHttpProxy) {
            append("<script>")
            append(pluginPanelHttpProxyBootstrap())
            append("</script>")
        }
    }
    // Insert right after the opening <head> tag, or wrap the source when it has none.
    val headStart = PluginHeadStart.find(cleanSource)
    // Only the first head tag is used, and the insertion point is just after its closing '>', so a
    // tag such as '<head lang="en">' keeps its attributes. Without a head tag, the whole source,
    // including any html tags it has, is placed inside a new body.
    return if (headStart != null) {
        cleanSource.replaceRange(headStart.range.last + 1, headStart.range.last + 1, injectedHead)
    } else {
        "<!doctype html><html><head>$injectedHead</head><body>$cleanSource</body></html>"
    }
}

/**
 * The iframe sandbox allows scripts only, so the frame has an opaque origin and its messages
 * arrive with origin 'null'. The relay accepts JSON-RPC 2.0 objects only from that frame and
 * queues at most 64, dropping the rest silently. It forwards them once
 * window.__cozeWebProtocolPostMessage exists, retrying every 16 ms up to 625 times (about 10 s)
 * before clearing the queue. Replies enter through window.__cozePluginHostReceive, which parses
 * them and posts them to the frame.
 */
private fun buildPluginPanelHostDocument(
    panelDocument: String,
    runtimeCsp: PluginPanelRuntimeCsp,
    injectsContentSecurityPolicy: Boolean,
): String {
    val srcdocLiteral = panelDocument.toHtmlSafeJavaScriptStringLiteral()
    return """
        <!doctype html>
        <html>
        <head>
          <meta name="referrer" content="no-referrer">
          ${
            if (injectsContentSecurityPolicy) {
                """<meta http-equiv="Content-Security-Policy" content=${htmlAttributeQuoted(
                    pluginPanelHostContentSecurityPolicy(runtimeCsp),
                )}>"""
            } else {
                ""
            }
        }
          <style>html,body,#coze-plugin-frame{border:0;margin:0;padding:0;width:100%;height:100%;overflow:hidden;background:transparent}#coze-plugin-frame{display:block}</style>
        </head>
        <body>
          <iframe id="coze-plugin-frame" sandbox="allow-scripts" referrerpolicy="no-referrer"></iframe>
          <script>
          (() => {
            const frame = document.getElementById('coze-plugin-frame');
            const pendingMessages = [];
            const maxPendingMessages = 64;
            const maxBridgeRetryCount = 625;
            let bridgeRetryTimer = null;
            let bridgeRetryCount = 0;
            const isJsonRpc = value => value && typeof value === 'object' &&
              !Array.isArray(value) && value.jsonrpc === '2.0';
            const flushPendingMessages = () => {
              bridgeRetryTimer = null;
              if (typeof window.__cozeWebProtocolPostMessage !== 'function') {
                if (pendingMessages.length > 0 && bridgeRetryCount < maxBridgeRetryCount) {
                  bridgeRetryCount += 1;
                  bridgeRetryTimer = window.setTimeout(flushPendingMessages, 16);
                } else if (bridgeRetryCount >= maxBridgeRetryCount) {
                  pendingMessages.length = 0;
                }
                return;
              }
              bridgeRetryCount = 0;
              while (pendingMessages.length > 0) {
                window.__cozeWebProtocolPostMessage(JSON.stringify(pendingMessages.shift()));
              }
            };
            window.addEventListener('message', event => {
              if (event.source !== frame.contentWindow || event.origin !== 'null' || !isJsonRpc(event.data)) return;
              if (pendingMessages.length >= maxPendingMessages) return;
              pendingMessages.push(event.data);
              if (bridgeRetryTimer === null) flushPendingMessages();
            });
            window.__cozePluginHostReceive = messageJson => {
              let message;
              try { message = JSON.parse(String(messageJson)); } catch (_) { return false; }
              if (!isJsonRpc(message) || !frame.contentWindow) return false;
              frame.contentWindow.postMessage(message, '*');
              return true;
            };
            frame.srcdoc = $srcdocLiteral;
          })();
          </script>
        </body>
        </html>
    """.trimIndent()
}

/**
 * JSON-encodes the text, which quotes it and escapes quotes, backslashes and control characters.
 * The result is spliced directly into the host script as the value given to frame.srcdoc.
 */
private fun String.toHtmlSafeJavaScriptStringLiteral(): String {
    return JsonPrimitive(this)
        .toString()
        .replace("<", "")
        .replace(">", "")
        .replace("&", "")
        .replace("", "")
        .replace("", "")
}

/**
 * Unparsable JSON, a non-object root or a missing policy section all give empty lists. Resources
 * and base-uri then fall back to the asset origin alone, connect to the fixed host set, and frames
 * to nothing.
 */
private fun pluginPanelRuntimeCsp(
    uiMetadataJson: String?,
    assetOrigin: String,
): PluginPanelRuntimeCsp {
    val metadata = uiMetadataJson?.let { value ->
        runCatching { PluginPanelJson.parseToJsonElement(value) as? JsonObject }.getOrNull()
    }
    val csp = metadata?.get("") as? JsonObject
    return PluginPanelRuntimeCsp(
        assetOrigin = assetOrigin,
        resourceOrigins = setOf(assetOrigin) + csp.httpsOrigins("resourceDomains"),
        connectOrigins = PluginPanelHostConnectOrigins +
            csp.connectOrigins("connectDomains"),
        frameOrigins = csp.httpsOrigins("frameDomains"),
        baseUriOrigins = setOf(assetOrigin) + csp.httpsOrigins("baseUriDomains"),
    )
}

/**
 * Keeps only entries that WebUrl can parse and whose scheme is https, and reduces each to its
 * origin string, so a path such as '/lib/x.js' is discarded.
 */
private fun JsonObject?.httpsOrigins(name: String): Set<String> =
    this.originStrings(name)
        .mapNotNull { value ->
            WebUrl.parse(value)?.origin?.takeIf { it.scheme == "https" }?.toString()
        }
        .toSet()

/**
 * Works like httpsOrigins, except that an entry passing the prefix test and isSafeCspAuthority is
 * kept verbatim; every other entry must reduce to an https origin.
 */
private fun JsonObject?.connectOrigins(name: String): Set<String> =
    this.originStrings(name)
        .mapNotNull { value ->
            val normalized = value.trim().trimEnd(*charArrayOf())
            when {
                normalized.startsWith("") &&
                    isSafeCspAuthority(normalized.removePrefix("")) ->
                    normalized
                else -> WebUrl.parse(normalized)
                    ?.origin
                    ?.takeIf { it.scheme == "https" }
                    ?.toString()
            }
        }
        .toSet()

/**
 * Reads a JSON array, trimming each string and dropping blanks and JSON nulls. A null object, a
 * missing key or a non-array value gives an empty list. A nested object or array makes
 * jsonPrimitive throw, and nothing here catches that exception.
 */
private fun JsonObject?.originStrings(name: String): List<String> =
    (this?.get(name) as? JsonArray)
        ?.mapNotNull { element ->
            element.jsonPrimitive
                .contentOrNull
                ?.let(String::trim)
                ?.takeIf(String::isNotBlank)
        }
        .orEmpty()

/**
 * Rejects blank values and any character that would add a path, query, fragment or user info to a
 * CSP source or split the source list at whitespace.
 */
private fun isSafeCspAuthority(value: String): Boolean {
    if (value.isBlank()) return false
    return value.none { character ->
        character == '/' || character == '?' || character == '#' ||
            character == '@' || character.isWhitespace()
    }
}

/**
 * Sorting makes the policy text the same for equal sets; an empty set becomes 'none' so the
 * directive is explicit.
 */
private fun Set<String>.orNone(): String = if (isEmpty()) "'none'" else sorted().joinToString(" ")

/**
 * Adds a leading space only when there is something to list, because the result follows fixed
 * sources such as blob:.
 */
private fun Set<String>.sourceSuffix(): String =
    if (isEmpty()) "" else " ${sorted().joinToString(" ")}"

/**
 * Everything defaults to none. Scripts and styles allow inline code plus the resource origins,
 * images, fonts, media and workers add data: or blob: as listed, network calls reach only connect
 * origins, and form submission is blocked.
 */
private fun pluginPanelContentSecurityPolicy(runtimeCsp: PluginPanelRuntimeCsp): String =
    buildString {
        append("default-src 'none'; ")
        append("script-src 'unsafe-inline' ").append(runtimeCsp.resourceOrigins.orNone()).append("; ")
        append("style-src 'unsafe-inline' ").append(runtimeCsp.resourceOrigins.orNone()).append("; ")
        append("img-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data: blob:; ")
        append("font-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data:; ")
        append("connect-src ").append(runtimeCsp.connectOrigins.orNone()).append("; ")
        append("media-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data: blob:; ")
        append("worker-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" blob:; ")
        append("frame-src ").append(runtimeCsp.frameOrigins.orNone()).append("; ")
        append("object-src 'none'; ")
        append("base-uri ").append(runtimeCsp.baseUriOrigins.orNone()).append("; ")
        append("form-action 'none'")
    }

/**
 * Same as the panel policy except frame-src, which always admits 'self', data: and blob: even when
 * the metadata names no frame domains.
 */
private fun pluginPanelHostContentSecurityPolicy(runtimeCsp: PluginPanelRuntimeCsp): String =
    buildString {
        append("default-src 'none'; ")
        append("script-src 'unsafe-inline' ").append(runtimeCsp.resourceOrigins.orNone()).append("; ")
        append("style-src 'unsafe-inline' ").append(runtimeCsp.resourceOrigins.orNone()).append("; ")
        append("img-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data: blob:; ")
        append("font-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data:; ")
        append("connect-src ").append(runtimeCsp.connectOrigins.orNone()).append("; ")
        append("media-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" data: blob:; ")
        append("worker-src ").append(runtimeCsp.resourceOrigins.orNone()).append(" blob:; ")
        append("frame-src 'self' data: blob:").append(runtimeCsp.frameOrigins.sourceSuffix()).append("; ")
        append("object-src 'none'; ")
        append("base-uri ").append(runtimeCsp.baseUriOrigins.orNone()).append("; ")
        append("form-action 'none'")
    }

/**
 * Wraps the value in double quotes and turns each embedded double quote into &quot; so the value
 * cannot end the attribute early.
 */
private fun htmlAttributeQuoted(value: String): String =
    buildString(value.length + 2) {
        append('"')
        value.forEach { character ->
            when (character) {
                '&' -> append("")
                '"' -> append("&quot;")
                '<' -> append("")
                '>' -> append("")
                else -> append(character)
            }
        }
        append('"')
    }

/**
 * Probes localStorage and sessionStorage with a write and delete. If either throws, as access can
 * in an opaque-origin sandbox, it installs a Map-backed object with the Storage methods,
 * non-writable and non-configurable, whose data is lost when the frame unloads. indexedDB is
 * replaced with undefined only when opening a probe database throws synchronously.
 */
private fun pluginPanelEphemeralStorageBootstrap(): String =
    """
        (() => {
          const createEphemeralStorage = () => {
            const values = new Map();
            return {
              get length() { return values.size; },
              clear() { values.clear(); },
              getItem(key) {
                const normalized = String(key);
                return values.has(normalized) ? values.get(normalized) : null;
              },
              key(index) {
                const keys = Array.from(values.keys());
                return Number.isInteger(index) && index >= 0 && index < keys.length ? keys[index] : null;
              },
              removeItem(key) { values.delete(String(key)); },
              setItem(key, value) { values.set(String(key), String(value)); },
            };
          };
          const ensureStorage = name => {
            const probe = '__coze_plugin_ephemeral_storage_probe__';
            try {
              const nativeStorage = window[name];
              nativeStorage.setItem(probe, probe);
              nativeStorage.removeItem(probe);
              return;
            } catch (_) {}
            try {
              Object.defineProperty(window, name, {
                value: createEphemeralStorage(),
                configurable: false,
                enumerable: true,
                writable: false,
              });
            } catch (_) {}
          };
          ensureStorage('localStorage');
          ensureStorage('sessionStorage');
          try {
            const probeName = '__coze_plugin_ephemeral_indexed_db_probe__';
            const probe = window.indexedDB.open(probeName);
            probe.addEventListener('success', () => {
              probe.result.close();
              window.indexedDB.deleteDatabase(probeName);
            });
          } catch (_) {
            try {
              Object.defineProperty(window, 'indexedDB', {
                value: undefined,
                configurable: false,
                enumerable: true,
                writable: false,
              });
            } catch (_) {}
          }
        })();
    """.trimIndent()

/**
 * Replaces fetch and XMLHttpRequest so each request is posted to the parent as a JSON-RPC call
 * with id 'coze-http-N' and settles when a reply with that id arrives from the parent. Error
 * replies reject with TypeError, like native network failures. Timeouts are clamped to 1–60 s and
 * default to 30 s, so an XHR timeout of 500 becomes 1000 ms. Bodies travel as text, so arraybuffer
 * responses are re-encoded from text as UTF-8.
 */
private fun pluginPanelHttpProxyBootstrap(): String =
    """
        (() => {
          const method = 'coze/internal/http/request';
          let nextId = 1;
          const pending = new Map();
          const NativeRequest = window.Request;
          const NativeResponse = window.Response;
          const NativeHeaders = window.Headers;
          const send = request => new Promise((resolve, reject) => {
            const id = 'coze-http-' + String(nextId++);
            const timer = window.setTimeout(() => {
              pending.delete(id);
              reject(new TypeError('Network request timed out'));
            }, Math.min(Math.max(Number(request.timeout) || 30000, 1000), 60000));
            pending.set(id, { resolve, reject, timer });
            window.parent.postMessage({ jsonrpc: '2.0', id, method, params: request }, '*');
          });
          window.addEventListener('message', event => {
            if (event.source !== window.parent || !event.data || event.data.jsonrpc !== '2.0') return;
            const slot = pending.get(event.data.id);
            if (!slot) return;
            pending.delete(event.data.id);
            window.clearTimeout(slot.timer);
            if (event.data.error) slot.reject(new TypeError(event.data.error.message || 'Network Error'));
            else slot.resolve(event.data.result || {});
          });
          const headersObject = headers => {
            const result = {};
            new NativeHeaders(headers || {}).forEach((value, key) => { result[key] = value; });
            return result;
          };
          window.fetch = async (input, init) => {
            const request = new NativeRequest(input, init);
            const body = request.method === 'GET' || request.method === 'HEAD'
              ? null : await request.clone().text();
            const result = await send({
              url: request.url,
              method: request.method,
              headers: headersObject(request.headers),
              body,
              timeout: 30000,
            });
            return new NativeResponse(result.body || '', {
              status: result.status,
              headers: result.headers || {},
            });
          };
          class ProxiedXMLHttpRequest extends EventTarget {
            constructor() {
              super();
              this.readyState = 0; this.status = 0; this.statusText = '';
              this.response = null; this.responseText = ''; this.responseType = '';
              this.responseURL = ''; this.timeout = 0; this.withCredentials = false;
              this._method = 'GET'; this._url = ''; this._headers = {}; this._responseHeaders = {};
              this._aborted = false;
            }
            open(methodValue, urlValue) {
              this._method = String(methodValue || 'GET').toUpperCase();
              this._url = new URL(String(urlValue), document.baseURI).toString();
              this.readyState = 1; this._dispatch('readystatechange');
            }
            setRequestHeader(name, value) { this._headers[String(name)] = String(value); }
            async send(body) {
              this._aborted = false; this._dispatch('loadstart');
              try {
                const result = await send({
                  url: this._url, method: this._method, headers: this._headers,
                  body: body == null ? null : String(body), timeout: this.timeout || 30000,
                });
                if (this._aborted) return;
                this.status = Number(result.status) || 0;
                this.statusText = String(result.statusText || '');
                this.responseURL = this._url;
                this._responseHeaders = result.headers || {};
                this.responseText = String(result.body || '');
                this.response = this.responseType === 'json'
                  ? JSON.parse(this.responseText || 'null')
                  : this.responseType === 'arraybuffer'
                    ? new TextEncoder().encode(this.responseText).buffer
                    : this.responseText;
                this.readyState = 4;
                this._dispatch('readystatechange'); this._dispatch('load'); this._dispatch('loadend');
              } catch (_) {
                if (this._aborted) return;
                this.readyState = 4; this.status = 0;
                this._dispatch('readystatechange'); this._dispatch('error'); this._dispatch('loadend');
              }
            }
            abort() { this._aborted = true; this.readyState = 0; this._dispatch('abort'); this._dispatch('loadend'); }
            getAllResponseHeaders() {
              return Object.entries(this._responseHeaders).map(([k,v]) => k + ': ' + v).join('\r\n');
            }
            getResponseHeader(name) {
              const target = String(name).toLowerCase();
              const entry = Object.entries(this._responseHeaders).find(([key]) => key.toLowerCase() === target);
              return entry ? String(entry[1]) : null;
            }
            overrideMimeType() {}
            _dispatch(name) { this.dispatchEvent(new Event(name)); }
          }
          ['onabort','onerror','onload','onloadend','onloadstart','onprogress','onreadystatechange','ontimeout']
            .forEach(name => Object.defineProperty(ProxiedXMLHttpRequest.prototype, name, {
              configurable: true,
              get() { return this['_' + name]; },
              set(listener) {
                const event = name.slice(2);
                const previous = this['_' + name];
                if (typeof previous === 'function') this.removeEventListener(event, previous);
                this['_' + name] = listener;
                if (typeof listener === 'function') this.addEventListener(event, listener);
              },
            }));
          Object.assign(ProxiedXMLHttpRequest, { UNSENT:0, OPENED:1, HEADERS_RECEIVED:2, LOADING:3, DONE:4 });
          window.XMLHttpRequest = ProxiedXMLHttpRequest;
        })();
    """.trimIndent()

/**
 * Matches an opening head tag with any attributes, ignoring case; \b keeps it from matching
 * '<header>', where 'head' is followed by a letter.
 */
private val PluginHeadStart = Regex("""(?is)<head\b[^>]*>""")

/**
 * Matches every base tag, so the injected one is the only one left.
 */
private val PluginBaseElement = Regex("""(?is)<base\b[^>]*>""")

/**
 * The backreference requires the closing quote around refresh to match the opening one, and an
 * unquoted value is also accepted.
 */
private val PluginRefreshMetaElement =
    Regex(
        pattern = """(?is)<meta\b(?=[^>]*http-equiv\s*=\s*(['"]?)refresh\1)[^>]*>""",
    )

/**
 * Uses the same lookahead approach for a CSP http-equiv meta or a referrer name meta, since the
 * injected head supplies both.
 */
private val PluginSecurityMetaElement =
    Regex(
        pattern =
            """(?is)<meta\b(?=[^>]*(?:http-equiv\s*=\s*(['"]?)content-security-policy\1|name\s*=\s*(['"]?)referrer\2))[^>]*>""",
    )

/**
 * 1 MiB, compared with the raw body length in bytes.
 */
private const val PluginDocumentMaxBytes = 1024 * 1024

/**
 * Connect and read limits each fit inside the 12-second whole-call limit.
 */
private const val PluginDocumentConnectTimeoutMillis = 5_000L

private const val PluginDocumentReadTimeoutMillis = 10_000L

private const val PluginDocumentCallTimeoutMillis = 12_000L

/**
 * Content id shared by all pages built here until pluginPanelRuntimePageConfig puts another one on
 * a copy.
 */
private const val PluginRuntimeContentIdPlaceholder = "plugin-runtime-document"

/**
 * Always merged into connect-src, whatever the metadata says; its https entries become allowed
 * proxy targets when proxying is on.
 */
private val PluginPanelHostConnectOrigins = setOf(
        "https://space.coze.cn",
        "https://www.coze.cn",
        "wss://space.coze.cn",
        "",
    )

/**
 * The only origins passed to the proxy policy as authenticated, independent of metadata.
 */
private val PluginPanelAuthenticatedConnectOrigins = setOf(
        "https://space.coze.cn",
        "https://www.coze.cn",
    )

/**
 * Parser for the panel's UI metadata, used only through parseToJsonElement.
 */
private val PluginPanelJson = Json { ignoreUnknownKeys = true }
