/*
 * Kinds of action a notification control can request for a recording.
 */
package com.elroren.feature.listening

enum class ListeningNotificationAction {
    Open,
    Mark,
    Pause,
    Resume,
    Stop,
}
