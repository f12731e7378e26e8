/*
 * Lists the five tones a card can take: Free and four color names.
 */
package com.elroren.feature.settings

enum class SubscriptionCardV35Tone {
    Free,
    Blue,
    Purple,
    Peach,
    Indigo,
}
