/*
 * Enumerates four voiceprint steps; declaration order fixes each constant's ordinal and compareTo
 * result.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintStep {
    Landing,
    Recording,
    Profile,
    Detail,
}
