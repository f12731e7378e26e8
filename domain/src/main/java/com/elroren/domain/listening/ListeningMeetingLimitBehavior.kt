/*
 * Three plain constants, Unknown, Pause and Finalize, carrying no data.
 */
package com.elroren.domain.listening

enum class ListeningMeetingLimitBehavior {
    Unknown,
    Pause,
    Finalize,
}
