/*
 * Turns campaign color strings into Compose colors in two stages: parsing checks a string against
 * a fixed set of CSS variable names or hex syntax, then resolving maps that reference to a Color
 * using a color scheme and dark flag. The composable entry point chains both with the current
 * CozeTheme values, and any unrecognised input gives null instead of throwing.
 */
package com.elroren.ui.components.commerce

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeColorScheme
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Matched exactly and case-sensitively after trimming; each entry also needs a branch in
 * resolveCampaignMaterialColor, or it resolves to null.
 */
private val CampaignMaterialCssColorTokens: Set<String> = setOf(
    "var(--foreground)",
    "var(--alpha-5)",
    "var(--alpha-black-95)",
    "var(--text-1)",
    "var(--text-2)",
    "var(--text-3)",
    "var(--text-5)",
    "var(--red-1)",
    "var(--red-2)",
    "var(--red-3)",
    "var(--orange-1)",
    "var(--orange-2)",
    "var(--orange-3)",
    "var(--orange-low-1)",
    "var(--orange-low-2)",
    "var(--orange-low-3)",
)

/** Resolves a CSS color token or a hex color against the current Coze theme. */
@Composable
fun campaignMaterialColor(cssColor: String?): Color? {
    val reference = parseCampaignMaterialColor(cssColor) ?: return null
    return resolveCampaignMaterialColor(
        reference = reference,
        colorScheme = CozeTheme.colorScheme,
        isDark = CozeTheme.isDark,
    )
}

/** Parses a known CSS color token or a #RGB, #RGBA, #RRGGBB or #RRGGBBAA hex color; tokens are checked first. */
internal fun parseCampaignMaterialColor(value: String?): CampaignMaterialColorReference? {
    // Surrounding whitespace is ignored; a null or all-whitespace value gives null.
    val normalized = value?.trim()?.takeIf(String::isNotEmpty) ?: return null
    if (normalized in CampaignMaterialCssColorTokens) {
        return CampaignMaterialColorReference.Token(normalized)
    }

    if (!normalized.startsWith('#')) return null
    val hex = normalized.drop(1)
    // Reorders digits into AARRGGBB: short forms double each digit, a missing alpha becomes FF,
    // and trailing CSS alpha moves to the front, so #11223344 becomes 44112233 and #abc becomes
    // FFaabbcc.
    val expandedArgb = when (hex.length) {
        3 -> "FF${hex[0]}${hex[0]}${hex[1]}${hex[1]}${hex[2]}${hex[2]}"
        4 -> "${hex[3]}${hex[3]}${hex[0]}${hex[0]}${hex[1]}${hex[1]}${hex[2]}${hex[2]}"
        6 -> "FF$hex"
        8 -> "${hex.takeLast(2)}${hex.take(6)}"
        else -> return null
    }
    // Non-hex characters make parsing fail and give null rather than an exception.
    return expandedArgb.toULongOrNull(radix = 16)
        ?.let(CampaignMaterialColorReference::Hex)
}

internal fun resolveCampaignMaterialColor(
    reference: CampaignMaterialColorReference,
    colorScheme: CozeColorScheme,
    isDark: Boolean,
): Color? {
    // Hex references become a color directly, while tokens map to scheme fields.
    return when (reference) {
        is CampaignMaterialColorReference.Hex -> Color(reference.argb.toLong())
        is CampaignMaterialColorReference.Token -> when (reference.cssName) {
            "var(--foreground)" -> if (isDark) {
                CozeTokens.Palette.Base.foregroundDark
            } else {
                CozeTokens.Palette.Base.foreground
            }
            "var(--alpha-5)" -> colorScheme.alpha5
            "var(--orange-low-1)" -> colorScheme.orangeLow1
            "var(--orange-low-2)" -> colorScheme.orangeLow2
            "var(--orange-low-3)" -> colorScheme.orangeLow3
            "var(--orange-1)" -> colorScheme.orange1
            "var(--orange-2)" -> colorScheme.orange2
            "var(--orange-3)" -> colorScheme.orange3
            "var(--alpha-black-95)" -> colorScheme.alphaBlack95
            "var(--red-1)" -> colorScheme.red1
            "var(--red-2)" -> colorScheme.red2
            "var(--red-3)" -> colorScheme.red3
            "var(--text-1)" -> colorScheme.text1
            "var(--text-2)" -> colorScheme.text2
            "var(--text-3)" -> colorScheme.text3
            "var(--text-5)" -> colorScheme.text5
            else -> null
        }
    }
}
