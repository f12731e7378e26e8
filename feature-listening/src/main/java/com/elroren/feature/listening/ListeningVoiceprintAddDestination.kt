/*
 * Lists the five outcomes an add-voiceprint request can resolve to.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintAddDestination {
    Enroll,
    Upgrade,
    EnterpriseWebUpgrade,
    LimitReached,
    CommerceUnavailable,
}
