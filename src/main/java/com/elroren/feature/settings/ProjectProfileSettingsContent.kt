/*
 * Draws two column bodies for the project profile screens: an edit form and a settings page. The
 * edit form is bound to shared MutableState strings, and every change is clamped to a mode's
 * maximum length; it shows two fields for a local project or one field for the current mode. The
 * settings page lays out one ProjectProfileData snapshot as either a local or a remote project.
 * The remote layout adds name, description, invite, member and owner-only banner cards, and
 * reports tracking events on impressions and some clicks. Handlers act only by writing the
 * passed-in state holders or calling callbacks, plus one coroutine for pinning.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalProjectOnlineStatus
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This is a ColumnScope composable lambda of the edit page (the settings page's lambda below shares its first name). The editable flag is the inverse of enableEdit in both
 * branches.
 */
internal class ProjectProfileEditColumnContent(private val value: MutableState<String>, private val mode: ProjectProfileEditMode, private val enableEdit: Boolean, private val isLocalProject: MutableState<Boolean>, private val localName: MutableState<String>, private val localDescription: MutableState<String>) : @Composable() (ColumnScope.() -> Unit) {
    /**
     * Reading isLocalProject.value during composition means a change to that state recomposes the
     * form and switches between the two-field and one-field layouts.
     */
    @Composable
    override fun invoke(`$this$SettingsPageColumn`: ColumnScope) {
        if (isLocalProject.value) {
            // Local projects edit both name and description; input is cut to each mode's max length.
            ProjectProfileEditField("\u9879\u76ee\u540d\u79f0", true) {
                // The Name mode's limit applies here whatever mode this class was given; with a
                // limit of 5, an edit giving "abcdef" stores "abcde".
                ProjectProfileEditInput(
                    localName.value,
                    { localName.value = it.take(ProjectProfileEditMode.Name.presentation.maxLength) },
                    ProjectProfileEditMode.Name,
                    !enableEdit,
                    Modifier.fillMaxWidth()
                )
            }
            // The description field always uses the Description mode's limit and, unlike the name
            // field, passes no second argument.
            ProjectProfileEditField("\u63cf\u8ff0\uff08\u53ef\u9009\uff09") {
                ProjectProfileEditInput(
                    localDescription.value,
                    { localDescription.value = it.take(ProjectProfileEditMode.Description.presentation.maxLength) },
                    ProjectProfileEditMode.Description,
                    !enableEdit,
                    Modifier.fillMaxWidth()
                )
            }
        } else {
            // Remote projects get one input bound to value and limited by this class's mode, so
            // the same form serves both Name and Description edits.
            ProjectProfileEditInput(
                value.value,
                { value.value = it.take(mode.presentation.maxLength) },
                mode,
                !enableEdit,
                Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * The settings page body is built from the currentProject snapshot fixed at construction; it reads
 * joinAppliesState and dismissedCollaborationBannerKindState during composition and changes screen
 * state only by writing holders or calling callbacks.
 */
private class ProjectProfileSettingsContent(
    private val currentProject: ProjectProfileData,
    private val onEditName: (String, Boolean) -> Unit,
    private val onEditDescription: (String, Boolean) -> Unit,
    private val currentProductTrackingReporterState: State<SettingsProductTrackingReporter>,
    private val onManageMembers: (String) -> Unit,
    private val onAddMember: (String) -> Unit,
    private val collaborationIsPlanExpired: Boolean,
    private val collaborationBenefit: ProjectCollaborationBenefit,
    private val collaborationCanUpgrade: Boolean,
    private val collaborationConfig: UpgradeDialogCollaborationConfig?,
    private val onManageAgents: (String, Boolean) -> Unit,
    private val onOpenAuthorizedFolders: (String) -> Unit,
    private val pinnedState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val deviceRepository: DeviceRepository,
    private val projectId: String,
    private val projectState: MutableState<ProjectProfileData?>,
    private val projectActionRunningState: MutableState<Boolean>,
    private val localProjectConnection: @Composable (
        String,
        LocalProjectOnlineStatus,
    ) -> Unit,
    private val joinAppliesState: MutableState<List<ProjectJoinApply>>,
    private val showShareDialogState: MutableState<Boolean>,
    private val showJoinAppliesDialogState: MutableState<Boolean>,
    private val dismissedCollaborationBannerKindState: MutableState<ProjectCollaborationBannerKind?>,
    private val onOpenCollaborationUpgrade: (UpgradeDialogRequest) -> Unit,
) : @Composable ColumnScope.() -> Unit {
    // The receiver arrives as the columnScope parameter, so code here has no implicit ColumnScope
    // until it enters a nested Column.
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
    ) {
        // Shared project settings section, shown below the local or remote project header.
        val projectSettingsContent: @Composable ColumnScope.() -> Unit = {
            ProjectSettingsContent(
                project = currentProject,
                productTrackingReporter = currentProductTrackingReporterState,
                actionRunning = projectActionRunningState,
                onManageAgents = { onManageAgents(currentProject.id, currentProject.isOwner) },
                onOpenAuthorizedFolders = { onOpenAuthorizedFolders(currentProject.id) },
                pinned = pinnedState,
                onPinnedChange = { value ->
                    scope.launch {
                        // The repository's returned value, not the requested one, is what gets
                        // stored, so the pin flag follows the repository's answer.
                        val pinned = deviceRepository.setProjectPinned(projectId, value)
                        // copy keeps every other field; if projectState is null by the time the
                        // call returns, it stays null and the result is dropped.
                        projectState.value = projectState.value?.copy(pinned = pinned)
                    }
                },
            )
        }
        // Local projects show only a centered header and the shared settings; the description,
        // invite, member and banner cards appear only for remote projects.
        if (currentProject.isLocal) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only this call passes local = true; the remote avatar below relies on the
                // default.
                ProjectProfileAvatar(project = currentProject, local = true)
                // The connection slot receives the project id and its local online status, so the
                // caller decides what to draw next to the name.
                ProjectProfileLocalName(
                    name = currentProject.name,
                    owner = currentProject.isOwner,
                    extraContent = {
                        localProjectConnection(currentProject.id, currentProject.localOnlineStatus)
                    },
                    onButtonClick = {
                        onEditName(currentProject.id, currentProject.isOwner)
                    },
                )
            }
            // A second Column gives the settings block token spacing, separate from the header's
            // 10 dp spacing.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Called with the enclosing Column's receiver, so the settings stack inside this
                // Column.
                projectSettingsContent()
            }
        } else {
            ProjectProfileAvatar(project = currentProject)
            ProjectProfileInfoCard(
                title = "名称",
                value = currentProject.name,
                onClick = { onEditName(currentProject.id, currentProject.isOwner) },
            )
            // Name and description edits go through separate callbacks, and each gets the project
            // id and owner flag.
            ProjectProfileDescriptionCard(
                description = currentProject.description,
                onClick = { onEditDescription(currentProject.id, currentProject.isOwner) },
            )
            // The count comes from joinAppliesState, so a change to that list recomputes the entry
            // flags on the next composition.
            val inviteEntry = projectProfileInviteEntryPresentation(
                isLocal = currentProject.isLocal,
                isOwner = currentProject.isOwner,
                joinRequestCount = joinAppliesState.value.size,
            )
            // The impression is reported when the effect enters composition and again whenever any
            // key changes; a new join-request count alone does not restart it unless it changes
            // showEntry.
            LaunchedEffect(
                inviteEntry.showEntry,
                currentProject.isOwner,
                currentProject.isLocal,
                currentProject.video,
                currentProject.id,
            ) {
                // When showEntry is false the effect still runs but reports nothing; a later
                // switch back to true restarts it and reports a fresh impression.
                if (inviteEntry.showEntry) {
                    currentProductTrackingReporterState.value.reportSafely(
                        projectCollaborationTrackingEvent(
                            action = "impression",
                            component = "invite_entry",
                            componentTitle = "邀请入口",
                            projectId = currentProject.id,
                            fromPosition = "project_settings",
                        ),
                    )
                }
            }
            // The invite card is drawn only under the same showEntry flag that gates the
            // impression, so impressions and visible entries stay paired.
            if (inviteEntry.showEntry) {
                ProjectInviteEntryCard(
                    applyCount = joinAppliesState.value.size,
                    showJoinRequests = inviteEntry.showJoinRequests,
                    onInvite = {
                        currentProductTrackingReporterState.value.reportSafely(
                            projectCollaborationTrackingEvent(
                                action = "click",
                                component = "share_entry",
                                componentTitle = "分享链接",
                                projectId = currentProject.id,
                                fromPosition = "project_settings",
                            ),
                        )
                        showShareDialogState.value = true
                    },
                    onJoinRequests = {
                        showJoinAppliesDialogState.value = true
                    },
                )
            }
            // The add button shows only for owners, and its tap reports a click before calling
            // onAddMember; a tap on the card itself calls onManageMembers with no tracking.
            ProjectPeopleCard(
                title = "成员管理",
                people = currentProject.memberPreviews,
                fallbackIcon = CozeIcons.userRound,
                showAddButton = currentProject.isOwner,
                onClick = { onManageMembers(currentProject.id) },
                countText = currentProject.memberCountText,
                onAddClick = {
                    currentProductTrackingReporterState.value.reportSafely(
                        projectCollaborationTrackingEvent(
                            action = "click",
                            component = "add_member_entry",
                            componentTitle = "添加成员",
                            projectId = currentProject.id,
                            fromPosition = "project_settings",
                        ),
                    )
                    onAddMember(currentProject.id)
                },
            )
            // The banner is computed only for owners, and projectCollaborationBanner may return
            // null; dismissing one kind hides only that kind, so a different kind computed later
            // still shows.
            if (currentProject.isOwner) {
                // A banner kind the user already dismissed is not shown again.
                projectCollaborationBanner(
                    isOwner = true,
                    isPlanExpired = collaborationIsPlanExpired,
                    memberCount = currentProject.memberCount,
                    benefit = collaborationBenefit,
                    canUpgrade = collaborationCanUpgrade,
                    position = "project_settings",
                    collaborationConfig = collaborationConfig,
                )?.takeIf { it.kind != dismissedCollaborationBannerKindState.value }?.let { banner ->
                    ProjectCollaborationUpgradeBanner(
                        banner = banner,
                        onDismiss = { dismissedCollaborationBannerKindState.value = banner.kind },
                        onOpenUpgradeDialog = onOpenCollaborationUpgrade,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = CozeTokens.Spacing.s2),
                    )
                }
            }
            // columnScope is passed explicitly because no ColumnScope receiver is in scope here,
            // which places the shared settings directly after the remote cards with no wrapping
            // Column.
            projectSettingsContent(columnScope)
        }
    }
}
