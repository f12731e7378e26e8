/*
 * Holds optional dialog strings, where null means unset so another text can fill the gap.
 */
package com.elroren.domain.commerce

data class UpgradeUnavailableText(
    val title: String? = null,
    val message: String? = null,
    val confirmText: String? = null,
) {
    /**
     * Each field keeps its own value unless it is null, in which case it takes the fallback's
     * value.
     */
    fun withFallback(fallback: UpgradeUnavailableText): UpgradeUnavailableText =
        UpgradeUnavailableText(
            title = title ?: fallback.title,
            message = message ?: fallback.message,
            confirmText = confirmText ?: fallback.confirmText,
        )
}
