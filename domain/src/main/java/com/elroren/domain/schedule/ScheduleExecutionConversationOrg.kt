/*
 * A two-valued enum, DirectMessage or Project, for how a schedule execution conversation is
 * organized.
 */
package com.elroren.domain.schedule

enum class ScheduleExecutionConversationOrg {
    DirectMessage,
    Project,
}
