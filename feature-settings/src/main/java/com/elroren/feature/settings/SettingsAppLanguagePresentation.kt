/*
 * Turns a language tag into a display name; any other non-blank tag is returned trimmed but
 * otherwise unchanged.
 */
package com.elroren.feature.settings

/** 将语言标签转换为展示名称。 */
internal fun settingsAppLanguageDisplayName(languageTag: String?): String {
    val trimmed = languageTag?.trim().orEmpty()
    return when {
        // Covers every zh-Hans tag with a further subtag, such as zh-Hans-CN.
        trimmed.startsWith("zh-Hans-") -> "中文"
        trimmed == "zh-Hans" -> "中文"
        trimmed == "en-US" -> "英文"
        trimmed.isEmpty() -> "未知语言"
        else -> trimmed
    }
}
