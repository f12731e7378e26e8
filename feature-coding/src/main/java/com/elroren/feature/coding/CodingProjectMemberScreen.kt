/*
 * Builds the member management screen of a coding project: a member list with counted header, a
 * per-member action sheet, a removal confirm dialog, an invite sheet with candidate search and
 * selection, an invite link share panel and a report dialog fed with chat evidence. Project data
 * lives in a CodingProjectMemberStore, whose state is collected as Compose state and which every
 * user action reaches by dispatching an intent; its one-off effects are collected in a launched
 * effect. The action target, the report target and the report evidence are local Compose state
 * that live outside the store. The evidence loaders write a MutableState from coroutines and keep
 * a request token, so only results for the current conversation and generation are applied. The
 * private helpers near the end wrap the same dispatches, tracking events and toasts that the
 * screen uses.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.absoluteValue
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastHost
import kotlinx.coroutines.launch
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import androidx.compose.foundation.Image
import androidx.compose.ui.draw.clip
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import androidx.compose.foundation.border
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Stateless bottom sheet: every value and every reaction comes from parameters, so the caller's
 * store decides what is shown. The header overlays cancel, title, a running count against 50 and a
 * confirm button. The body shows exactly one of four states, checked in order: loading, error, no
 * candidates, candidate list.
 */
@Composable
internal fun MemberInviteSheet(
    keyword: String,
    onKeywordChange: (String) -> Unit,
    candidates: List<CodingProjectMemberCandidate>,
    selectedCandidates: List<CodingProjectMemberCandidate>,
    currentMemberCount: Int,
    loading: Boolean,
    errorText: String?,
    invitingMemberId: String?,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onInvite: (CodingProjectMemberCandidate) -> Unit,
    onConfirm: () -> Unit,
    onInviteShare: () -> Unit,
    onInviteShareShown: () -> Unit = {},
) {
    // The share entry is offered when a search found nobody.
    val showsInviteShareEntry = keyword.isNotBlank() && candidates.isEmpty() && !loading && errorText == null
    // Keyed on the boolean, so the callback fires when the entry first appears, including on first
    // composition, and again after it has gone and come back, never on plain recompositions.
    LaunchedEffect(showsInviteShareEntry) {
        if (showsInviteShareEntry) {
            onInviteShareShown()
        }
    }
    // Dimmed full-screen backdrop; the sheet sits at its bottom edge.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f))) {
        // Takes 93% of the available height with only the top corners rounded.
        Surface(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.93f),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            color = SettingsPageBackground,
        ) {
            Column(modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                // Fixed-height box whose children are placed by alignment on top of one another
                // rather than in a row.
                Box(modifier = Modifier.fillMaxWidth().height(40.dp)) {
                    Text(text = "取消", modifier = Modifier.align(Alignment.CenterStart).cozeClickable(onClick = onDismiss), color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                    Text(text = "添加成员", modifier = Modifier.align(Alignment.Center), color = SettingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
                    // Counts existing members plus the current selection: 12 members with 3
                    // selected shows " 15/50". The 120dp start padding pushes it from the centred
                    // position to the right of the title.
                    Text(text = " ${currentMemberCount + selectedCandidates.size}/50", modifier = Modifier.align(Alignment.Center).padding(start = 120.dp), color = SettingsTertiaryText, style = CozeTokens.Typography.lg18Medium)
                    // Tappable only while something is selected and no invite is in flight; its
                    // colour reflects only whether anything is selected.
                    Surface(
                        modifier = Modifier.align(Alignment.CenterEnd).cozeClickable(enabled = selectedCandidates.isNotEmpty() && invitingMemberId == null, onClick = onConfirm),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = if (selectedCandidates.isEmpty()) SettingsTertiaryText else SettingsPrimaryText,
                    ) { Text("确定", modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2), color = Color.White, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)) }
                }
                // The suffix clears the search by sending an empty keyword through the same
                // callback as typing, so the store sees an ordinary keyword change.
                CozeInput(modifier = Modifier.fillMaxWidth(), value = keyword, onValueChange = onKeywordChange, variant = InputVariant.Filled, placeholder = "搜索手机号/UID/用户名添加成员", prefix = { Icon(CozeIcons.search, null, modifier = Modifier.size(18.dp), tint = SettingsMutedText) }, suffix = { Text("取消", modifier = Modifier.cozeClickable(onClick = { onKeywordChange("") }), color = SettingsPrimaryText, style = CozeTokens.Typography.sm14) })

                // Branch order sets priority: while loading, any error and any candidate list are
                // hidden.
                when {
                    loading -> PageLoadingSkeleton(layout = PageLoadingSkeletonLayout.List, modifier = Modifier.fillMaxWidth().height(320.dp), description = "可添加成员加载中")
                    // Error text with a retry button that calls onRetry.
                    errorText != null -> ProjectMemberCenterState { Text(errorText, style = CozeTokens.Typography.sm14, color = SettingsPrimaryText, textAlign = TextAlign.Center); Button(onClick = onRetry) { Text("重试") } }
                    // A blank keyword shows the search hint; a non-blank one shows the not-found
                    // text. The loading and error branches have already been ruled out here, so
                    // the share button appears exactly when the keyword is non-blank.
                    candidates.isEmpty() -> EmptyMemberState(
                        title = if (keyword.isBlank()) "搜索以添加成员，仅支持精确搜索" else "找不到目标用户",
                        subtitle = if (keyword.isBlank()) "输入手机号/UID/用户名添加成员" else "也可以通过分享链接和二维码，直接邀请多位用户加入项目哦",
                        icon = CozeIcons.search,
                        actionText = if (showsInviteShareEntry) "分享以邀请" else null,
                        onAction = onInviteShare,
                    )
                    else -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // Candidates with a blank keyword are recommendations, so they get a
                        // heading.
                        if (keyword.isBlank()) {
                            Text(
                                text = "推荐邀请以下用户",
                                modifier = Modifier.padding(start = CozeTokens.Spacing.s2, bottom = CozeTokens.Spacing.s1),
                                color = SettingsMutedText,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                            )
                        }
                        // All rows are composed at once, not lazily. A row is selected when its id
                        // matches any selected candidate, and only the row whose invite is in
                        // flight is disabled.
                        candidates.forEach { candidate ->
                            InviteCandidateRow(candidate = candidate, selected = selectedCandidates.any { it.id == candidate.id }, disabled = invitingMemberId == candidate.id, onClick = { onInvite(candidate) })
                        }
                    }
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s4))
            }
        }
    }
}

/**
 * Coloured placeholder avatar: the seed's hash picks one of three colours, so the same seed always
 * gets the same colour. Example: a hash of 7 gives 7 % 3 = 1, the purple entry.
 */
@Composable
private fun MemberAvatar(seed: String, size: Dp) {
    // Three colours, so the computed index falls in 0..2.
    val palette = listOf(CozeTokens.Palette.Chromatic.Blue.blue3, CozeTokens.Palette.Chromatic.Purple.purple3, Color(0xFF9F64E6))
    val index = (seed.hashCode().absoluteValue) % palette.size
    Row(modifier = Modifier.height(0.dp)) {
        Box(modifier = Modifier.size(size).background(palette[index], CircleShape), contentAlignment = Alignment.Center) { Icon(CozeIcons.user, null, modifier = Modifier.size(size * 0.56f), tint = Color.White) }
    }
}

/**
 * Share of the screen height for the invite sheet, the same value the sheet passes to
 * fillMaxHeight.
 */
private const val MemberInviteSheetHeightFraction = 0.93f

/**
 * Page size for report evidence messages, equal to the limit both evidence loaders pass to the
 * repository.
 */
private const val MemberReportMessagePageSize = 50

/**
 * Screen entry point: creates the store, collects its state and effects, and composes the list
 * plus whichever overlays the state asks for. onOpenChat receives the selected count, the member
 * count and a continuation; the default runs the continuation at once, so without a host handler
 * confirming an invite dispatches ConfirmInvite directly.
 */
@Composable
fun CodingProjectMemberScreen(
    projectId: String,
    onBack: () -> Unit,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    reportRepository: ReportRepository,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    onOpenChat: (Int, Int, () -> Unit) -> Unit = { _, _, onConfirm -> onConfirm() },
    onDiagnosticLog: (String) -> Unit = {}
) {
    // Scope bound to this composition; the store and the evidence loads run in it and are
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    val copyCodingText = rememberCopyCodingText()
    val shareCodingText = rememberShareCodingText()
    // Keyed on projectId, so switching projects drops an open action sheet target.
    var actionMember by remember(projectId) { mutableStateOf<CodingProjectMember?>(null) }
    // Member whose report dialog is open; null hides the dialog.
    var reportMember by remember(projectId) { mutableStateOf<CodingProjectMember?>(null) }
    // Kept as a MutableState object rather than a delegate so the top-level loaders, which run
    // outside composition, can write it.
    val reportEvidence = remember(projectId) {
        mutableStateOf(CodingReportEvidenceState())
    }
    // Read-only delegate used when passing the evidence fields to the report dialog.
    val reportEvidenceState by reportEvidence

    // Each load replaces the evidence state through its request generation, so a retry also drops
    // the previous error and any pages already loaded; the first page starts with no paging cursor.
    fun loadReportEvidence() =
        com.elroren.feature.coding.loadReportEvidence(scope, reportEvidence, codingChatRepository, projectId)

    // Pages on from the cursor that was current when the user asked for more.
    fun loadMoreReportEvidence() =
        com.elroren.feature.coding.loadMoreReportEvidence(scope, reportEvidence, codingChatRepository, projectId)

    // A new store is built whenever the project, the repository or the scope changes; its actor
    // performs the repository work.
    val storeOwner = remember(projectId, codingProjectRepository, scope) {
        FeatureStoreOwner(
            CodingProjectMemberStore(
                scope,
                projectId,
                DefaultCodingProjectMemberActor(codingProjectRepository)
            )
        )
    }
    // Keyed on the owner, so a replaced owner is disposed before the new one takes over, and the
    // current one is disposed when the screen leaves.
    DisposableEffect(storeOwner) {
        onDispose {
            storeOwner.dispose()
        }
    }
    val store = storeOwner.store
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val state by store.state.collectAsStateWithLifecycle()
    // Lets long-running effects and callbacks read the newest reporter without restarting when a
    // different one is passed.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)
    // Rebuilt from the role on each recomposition; a null role yields a policy with every flag
    // false.
    val memberUiPolicy = codingProjectMemberUiPolicy(state.currentUserRole)
    // Owner, confirmed and pending counts; an owner is also counted as confirmed unless pending.
    // Example: a confirmed owner, confirmed A and pending B give 1, 2 and 1.
    val memberOwnerCount = state.members.count { it.owner }
    val memberReviewedCount = state.members.count { !it.needConfirm }
    // Confirmed plus pending always equals the member count.
    val memberReviewingCount = state.members.count { it.needConfirm }

    // Runs once for each store. InviteAccepted is tracked here; the collector shows the others.
    LaunchedEffect(store) {
        // Dispatched before collection starts, once for each store.
        store.dispatch(CodingProjectMemberIntent.ScreenVisible)
        // One collector per store, given the updated reporter state so its reports use the current
        // reporter.
        val collector = ProjectMemberEffectCollector(productTrackingReporterState, projectId)
        store.effects.collect { effect ->
            collector.emit(effect)
            // Invite acceptance is reported here in addition to whatever the collector does with
            // it.
            if (effect == CodingProjectMemberEffect.InviteAccepted) {
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "click",
                        "add_member_success",
                        projectId,
                        "添加成员成功",
                        "project_settings"
                    )
                )
            }
        }
    }

    // Reports the add entry as shown each time it becomes visible, or when the project changes
    // while it is visible.
    LaunchedEffect(memberUiPolicy.showAddEntry, projectId) {
        if (memberUiPolicy.showAddEntry) {
            productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                    "show",
                    "add_member_entry",
                    projectId,
                    "添加成员",
                    "project_settings"
                )
            )
        }
    }

    // Diagnostic logging that reruns whenever the member list or the policy changes: one summary
    // line, then one line per member.
    LaunchedEffect(state.members, memberUiPolicy) {
        // Counts members that would get a menu; the second argument is true in every call on this
        // screen, matching report_enabled=true in the logs.
        val menuRows = state.members.count { memberUiPolicy.menuActionsFor(it, true).isNotEmpty() }
        onDiagnosticLog(
            "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.menuPolicy event=coding_member_list_menu_policy member_count=${state.members.size} can_mutate_members=${memberUiPolicy.canMutateMembers} report_enabled=true menu_rows=$menuRows"
        )
        state.members.forEach { member ->
            val mutationAction = memberUiPolicy.actionFor(member)
            val actions = memberUiPolicy.menuActionsFor(member, true)
            onDiagnosticLog(
                "source=CodingProjectMemberScreen.kt:MemberRow.previousActionGuard event=coding_member_row_menu_policy is_owner_member=${member.owner} pending=${member.needConfirm} mutation_action=${mutationAction?.logName ?: "none"} previous_trailing_control=${mutationAction != null} report_enabled=true show_more=${actions.isNotEmpty()} actions=${actions.joinToString(",") { action -> action.logName }} bug_root=MemberRow_rendered_trailing_control_only_when_action_non_null"
            )
        }
    }

    // Invalid-project errors replace the whole screen, top bar included; any other error is shown
    // inside the content area.
    Box(modifier = Modifier.fillMaxSize()) {
        if (isInvalidProjectError(state.errorText)) {
            ProjectMemberInvalidState(onBack)
        } else {
            Scaffold(
                topBar = {
                    ProjectMemberTopBar(
                        ownerCount = memberOwnerCount,
                        reviewedCount = memberReviewedCount,
                        reviewingCount = memberReviewingCount,
                        onBack = onBack,
                        policy = memberUiPolicy,
                        productTrackingReporterState = productTrackingReporterState,
                        projectId = projectId,
                        store = store
                    )
                },
                backgroundColor = SettingsPageBackground
            ) { innerPadding ->
                ProjectMemberContent(
                    innerPadding = innerPadding,
                    state = state,
                    policy = memberUiPolicy,
                    setActionMember = { actionMember = it },
                    store = store
                )
            }
        }
    }

    // The action sheet stays open while a target is set; its actions are recomputed from the
    // current policy on each composition.
    actionMember?.let { member ->
        val actions = memberUiPolicy.menuActionsFor(member, true)
        // Logs once per target and action list, not on every recomposition.
        LaunchedEffect(member.id, actions) {
            onDiagnosticLog(
                "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.actionSheet event=coding_member_action_sheet_rendered is_owner_member=${member.owner} actions=${actions.joinToString(",") { action -> action.logName }} cancel_source=CozeActionSheet.kt:62_default_cancelText"
            )
        }
        // Always visible while composed; dismissing clears the target, which removes the sheet.
        CozeActionSheet(
            true,
            { actionMember = null },
            actions = actions.map { action ->
                when (action) {
                    // Cancelling an invite and removing a member share one path: the sheet closes
                    // and the store is asked to start removal, which drives the confirm dialog
                    // below.
                    CodingProjectMemberMenuAction.CancelInvite,
                    CodingProjectMemberMenuAction.Remove -> {
                        ActionSheetItem(
                            action.label,
                            true,
                            state.removing,
                            onClick = {
                                actionMember = null
                                store.dispatch(CodingProjectMemberIntent.RequestRemove(member))
                            }
                        )
                    }
                    // Closes the sheet, sets the report target so the dialog appears, and only
                    // then starts loading evidence, so the dialog opens in its loading state.
                    CodingProjectMemberMenuAction.Report -> {
                        ActionSheetItem(
                            action.label,
                            onClick = {
                                actionMember = null
                                reportMember = member
                                loadReportEvidence()
                            }
                        )
                    }
                }
            }
        )
    }

    // The confirm dialog needs both a pending removal in the store and a removal-type action from
    // the policy; if the policy yields none, no dialog is shown even while removal is pending.
    val removeMember = state.removingMember
    val removeAction = removeMember?.let { memberUiPolicy.actionFor(it) }
    if (removeMember != null && removeAction != null) {
        CozeAlertDialog(
            onDismissRequest = { store.dispatch(CodingProjectMemberIntent.DismissRemove) },
            confirmButton = {
                TextButton(onClick = { store.dispatch(CodingProjectMemberIntent.ConfirmRemove) }) {
                    // Button text, title and message all come from the resolved action, so
                    // cancelling an invite and removing a member read differently.
                    Text(removeAction.label)
                }
            },
            dismissButton = {
                TextButton(onClick = { store.dispatch(CodingProjectMemberIntent.DismissRemove) }) {
                    Text("取消")
                }
            },
            title = { Text(removeAction.dialogTitle) },
            text = { Text(removeAction.dialogMessage) }
        )
    }

    // Shown only while the store flag is set and the policy still allows adding, so losing owner
    // rights hides an open sheet.
    if (state.showInviteSheet && memberUiPolicy.showAddEntry) {
        // Candidates that are not members yet; keyword matching is left to the candidate search
        val filteredCandidates = state.inviteCandidates.filter { candidate ->
            state.members.none { it.id == candidate.id }
        }
        // Arguments are positional and follow MemberInviteSheet's parameter order; the member
        // count feeds the running total in the header.
        MemberInviteSheet(
            state.inviteKeyword,
            { keyword -> store.dispatch(CodingProjectMemberIntent.InviteKeywordChanged(keyword)) },
            filteredCandidates,
            state.selectedCandidates,
            state.members.size,
            state.inviteLoading,
            state.inviteErrorText,
            state.invitingMemberId,
            { store.dispatch(CodingProjectMemberIntent.RetryInviteCandidates) },
            { store.dispatch(CodingProjectMemberIntent.DismissInvite) },
            { candidate -> store.dispatch(CodingProjectMemberIntent.ToggleCandidate(candidate)) },
            {
                // Passes the selected count, then the member count. ConfirmInvite is dispatched
                // only if the host calls the continuation.
                onOpenChat(state.selectedCandidates.size, state.members.size) {
                    store.dispatch(CodingProjectMemberIntent.ConfirmInvite)
                }
            },
            {
                // Tracks the link invite click before opening the share panel.
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "click",
                        "invite_by_link",
                        projectId,
                        "链接邀请",
                        "project_settings"
                    )
                )
                store.dispatch(CodingProjectMemberIntent.OpenInviteShare)
            },
            {
                // Tracks the share entry being shown; MemberInviteSheet calls this from its
                // launched effect.
                productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                        "show",
                        "invite_by_link",
                        projectId,
                        "链接邀请",
                        "project_settings"
                    )
                )
            }
        )
    }

    // The share panel uses the same policy gate as the invite sheet.
    if (state.showInviteSharePanel && memberUiPolicy.showAddEntry) {
        CodingProjectInviteSharePanel(
            state.projectName,
            state.ownerName,
            state.inviteLink,
            state.inviteLinkLoading,
            state.inviteLinkErrorText,
            { store.dispatch(CodingProjectMemberIntent.DismissInviteShare) },
            { store.dispatch(CodingProjectMemberIntent.RetryInviteShareLink) },
            { link ->
                copyCodingText(link)
            },
            { link ->
                if (!shareCodingText(link, state.projectName)) {
                    // When sharing reports failure, the link is copied instead.
                    copyCodingText(link)
                }
            }
        )
    }

    // The dialog takes the evidence state as plain values; its load and load-more callbacks are
    // references to the local loaders, so a retry starts discovery again from scratch.
    reportMember?.let { member ->
        CodingProjectReportDialog(
            projectId,
            codingChatRepository,
            reportRepository,
            reportUiCapability,
            markdownRenderer,
            emptyList(),
            targetName = member.name,
            evidenceLoading = reportEvidenceState.loading,
            evidenceError = reportEvidenceState.error,
            evidencePaging = reportEvidenceState.paging,
            onLoadEvidence = ::loadReportEvidence,
            onLoadMoreEvidence = ::loadMoreReportEvidence,
            onDismiss = { reportMember = null }
        )
    }

    // Hosts the toasts shown on this screen.
    CozeToastHost()
}

/**
 * Adapts the screen's counts to the header. The add action dispatches OpenInvite and then tracks
 * the click; takeIf turns it into null when the policy hides the entry, and the header then omits
 * the button.
 */
@Composable
private fun ProjectMemberTopBar(
    ownerCount: Int,
    reviewedCount: Int,
    reviewingCount: Int,
    onBack: () -> Unit,
    policy: CodingProjectMemberUiPolicy,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    store: CodingProjectMemberStore
) {
    // The title is built from the three counts; the add action shows only when the policy allows it.
    MemberManageHeader(
        ownerCount = ownerCount,
        joinedCount = reviewedCount,
        pendingCount = reviewingCount,
        onBackClick = onBack,
        onAddClick = {
            store.dispatch(CodingProjectMemberIntent.OpenInvite)
            productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                    "click",
                    "add_member",
                    projectId,
                    "添加成员",
                    "project_settings"
                )
            )
        }.takeIf { policy.showAddEntry },
    )
}

/**
 * Body below the top bar. Priority is loading, then error, then empty, then the list, so an error
 * is hidden while a reload is in progress.
 */
@Composable
private fun ProjectMemberContent(
    innerPadding: PaddingValues,
    state: CodingProjectMemberUiState,
    policy: CodingProjectMemberUiPolicy,
    setActionMember: (CodingProjectMember?) -> Unit,
    store: CodingProjectMemberStore
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentAlignment = Alignment.TopCenter
    ) {
        when {
            state.loading -> PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.List,
                description = "项目成员加载中",
            )
            state.errorText != null -> {
                // Gives the error content a State that always holds the newest screen state, even
                // if that content is kept across recompositions.
                val currentState = rememberUpdatedState(state)
                ProjectMemberCenterState {
                    // Runs the content object with the store and the latest state inside the
                    // centred column.
                    with(ProjectMemberCenterStateContent(store, currentState)) { invoke() }
                }
            }
            // Default empty message with no action.
            state.members.isEmpty() -> EmptyMemberState()
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by member id so they keep their identity when the list changes;
                // LazyColumn requires these keys to be unique.
                items(state.members, key = { member -> member.id }) { member ->
                    MemberRow(
                        member = member,
                        actions = policy.menuActionsFor(member, true),
                        onMenuClick = { setActionMember(member) }
                    )
                }
            }
        }
    }
}

/**
 * Header 48dp tall below the status bar padding: back on the left, title and count segments
 * centred, and an add text on the right only when onAddClick is non-null.
 */
@Composable
internal fun MemberManageHeader(
    ownerCount: Int,
    joinedCount: Int,
    pendingCount: Int,
    onBackClick: () -> Unit,
    onAddClick: (() -> Unit)?,
) {
    val segments = codingProjectMemberTitleSegments(
        ownerCount = ownerCount,
        joinedCount = joinedCount,
        pendingCount = pendingCount,
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = SettingsPrimaryText,
            )
        }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "成员管理",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Segments are placed side by side with no spacing; the separators are part of the
                // segments themselves.
                segments.forEach { segment ->
                    Text(
                        text = segment,
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
        if (onAddClick != null) {
            Text(
                text = "添加",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .cozeClickable(onClick = onAddClick),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Fallback for an unusable project: only a back button and a fixed title with a zero manager
 * count, with no list and no add entry.
 */
@Composable
private fun ProjectMemberInvalidState(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SettingsPageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = CozeTokens.Spacing.s4, top = 64.dp)
                .size(48.dp)
                .cozeClickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(28.dp),
                tint = SettingsPrimaryText,
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 76.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "成员管理",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                textAlign = TextAlign.Center,
            )
            Text(
                text = "0 管理者",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Center,
            )
        }
    }
}

// One member's row: avatar, name, an owner or pending tag, and a menu button when actions exist.
@Composable
internal fun MemberRow(
    member: CodingProjectMember,
    actions: List<CodingProjectMemberMenuAction>,
    onMenuClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
    ) {
        // Calls the overload that takes a member, which shows the member's image or a user icon.
        MemberAvatar(member)
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            // Weight without fill lets a long name shrink and ellipsize while the tag keeps its
            // own width.
            Text(
                text = member.name,
                modifier = Modifier.weight(1f, fill = false),
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                color = SettingsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The owner tag wins: a pending owner shows only the owner tag.
            when {
                member.owner -> MemberTag("项目管理者")
                member.needConfirm -> MemberTag("待确认")
            }
        }
        // The menu button exists only when the policy gave this member at least one action;
        // tapping it makes the member the action sheet target.
        if (actions.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable { onMenuClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = CozeIcons.ellipsisVertical,
                    contentDescription = "成员操作，${member.name}",
                    modifier = Modifier.size(CozeTokens.Spacing.s5),
                    tint = SettingsTertiaryText
                )
            }
        }
    }
}

// Empty-members message with an optional subtitle and an optional action button.
@Composable
internal fun EmptyMemberState(
    title: String = "暂无成员",
    subtitle: String? = null,
    icon: ImageVector = CozeIcons.usersRound,
    iconInBox: Boolean = false,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // Boxed variant puts the icon on a rounded tinted square in the primary text colour;
        // otherwise the icon is bare and uses the tertiary colour.
        if (iconInBox) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsSubtleBackground,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = SettingsPrimaryText,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = SettingsTertiaryText,
                modifier = Modifier.size(28.dp),
            )
        }
        Text(
            text = title,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
                textAlign = TextAlign.Center,
            )
        }
        // The button needs both a label and a callback; either one missing hides it.
        if (actionText != null && onAction != null) {
            CozeButton(
                onClick = onAction,
                size = ButtonSize.Small,
            ) {
                CozeButtonText(text = actionText)
            }
        }
    }
}

// Selectable invite candidate row; it is not clickable while disabled.
@Composable
internal fun InviteCandidateRow(
    candidate: CodingProjectMemberCandidate,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = CozeTokens.Spacing.s2)
            .cozeClickable(
                enabled = !disabled,
                onClick = onClick,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Order within the row: check circle, avatar, then the name and description column.
        SelectionCircle(checked = selected)
        CandidateAvatar(candidate = candidate)
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = candidate.name,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = candidate.description,
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Full-size column that centres its children vertically with s3 spacing between them.
 */
@Composable
internal fun ProjectMemberCenterState(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/**
 * Candidate avatar: the loaded image clipped to a circle, or the first character of the name on a
 * muted background.
 */
@Composable
private fun CandidateAvatar(candidate: CodingProjectMemberCandidate) {
    val avatar = rememberCozeImagePainter(url = candidate.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = CozeTokens.Palette.Base.muted,
        border = null,
        elevation = 0.dp,
    ) {
        if (avatar != null) {
            Image(
                painter = avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
            )
        } else {
            // No avatar image: show the first letter of the candidate's name
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = candidate.name.take(1),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Member avatar: the loaded image clipped to a circle, or a user icon on the brand colour.
 */
@Composable
private fun MemberAvatar(member: CodingProjectMember) {
    val avatar = rememberCozeImagePainter(url = member.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = CozeTokens.Palette.Brand.brand5,
        border = null,
        elevation = 0.dp,
    ) {
        if (avatar != null) {
            Image(
                painter = avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
            )
        } else {
            // No avatar image: show a generic user icon
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.user,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsCardBackground,
                )
            }
        }
    }
}

/**
 * Pill-shaped tag; the 999dp radius rounds the ends fully at any text width.
 */
@Composable
private fun MemberTag(text: String) {
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = CozeTokens.Palette.Chromatic.Purple.purple1,
        elevation = 0.dp,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CozeTokens.Palette.Chromatic.Purple.purple3,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Checked swaps both the border and the fill to the primary colour and draws a check mark;
 * unchecked is an empty circle with a light border.
 */
@Composable
private fun SelectionCircle(checked: Boolean) {
    Surface(
        modifier = Modifier
            .size(20.dp)
            .border(
                width = 1.5.dp,
                color = if (checked) SettingsPrimaryText else CozeTokens.Palette.Border.border2,
                shape = CircleShape,
            ),
        shape = CircleShape,
        color = if (checked) SettingsPrimaryText else SettingsCardBackground,
    ) {
        if (checked) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = SettingsCardBackground,
                )
            }
        }
    }
}

// Closes the member actions without further action.
private fun clearMemberActionTarget(memberActionTarget: MutableState<CodingProjectMember?>) {
    memberActionTarget.value = null
}

// Closes the member actions and asks the store to remove the member.
private fun requestRemoveFromMemberActions(
    store: CodingProjectMemberStore,
    member: CodingProjectMember,
    memberActionTarget: MutableState<CodingProjectMember?>,
) {
    // The target is cleared before the dispatch, so the sheet is already closing when the store
    // opens the confirm dialog.
    memberActionTarget.value = null
    store.dispatch(CodingProjectMemberIntent.RequestRemove(member))
}

// Picks the default conversation outside a worktree, falling back to the first one outside a worktree,
// and loads its first message page.
private fun loadReportEvidence(
    scope: CoroutineScope,
    state: MutableState<CodingReportEvidenceState>,
    repository: CodingChatRepository,
    projectId: String,
) {
    // beginDiscovery returns the loading state together with the request token; writing it before
    // the launch shows loading at once.
    val (loading, request) = state.value.beginDiscovery()
    state.value = loading
    scope.launch {
        // Cancellation is rethrown so a cancelled scope is not stored as an error; on JVM the
        // coroutine CancellationException is this same class. Any other failure is recorded
        // against this request.
        val conversations = repository.listConversations(projectId).getOrElse { error ->
            if (error is CancellationException) throw error
            state.value = state.value.failed(request, error.message ?: "会话加载失败")
            return@launch
        }
        // Example: A default in a worktree, B not default outside one, C default outside one: C is
        // chosen. Without C, B is used; if every conversation is in a worktree, nothing is found.
        val conversationId = conversations.firstOrNull { it.isDefault && !it.worktree }?.id
            ?: conversations.firstOrNull { !it.worktree }?.id
        if (conversationId == null) {
            state.value = state.value.failed(request, "暂无可选择的聊天证据")
            return@launch
        }
        // Null from resolve ends the coroutine without writing; otherwise the pair holds the new
        // state and the request used for the page load.
        val resolved = state.value.resolve(request, conversationId) ?: return@launch
        state.value = resolved.first
        // The first page is requested without a before cursor, with 50 messages.
        val page = repository.listMessagePage(
            projectId = projectId,
            conversationId = conversationId,
            limit = 50,
        ).getOrElse { error ->
            if (error is CancellationException) throw error
            // The state is read again after each suspension, so writes made meanwhile are not
            // overwritten with an old snapshot.
            state.value = state.value.failed(resolved.second, error.message ?: "聊天证据加载失败")
            return@launch
        }
        state.value = state.value.loaded(resolved.second, page)
    }
}

/**
 * Loads the next older page. The request token is built from the current conversation and
 * generation, and each result is applied only if the state still matches that token.
 */
private fun loadMoreReportEvidence(
    scope: CoroutineScope,
    state: MutableState<CodingReportEvidenceState>,
    repository: CodingChatRepository,
    projectId: String,
) {
    val current = state.value
    val request = CodingReportEvidenceRequest(
        conversationId = current.conversationId,
        generation = current.generation,
    )
    // Returns without change if the current state does not accept its own token.
    if (!current.matches(request)) return
    val loadingPaging = current.paging.beginLoadMore()
    // No loading cursor means there is nothing to request, and the state is left untouched.
    val cursor = loadingPaging.loadingCursor ?: return
    // The loading paging is written before the launch so the UI shows it at once.
    state.value = current.copy(paging = loadingPaging)
    scope.launch {
        // Asks for messages before the cursor, using the same limit of 50 as the first page.
        repository.listMessagePage(
            projectId = projectId,
            conversationId = request.conversationId,
            before = cursor,
            limit = 50,
        ).onSuccess { page ->
            if (state.value.matches(request)) {
                state.value = state.value.copy(
                    paging = state.value.paging.appendOlderPage(
                        requestedCursor = cursor,
                        page = page,
                    ),
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            // Failures are also dropped when stale; a current one is recorded against the cursor
            // that was requested.
            if (state.value.matches(request)) {
                state.value = state.value.copy(
                    paging = state.value.paging.loadMoreFailed(
                        requestedCursor = cursor,
                        message = error.message ?: "聊天证据加载失败",
                    ),
                )
            }
        }
    }
}

/**
 * Same steps as the Report item in the action sheet, in the same order (close the sheet, set the
 * report target, start loading evidence), followed by a diagnostic event recording whether the
 * member has a non-blank name.
 */
private fun reportMemberAction(
    member: CodingProjectMember,
    trackEvent: (String) -> Unit,
    actionMember: MutableState<CodingProjectMember?>,
    reportMember: MutableState<CodingProjectMember?>,
    scope: CoroutineScope,
    reportEvidence: MutableState<CodingReportEvidenceState>,
    repository: CodingChatRepository,
    projectId: String,
) {
    setActionMember(actionMember, null)
    setReportMember(reportMember, member)
    loadReportEvidence(scope, reportEvidence, repository, projectId)
    trackEvent(
        "source=CodingProjectMemberScreen.kt:CodingProjectMemberScreen.actionSheet " +
            "event=coding_member_report_clicked " +
            "target_title_present=${member.name.isNotBlank()} " +
            "action=open_coding_member_report_form",
    )
}

/**
 * Single-dispatch wrappers for the remove dialog, the invite sheet and the share panel.
 */
private fun dismissRemoveAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissRemove)
}

private fun inviteKeywordChangedAction(
    store: CodingProjectMemberStore,
    it: String,
) {
    store.dispatch(CodingProjectMemberIntent.InviteKeywordChanged(it))
}

private fun retryInviteCandidatesAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.RetryInviteCandidates)
}

private fun dismissInviteAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissInvite)
}

private fun toggleCandidateAction(
    store: CodingProjectMemberStore,
    candidate: CodingProjectMemberCandidate,
) {
    store.dispatch(CodingProjectMemberIntent.ToggleCandidate(candidate))
}

/**
 * Passes the member count, then the selected count; the continuation dispatches ConfirmInvite.
 */
private fun inviteSummaryAction(
    onConfirm: (Int, Int, () -> Unit) -> Unit,
    state: androidx.compose.runtime.State<CodingProjectMemberUiState>,
    store: CodingProjectMemberStore,
) {
    onConfirm(
        state.value.members.size,
        state.value.selectedCandidates.size,
    ) { confirmInviteAction(store) }
}

private fun confirmInviteAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.ConfirmInvite)
}

/**
 * Tracks the share entry click, then opens the share panel.
 */
private fun openInviteShareAction(
    reporter: androidx.compose.runtime.State<CodingProductTrackingReporter>,
    projectId: String,
    store: CodingProjectMemberStore,
) {
    reporter.value.safeReport(
        codingCollaborationActionEvent(
            "click",
            "share_entry",
            projectId,
            "分享链接",
            "project_settings",
        ),
    )
    store.dispatch(CodingProjectMemberIntent.OpenInviteShare)
}

/**
 * Reports only that the share entry was shown.
 */
private fun showInviteShareEntryAction(
    reporter: androidx.compose.runtime.State<CodingProductTrackingReporter>,
    projectId: String,
) {
    reporter.value.safeReport(
        codingCollaborationActionEvent(
            "show",
            "share_entry",
            projectId,
            "分享链接",
            "project_settings",
        ),
    )
}

private fun dismissInviteShareAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.DismissInviteShare)
}

private fun retryInviteShareLinkAction(store: CodingProjectMemberStore) {
    store.dispatch(CodingProjectMemberIntent.RetryInviteShareLink)
}

/**
 * Error toast when copying reports failure, otherwise a success toast.
 */
private fun copyLinkResultAction(
    copyToClipboard: (String) -> Boolean,
    text: String,
) {
    if (!copyToClipboard(text)) {
        CozeToastManager.showError("无法访问剪贴板")
    } else {
        CozeToastManager.showText("已复制到剪贴板")
    }
}

/**
 * Copies first, with a success toast only if copying worked, then shares with a title built from
 * the project name. Both steps always run, and a failed share shows an error toast.
 */
private fun shareInviteLinkAction(
    copyToClipboard: (String) -> Boolean,
    shareText: (String, String) -> Boolean,
    state: androidx.compose.runtime.State<CodingProjectMemberUiState>,
    text: String,
) {
    if (copyToClipboard(text)) {
        CozeToastManager.showText("已复制到剪贴板")
    }
    if (!shareText(
            "邀请你加入项目「${state.value.projectName}」- 扣子",
            text,
        )
    ) {
        CozeToastManager.showError("无法打开分享")
    }
}

private fun clearReportMemberAction(reportMember: MutableState<CodingProjectMember?>) {
    setReportMember(reportMember, null)
}

// Error texts that mean the project itself can no longer be used.
private fun isInvalidProjectError(errorText: String?): Boolean {
    // Exact string matches; every other error stays in the content area's error state.
    return errorText == "项目无效" ||
        errorText == "参数错误"
}

/**
 * Callback that does nothing.
 */
private fun noOpAction() = Unit

/**
 * Owner count always appears; joined and pending appear only when above zero. Example: 1, 0, 2
 * gives ["1 管理者", "｜2 待确认"]; 1, 2, 1 gives ["1 管理者", "｜", "2 成员", "｜1 待确认"].
 */
fun codingProjectMemberTitleSegments(
    ownerCount: Int,
    joinedCount: Int,
    pendingCount: Int,
): List<String> {
    return buildList {
        add("$ownerCount 管理者")
        // The separator before the joined count is its own segment.
        if (joinedCount > 0) {
            add("｜")
            add("$joinedCount 成员")
        }
        if (pendingCount > 0) add("｜$pendingCount 待确认")
    }
}

/**
 * Positional flags: the first is true for any known role and the other three only for Owner. An
 * owner gets all four true, any other role true, false, false, false, and a null role all false.
 */
fun codingProjectMemberUiPolicy(
    currentUserRole: CodingProjectRole?,
): CodingProjectMemberUiPolicy {
    return CodingProjectMemberUiPolicy(
        currentUserRole != null,
        currentUserRole == CodingProjectRole.Owner,
        currentUserRole == CodingProjectRole.Owner,
        currentUserRole == CodingProjectRole.Owner,
    )
}

// State writers that the member actions call with the screen's states.
private fun <T> setActionMember(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setReportMember(state: MutableState<T>, value: T) { state.value = value }
