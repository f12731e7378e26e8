/*
 * Turns an optional composable slot into a no-argument composable. When the slot is null it draws
 * nothing; otherwise it receives the project's id and online status on each composition.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.domain.device.LocalProjectOnlineStatus

private class ProjectConnectionContent(
    private val localProjectConnection: @Composable ((String, LocalProjectOnlineStatus) -> Unit)?,
    private val currentProject: ProjectProfileData
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        localProjectConnection?.invoke(currentProject.id, currentProject.onlineStatus)
    }
}
