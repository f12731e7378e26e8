/*
 * Builds the project settings page body as a ColumnScope composable lambda and supplies the pin
 * switch's action. Non-video projects first get the agent card and a capabilities section with the
 * authorized-folders entry. Every project then gets the other-settings title, the pin card and the
 * creator info. The pin card reads its checked state from pinned and sends each toggle to
 * pinToggleAction, which forwards it with the shared state holders to updatePinned.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda instead of drawing, so nothing composes until a caller invokes it inside a
 * column; the remember call below therefore runs in that caller's composition.
 */
internal fun projectSettingsContent(
    currentProject: ProjectProfileData,
    onManageAgents: (String, Boolean) -> Unit,
    currentProductTrackingReporter: State<SettingsProductTrackingReporter>,
    onOpenAuthorizedFolders: (String) -> Unit,
    pinned: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    deviceRepository: DeviceRepository,
    projectId: String,
    project: MutableState<ProjectProfileData?>,
    projectActionRunning: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    if (!currentProject.video) {
        // Tapping the card and tapping the add button both open agent management with the
        // project's id and local flag. The add button is shown only for non-local projects, and
        // before opening it reports a click event marked as coming from project settings with
        // member type agent.
        ProjectPeopleCard(
            title = "Agent 管理",
            people = currentProject.agentPreviews,
            fallbackIcon = CozeIcons.bot,
            showAddButton = !currentProject.isLocal,
            onClick = { onManageAgents(currentProject.id, currentProject.isLocal) },
            countText = "${currentProject.agentCount}",
            onAddClick = {
                currentProductTrackingReporter.value.reportSafely(
                    projectCollaborationTrackingEvent(
                        action = "click",
                        component = "add_member_entry",
                        componentTitle = "添加 Agent",
                        projectId = currentProject.id,
                        fromPosition = "project_settings",
                        memberType = "agent"
                    )
                )
                onManageAgents(
                    currentProject.id,
                    currentProject.isLocal
                )
            }
        )
        ProjectProfileSectionTitle(
            title = "能力与资源"
        )
        // Tapping passes only the current project's id to onOpenAuthorizedFolders.
        ProjectProfileSimpleCard(
            icon = CozeIcons.shieldCheck,
            title = "已授权文件夹",
            description = "管理 Agent 可操作的个人电脑文件夹",
            onClick = { onOpenAuthorizedFolders(currentProject.id) }
        )
    }
    ProjectProfileSectionTitle(
        title = "其他设置"
    )
    val onPinnedChange = remember(pinned, coroutineScope, deviceRepository, projectId, project) {
        // Remembered on pinned, coroutineScope, deviceRepository, projectId and project, so
        // recompositions reuse the same callback until one of those keys changes.
        pinToggleAction(
            coroutineScope = coroutineScope,
            projectActionRunning = projectActionRunning,
            pinned = pinned,
            deviceRepository = deviceRepository,
            projectId = projectId,
            project = project
        )
    }
    ProjectProfilePinCard(
        checked = pinned.value,
        onCheckedChange = onPinnedChange
    )
    ProjectProfileCreatorInfo(
        data = currentProject
    )
}

/** The pin switch's action: pins or unpins the project through updatePinned. */
internal fun pinToggleAction(
    coroutineScope: CoroutineScope,
    projectActionRunning: MutableState<Boolean>,
    pinned: MutableState<Boolean>,
    deviceRepository: DeviceRepository,
    projectId: String,
    project: MutableState<ProjectProfileData?>,
): (Boolean) -> Unit = { checked ->
    updatePinned(coroutineScope, projectActionRunning, pinned, deviceRepository, projectId, project, checked)
}
