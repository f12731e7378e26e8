/*
 * Enum whose two constants select how audio progress is arranged.
 */
package com.elroren.ui.components.audio

enum class CozeAudioProgressLayout {
    Inline,
    Stacked
}
