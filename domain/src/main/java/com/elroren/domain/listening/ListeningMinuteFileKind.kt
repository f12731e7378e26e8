/*
 * Lists the categories that a minute file can belong to.
 */
package com.elroren.domain.listening

enum class ListeningMinuteFileKind {
    Minute,
    Transcript,
    Markers,
    Audio
}
