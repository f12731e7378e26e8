/*
 * Lists the two tabs the schedule chat panel offers: Timeline and Management.
 */
package com.elroren.feature.schedule

enum class ScheduleChatPanelTab {
    Timeline,
    Management
}
