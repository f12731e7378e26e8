/*
 * Categories a VoiceTechnicalEvent can carry; EVENT is its default.
 */
package com.elroren.voice

enum class VoiceTechnicalEventKind {
    EVENT,
    INFO,
    ERROR,
}
