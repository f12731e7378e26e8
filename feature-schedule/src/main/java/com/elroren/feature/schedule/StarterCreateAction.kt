/*
 * Passes a starter's prompt to onCreate, whereas the plain create button passes null.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleStarter

private fun onStarterCreateClick(
    onCreate: (String?) -> Unit,
    starter: ScheduleStarter,
) {
    onCreate(starter.prompt)
}
