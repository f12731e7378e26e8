/*
 * Picks one of six fixed brand colors for a plugin from its identity string, so the same identity
 * always gets the same color.
 */
package com.elroren.feature.extension

import androidx.compose.ui.graphics.Color
import com.elroren.domain.extension.ExtensionSummary

/** 插件品牌色板，按插件身份稳定映射。 */
private val pluginBrandColors = listOf(
    Color(0xFF5B5CE2),
    Color(0xFF7B61FF),
    Color(0xFF6965DB),
    Color(0xFF1677FF),
    Color(0xFF00A870),
    Color(0xFF3370FF),
)

/** 逐字符累加码元值（代理对只计高位码元），稳定映射到品牌色。 */
fun pluginBrandColor(seed: String): Color {
    var index = 0
    var hash = 0L
    while (index < seed.length) {
        val unit = seed[index]
        hash += unit.code.toLong()
        // For a valid surrogate pair, only the high unit is added and the low unit is skipped.
        index += if (
            unit in '\uD800'..'\uDBFF' &&
            index + 1 < seed.length &&
            seed[index + 1] in '\uDC00'..'\uDFFF'
        ) {
            2
        } else {
            1
        }
    }
    // The sum is never negative, so the index stays in range; for example, "AB" gives 65+66=131,
    // and 131%6=5 selects the last color.
    return pluginBrandColors[(hash % pluginBrandColors.size).toInt()]
}

/**
 * Falls back to id, then name, when the earlier value is blank.
 */
fun ExtensionSummary.pluginBrandColorSeed(): String = entityId.ifBlank { id }.ifBlank { name }
