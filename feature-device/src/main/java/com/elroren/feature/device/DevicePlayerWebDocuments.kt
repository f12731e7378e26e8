package com.elroren.feature.device

import com.elroren.domain.device.MobileStreamConfig
import com.elroren.web.document.WebHtmlDocument
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The pages below talk to the app through window.CozeWebProtocol.postMessage, one text message a
// call, in the "event|<name>|<json payload>" form mobilePlayerTechnicalFailureFromProtocolMessage reads.
private const val DevicePageProtocolScript = """
function cozePost(name, payload) {
  try {
    var message = "event|" + name + "|" + JSON.stringify(payload || {});
    if (window.CozeWebProtocol && window.CozeWebProtocol.postMessage) {
      window.CozeWebProtocol.postMessage(message);
    } else if (window.webkit && window.webkit.messageHandlers && window.webkit.messageHandlers.CozeWebProtocol) {
      window.webkit.messageHandlers.CozeWebProtocol.postMessage(message);
    }
  } catch (e) {}
}
"""

private fun jsString(value: String): String = JsonPrimitive(value).toString()

// The noVNC client (the packaged rfb source) connects to linkUrl and draws into the page; the page
// keeps the connection in window.cozeVnc, which the bridge and paste scripts use.
internal fun buildComputerVncDocument(
    linkUrl: String,
    viewOnly: Boolean,
    autoScale: Boolean,
    noVncSource: String,
): WebHtmlDocument = WebHtmlDocument(
    html = """<!DOCTYPE html>
<html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1,maximum-scale=5">
<style>html,body,#screen{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}</style>
</head><body><div id="screen"></div>
<script>$noVncSource</script>
<script>
$DevicePageProtocolScript
(function () {
  var RFB = window.RFB || (window.noVNC && window.noVNC.RFB) || (window.rfb && window.rfb.default);
  if (!RFB) { cozePost("error", { code: "-1" }); return; }
  var rfb = new RFB(document.getElementById("screen"), ${jsString(linkUrl)});
  rfb.viewOnly = ${viewOnly};
  rfb.scaleViewport = ${autoScale};
  rfb.resizeSession = false;
  rfb.addEventListener("connect", function () { cozePost("connected", {}); });
  rfb.addEventListener("disconnect", function (e) { cozePost("disconnected", { clean: !!(e.detail && e.detail.clean) }); });
  rfb.addEventListener("clipboard", function (e) { cozePost("clipboard", { text: e.detail ? e.detail.text : "" }); });
  window.cozeVnc = { rfb: rfb, gestures: true };
})();
</script></body></html>""",
)

// Installs the paste entry point once; it types the text into the remote clipboard and returns
// whether a connection was there to take it.
internal fun buildComputerClipboardBridgeScript(): String = """
(function () {
  if (!window.cozeVnc) return false;
  window.cozeVnc.paste = function (text) {
    var rfb = window.cozeVnc.rfb;
    if (!rfb || typeof rfb.clipboardPasteFrom !== "function") return false;
    rfb.clipboardPasteFrom(text);
    return true;
  };
  return true;
})();
"""

internal fun buildComputerClipboardPasteScript(text: String): String =
    "(function () { return !!(window.cozeVnc && window.cozeVnc.paste && window.cozeVnc.paste(${jsString(text)})); })();"

// Turns viewport gestures (pan and zoom of the page) on or off; with them off, touches reach the
// remote desktop.
internal fun buildComputerViewportGestureScript(enabled: Boolean): String =
    "(function () { if (window.cozeVnc) { window.cozeVnc.gestures = $enabled; if (window.cozeVnc.rfb) window.cozeVnc.rfb.viewOnly = $enabled; } })();"

// The realtime player SDK (the packaged source) starts a stream of the pod named in config; status
// changes go out as "status" events and failures as "error", "support-check-failed" and
// "stop-error" events.
internal fun buildMobileRealtimePlayerHtml(
    name: String,
    config: MobileStreamConfig,
    playerSdkSource: String,
): String {
    val options = buildJsonObject {
        put("productId", config.productId)
        put("podId", config.podId)
        put("accountId", config.accountId)
        put("userId", config.userId)
        put("accessKeyId", config.accessKeyId)
        put("secretAccessKey", config.secretAccessKey)
        put("sessionToken", config.sessionToken)
        put("expiredTime", config.expiredTime)
        put("streamProfileId", config.streamProfileId)
        put("title", name)
    }
    return """<!DOCTYPE html>
<html><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1,user-scalable=no">
<title>${name.replace("<", "&lt;")}</title>
<style>html,body,#player{margin:0;padding:0;width:100%;height:100%;background:#000;overflow:hidden}</style>
</head><body><div id="player"></div>
<script>$playerSdkSource</script>
<script>
$DevicePageProtocolScript
(function () {
  var options = ${options.toString().replace("<", "\\u003c")};
  var Sdk = window.MobilePlayerSdk || window.PlayerSDK;
  if (!Sdk) { cozePost("support-check-failed", { reason: "support_check_failed" }); return; }
  if (typeof Sdk.isSupported === "function" && !Sdk.isSupported()) {
    cozePost("support-check-failed", { reason: "is_supported_false" });
    return;
  }
  cozePost("status", { state: "Connecting" });
  try {
    var player = new Sdk({ domId: "player", accountId: options.accountId, userId: options.userId });
    if (player.on) {
      player.on("error", function (e) { cozePost("error", { code: String(e && e.code) }); });
      player.on("connected", function () { cozePost("status", { state: "Connected" }); });
      player.on("reconnecting", function () { cozePost("status", { state: "Reconnecting" }); });
      player.on("disconnected", function () { cozePost("status", { state: "Disconnected" }); });
    }
    var started = player.start({
      productId: options.productId,
      podId: options.podId,
      token: {
        AccessKeyID: options.accessKeyId,
        SecretAccessKey: options.secretAccessKey,
        SessionToken: options.sessionToken,
        ExpiredTime: options.expiredTime
      },
      videoStreamProfileId: options.streamProfileId
    });
    if (started && started.then) {
      started.then(function () { cozePost("status", { state: "Connected" }); },
        function (e) { cozePost("error", { code: String(e && e.code) }); });
    }
    window.addEventListener("pagehide", function () {
      try { player.stop && player.stop(); } catch (e) { cozePost("stop-error", { phase: "stop_or_destroy" }); }
    });
  } catch (e) {
    cozePost("error", { code: String(e && e.code) });
  }
})();
</script></body></html>"""
}
