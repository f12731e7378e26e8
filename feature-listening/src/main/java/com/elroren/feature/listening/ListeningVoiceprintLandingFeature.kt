/*
 * A plain title and description pair for one voiceprint landing feature.
 */
package com.elroren.feature.listening

data class ListeningVoiceprintLandingFeature(
    val title: String,
    val description: String,
)
