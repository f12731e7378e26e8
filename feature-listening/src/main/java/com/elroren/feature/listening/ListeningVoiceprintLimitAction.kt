/*
 * Three possible responses when a voiceprint limit applies.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintLimitAction {
    ShowPaywall,
    ShowEnterpriseWebUpgrade,
    ShowLimitReached,
}
