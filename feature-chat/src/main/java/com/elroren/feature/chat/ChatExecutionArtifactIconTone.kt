/*
 * Lists the eight named colour tones an artifact icon presentation can carry.
 */
package com.elroren.feature.chat

enum class ChatExecutionArtifactIconTone {
    Red,
    Orange,
    Yellow,
    Green,
    Blue,
    Indigo,
    Purple,
    Pink,
}
