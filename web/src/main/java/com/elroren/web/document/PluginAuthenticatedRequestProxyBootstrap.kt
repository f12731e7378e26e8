/*
 * Generates a JavaScript bootstrap as a string: the Kotlin side encodes the RPC method name and
 * the origin list as JSON literals, picks a frame guard and a pair of transport functions from the
 * enum, and splices them into one self-invoking script. Inside, fetch and XMLHttpRequest share one
 * sender and one reply listener, matched through a pending table of promise callbacks keyed by
 * request id. Proxied replies are rebuilt locally, with result.data serialized back to JSON as the
 * body and result.status and result.headers copied over. A frozen, non-configurable window marker
 * stops a second run from patching the same window again.
 */
package com.elroren.web.document

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every proxied request carries this string as its JSON-RPC method, so whatever answers on the
 * host side must recognise this exact value.
 */
const val PluginAuthenticatedRequestProxyMethod = "coze/internal/request-proxy"

/**
 * Builds a script that routes fetch and XMLHttpRequest calls to the given origins
 * through the plugin host via JSON-RPC messages.
 */
fun authenticatedRequestProxyBootstrapScript(
    transport: PluginAuthenticatedRequestProxyTransport = PluginAuthenticatedRequestProxyTransport.NativeWebView,
    proxiedOrigins: Set<String>
): String {
    // A JsonPrimitive built from a string prints as a quoted, escaped JSON string, which is also a
    // valid JavaScript string literal when spliced into the template below.
    val rpcMethod = JsonPrimitive(PluginAuthenticatedRequestProxyMethod)
    // Sorting makes the script text identical for equal sets whatever their iteration order, and
    // the printed JSON array becomes the argument of new Set in the script. Entries are compared
    // against URL.origin, so they must be in origin form: scheme, host and any non-default port,
    // with no path or trailing slash. An empty set still installs the patches but proxies nothing.
    val origins = JsonArray(proxiedOrigins.sorted().map(::JsonPrimitive))
    // Picks the JavaScript expression that makes the script return before it patches anything.
    val topFrameCondition = when (transport) {
        // The WebView bridge variant runs only in the top-level window and skips every subframe.
        PluginAuthenticatedRequestProxyTransport.NativeWebView -> "window.top !== window"
        // The parent-frame variant runs only inside a subframe, because at the top level
        // window.parent is the window itself and there is no host frame to post to.
        PluginAuthenticatedRequestProxyTransport.ParentFrame -> "window.top === window"
    }
    // Both branches define the same two functions, sendRpcMessage and bindRpcMessageListener.
    // These are the only transport names the shared script body calls, so adding a transport means
    // adding a branch here and one to the frame guard above.
    val transportFunctions = when (transport) {
        // Sends each message as JSON text through window.__cozePluginWebViewPostMessage and
        // expects replies as a custom event whose detail holds JSON text. A detail that fails to
        // parse is dropped, which leaves its request pending.
        PluginAuthenticatedRequestProxyTransport.NativeWebView -> """
function sendRpcMessage(message) {
  window.__cozePluginWebViewPostMessage(JSON.stringify(message));
}

function bindRpcMessageListener(listener) {
  window.addEventListener("__cozePluginWebViewMessage", function(event) {
    var message;
    try {
      message = JSON.parse(String(event.detail));
    } catch (_) {
      return;
    }
    listener(message);
  });
}""".trimIndent()
        // Posts the message object itself to the parent with a wildcard target origin. Only
        // message events whose source is window.parent are passed on, and their event.data is used
        // without parsing.
        PluginAuthenticatedRequestProxyTransport.ParentFrame -> """
function sendRpcMessage(message) {
  window.parent.postMessage(message, "*");
}

function bindRpcMessageListener(listener) {
  window.addEventListener("message", function(event) {
    if (event.source !== window.parent) return;
    listener(event.data);
  });
}""".trimIndent()
    }
    // The script tags each proxied call with a per-page counter id, so the third call becomes
    // coze-request-proxy-3, and parks its promise in pending until a JSON-RPC 2.0 reply with that
    // string id arrives. The slot is deleted before settling, so a repeated reply is ignored, and
    // an error reply rejects with its message or a fixed fallback. fetch and XMLHttpRequest fall
    // back to the native calls unless the URL, resolved against the page base, is http or https at
    // a listed origin and the method is GET or POST. XMLHttpRequest also needs async mode and
    // fakes readyState 1, 2 and 4.
    return """
        (function() {
          "use strict";
          if ($topFrameCondition || window.__cozePluginRequestProxy) return;
          var rpcMethod = $rpcMethod;
          var proxiedOrigins = new Set($origins);
          var sequence = 0;
          var pending = Object.create(null);
          $transportFunctions

          function proxyRequest(request) {
            return new Promise(function(resolve, reject) {
              sequence += 1;
              var id = "coze-request-proxy-" + sequence;
              pending[id] = { resolve: resolve, reject: reject };
              try {
                sendRpcMessage({
                  jsonrpc: "2.0",
                  id: id,
                  method: rpcMethod,
                  params: request
                });
              } catch (error) {
                delete pending[id];
                reject(error);
              }
            });
          }

          bindRpcMessageListener(function(message) {
            if (!message || message.jsonrpc !== "2.0" || typeof message.id !== "string") return;
            var slot = pending[message.id];
            if (!slot) return;
            delete pending[message.id];
            if (message.error) {
              slot.reject(new Error(
                typeof message.error.message === "string"
                  ? message.error.message
                  : "Plugin Host request failed"
              ));
              return;
            }
            slot.resolve(message.result);
          });

          function absoluteHttpUrl(input) {
            var raw = input instanceof Request ? input.url : input;
            var url = new URL(raw, document.baseURI);
            if (url.protocol !== "http:" && url.protocol !== "https:") return undefined;
            return url.toString();
          }

          function headersToObject(headers) {
            var result = {};
            new Headers(headers).forEach(function(value, name) { result[name] = value; });
            return result;
          }

          var originalFetch = window.fetch;
          if (typeof originalFetch === "function") {
            window.fetch = async function(input, init) {
              var url = absoluteHttpUrl(input);
              if (!url || !proxiedOrigins.has(new URL(url).origin)) {
                return originalFetch.call(this, input, init);
              }
              var request = new Request(input, init);
              var requestMethod = request.method.toUpperCase();
              if (requestMethod !== "GET" && requestMethod !== "POST") {
                return originalFetch.call(this, input, init);
              }
              var body = requestMethod === "POST" ? await request.clone().text() : undefined;
              var result = await proxyRequest({
                url: url,
                method: requestMethod,
                headers: headersToObject(request.headers),
                ...(body ? { body: body } : {})
              });
              return new Response(JSON.stringify(result.data), {
                status: result.status,
                headers: result.headers
              });
            };
          }

          var NativeXMLHttpRequest = window.XMLHttpRequest;
          class ProxiedXMLHttpRequest extends EventTarget {
            constructor() {
              super();
              this.readyState = 0;
              this.status = 0;
              this.statusText = "";
              this.response = "";
              this.responseText = "";
              this.responseURL = "";
              this.responseType = "";
              this.timeout = 0;
              this.withCredentials = false;
              this.upload = new EventTarget();
              this._headers = {};
              this._responseHeaders = {};
              this._aborted = false;
            }
            open(method, url, async = true) {
              var absoluteUrl = absoluteHttpUrl(url);
              var upperMethod = String(method).toUpperCase();
              if (
                !absoluteUrl ||
                !proxiedOrigins.has(new URL(absoluteUrl).origin) ||
                (upperMethod !== "GET" && upperMethod !== "POST") ||
                async === false
              ) {
                this._native = new NativeXMLHttpRequest();
                this._native.open(method, url, async);
                return;
              }
              this._method = upperMethod;
              this._url = absoluteUrl;
              this.readyState = 1;
              this.dispatchEvent(new Event("readystatechange"));
            }
            setRequestHeader(name, value) {
              if (this._native) {
                this._native.setRequestHeader(name, value);
                return;
              }
              this._headers[String(name)] = String(value);
            }
            send(body) {
              if (this._native) {
                this._native.send(body);
                return;
              }
              if (!this._url || this.readyState !== 1) {
                throw new DOMException("The object is in an invalid state.", "InvalidStateError");
              }
              this.dispatchEvent(new Event("loadstart"));
              var request = {
                url: this._url,
                method: this._method,
                headers: this._headers
              };
              if (body !== undefined && body !== null) request.body = body;
              if (this.timeout > 0) request.timeout = this.timeout;
              proxyRequest(request).then(result => {
                if (this._aborted) return;
                this.status = result.status;
                this.responseURL = this._url;
                this._responseHeaders = result.headers || {};
                this.readyState = 2;
                this.dispatchEvent(new Event("readystatechange"));
                var text = JSON.stringify(result.data);
                this.responseText = text;
                this.response = this.responseType === "json" ? result.data : text;
                this.readyState = 4;
                this.dispatchEvent(new Event("readystatechange"));
                this.dispatchEvent(new Event("load"));
                this.dispatchEvent(new Event("loadend"));
              }).catch(() => {
                if (this._aborted) return;
                this.status = 0;
                this.readyState = 4;
                this.dispatchEvent(new Event("readystatechange"));
                this.dispatchEvent(new Event("error"));
                this.dispatchEvent(new Event("loadend"));
              });
            }
            abort() {
              if (this._native) {
                this._native.abort();
                return;
              }
              this._aborted = true;
              this.readyState = 0;
              this.dispatchEvent(new Event("abort"));
              this.dispatchEvent(new Event("loadend"));
            }
            getAllResponseHeaders() {
              return Object.entries(this._responseHeaders)
                .map(function(entry) { return entry[0] + ": " + entry[1]; })
                .join("\r\n");
            }
            getResponseHeader(name) {
              var target = String(name).toLowerCase();
              var entry = Object.entries(this._responseHeaders)
                .find(function(value) { return value[0].toLowerCase() === target; });
              return entry ? String(entry[1]) : null;
            }
            overrideMimeType() {}
          }
          ["onabort", "onerror", "onload", "onloadend", "onloadstart", "onprogress",
           "onreadystatechange", "ontimeout"].forEach(function(name) {
            Object.defineProperty(ProxiedXMLHttpRequest.prototype, name, {
              configurable: true,
              get: function() { return this["_" + name]; },
              set: function(listener) {
                var previous = this["_" + name];
                if (typeof previous === "function") this.removeEventListener(name.slice(2), previous);
                this["_" + name] = listener;
                if (typeof listener === "function") this.addEventListener(name.slice(2), listener);
              }
            });
          });
          Object.assign(ProxiedXMLHttpRequest, NativeXMLHttpRequest);
          window.XMLHttpRequest = ProxiedXMLHttpRequest;
          Object.defineProperty(window, "__cozePluginRequestProxy", {
            value: Object.freeze({ version: 1 }),
            writable: false,
            configurable: false,
            enumerable: false
          });
        })();
    """.trimIndent()
}
