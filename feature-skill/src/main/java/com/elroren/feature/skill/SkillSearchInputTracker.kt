/*
 * Reports a keyword only when its trimmed form is non-empty and differs from the last one seen.
 */
package com.elroren.feature.skill

internal class SkillSearchInputTracker(
    initialKeyword: String = "",
) {
    private var previousKeyword = initialKeyword.trim()

    fun shouldReport(keyword: String): Boolean {
        val normalized = keyword.trim()
        val changed = normalized != previousKeyword
        // The stored keyword updates on every call, even for empty input. So typing "a", clearing
        // it, then typing "a" again reports twice.
        previousKeyword = normalized
        return normalized.isNotEmpty() && changed
    }
}
