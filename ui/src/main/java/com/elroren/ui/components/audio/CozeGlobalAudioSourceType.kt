/*
 * Kinds of content a global audio source can carry.
 */
package com.elroren.ui.components.audio

enum class CozeGlobalAudioSourceType {
    Audio,
    Meeting,
    Podcast
}
