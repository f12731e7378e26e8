/*
 * Cleans an entry name for display: trims it, drops control characters, keeps at most 80
 * characters and falls back when blank.
 */
package com.elroren.launcher

private const val MaximumDisplayNameLength = 80

internal fun String.toSafeDisplayName(): String {
    return trim()
        .filter { character ->
            character.code >= 0x20 && character.code != 0x7f
        }
        .take(MaximumDisplayNameLength)
        .ifBlank { "未命名项目" }
}
