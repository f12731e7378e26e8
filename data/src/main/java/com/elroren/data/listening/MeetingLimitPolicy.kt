/*
 * Pairs a duration in seconds with a ListeningMeetingLimitBehavior, visible only inside this
 * module.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningMeetingLimitBehavior

internal data class MeetingLimitPolicy(
    val seconds: Long,
    val behavior: ListeningMeetingLimitBehavior,
)
