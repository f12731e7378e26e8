/*
 * Pairs a recording identity and an action with a token for one notification control.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingIdentity

data class ListeningNotificationControl(
    val identity: ListeningRecordingIdentity,
    val action: ListeningNotificationAction,
    val token: String,
)
