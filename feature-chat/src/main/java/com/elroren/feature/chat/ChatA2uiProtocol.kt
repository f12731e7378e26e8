/*
 * Decides why an A2UI block falls back instead of rendering natively. Blank code is Empty, a
 * sub-version above the supported one needs an upgrade, and anything else means a missing native
 * renderer. The sub-version is the caller's when it is positive; otherwise it comes from a
 * structured parse of the first message, with a regex scan of the raw text only when the JSON does
 * not parse.
 */
package com.elroren.feature.chat

import com.elroren.feature.chat.a2ui.protocol.parseChatA2uiRenderModel as parseChatA2uiProtocolRenderModel

const val ChatA2uiUpgradeClientMessage = "请升级 App"

const val SupportedChatA2uiSubVersion = 1007

const val CozeA2uiCatalogId = "https://www.coze.cn/specification/v0_9/coze_catalog.json"

fun chatA2uiFallbackKind(
    code: String,
    requiredSubVersion: Int? = null,
): ChatA2uiFallbackKind {
    if (code.isBlank()) {
        return ChatA2uiFallbackKind.Empty
    }
    // A caller value of zero or less is ignored, and the code is scanned instead.
    val subVersion = requiredSubVersion?.takeIf { value -> value > 0 } ?: chatA2uiSubVersion(code)
    // With 1007 supported, 1008 gives UpgradeRequired, while 1007 or no version at all gives
    // NativeRendererMissing.
    return if (subVersion != null && subVersion > SupportedChatA2uiSubVersion) {
        ChatA2uiFallbackKind.UpgradeRequired
    } else {
        ChatA2uiFallbackKind.NativeRendererMissing
    }
}

private val subVersionPattern = Regex("\"subVersion\"\\s*:\\s*(\\d+)")

private fun chatA2uiSubVersion(code: String): Int? {
    val structuredResult = chatA2uiStructuredFirstMessageSubVersion(code)
    // The regex runs only when the JSON fails to parse, so valid JSON whose first message lacks
    // subVersion yields null even if a nested subVersion appears elsewhere.
    return if (structuredResult.parsed) {
        structuredResult.subVersion
    } else {
        chatA2uiFallbackSubVersion(code)
    }
}

private fun chatA2uiStructuredFirstMessageSubVersion(code: String): ChatA2uiSubVersionParseResult {
    val root = SimpleJsonParser(code).parseOrNull() ?: return ChatA2uiSubVersionParseResult(
        parsed = false,
        subVersion = null,
    )
    // Accepts a bare array of messages, an object holding a messages array, or a single message
    // object, and only the first message is read.
    val messageObject = when (root) {
        is SimpleJsonValue.ArrayValue -> root.values.firstOrNull() as? SimpleJsonValue.ObjectValue
        is SimpleJsonValue.ObjectValue -> {
            val messages = root.arrayValue("messages")
            if (messages != null) messages.firstOrNull() as? SimpleJsonValue.ObjectValue else root
        }
        else -> null
    }
    return ChatA2uiSubVersionParseResult(parsed = true, subVersion = messageObject?.subVersionNumber())
}

/**
 * Requires a JSON number whose text parses as an Int, so 1007.0 or a quoted "1007" gives null.
 */
private fun SimpleJsonValue.ObjectValue.subVersionNumber(): Int? =
    (values["subVersion"] as? SimpleJsonValue.NumberValue)?.value?.toIntOrNull()

private fun chatA2uiFallbackSubVersion(code: String): Int? =
    subVersionPattern.find(code)?.groupValues?.getOrNull(1)?.toIntOrNull()

fun parseChatA2uiRenderModel(code: String): ChatA2uiRenderModel? =
    parseChatA2uiProtocolRenderModel(code)

internal val supportedA2uiComponents = setOf(
    "Text",
    "Column",
    "Row",
    "Container",
    "List",
    "Card",
    "Badge",
    "Spinner",
    "ThinkingCozeIcon",
    "Button",
    "Image",
    "Video",
    "AudioPlayer",
    "QRCode",
    "Icon",
    "Alert",
    "Banner",
    "InfoCard",
    "OptionButton",
    "Timeline",
    "Slider",
    "Rate",
    "CheckBox",
    "TextField",
    "DateTimeInput",
    "ChoicePicker",
    "Tabs",
    "Modal",
    "Divider",
    "Collapsible",
    "SizeContainer",
    "CollapseText",
)
