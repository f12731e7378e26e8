/*
 * Five tones for benefit tags: Free plus four colour names.
 */
package com.elroren.feature.extension

enum class ExtensionBenefitTagTone {
    Free,
    Blue,
    Purple,
    Peach,
    Indigo,
}
