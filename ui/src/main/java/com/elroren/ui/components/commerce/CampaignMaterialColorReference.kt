package com.elroren.ui.components.commerce

internal sealed interface CampaignMaterialColorReference {
    /**
     * ARGB color constant. CSS Hex8 is interpreted as RGBA during parsing so the value
     * is stored in the same AARRGGBB order that Compose expects.
     */
    data class Hex(val argb: ULong) : CampaignMaterialColorReference

    /**
     * Keeps the CSS var() text verbatim; resolution matches it by exact string.
     */
    data class Token(val cssName: String) : CampaignMaterialColorReference
}
