/*
 * Builds the settings screen of a coding project. It shows profile, member, pin and invite cards,
 * a more-actions sheet, and report, delete, exit and join-application dialogs, plus top-level
 * functions that run repository calls and write their results into Compose state.
 * CodingProjectProfileScreen owns the state holders, most of them keyed by projectId so they reset
 * when the project changes, and passes them to those functions. A LaunchedEffect leases a
 * join-application scope from the repository for as long as the projectId stays the same, and the
 * join-application load and review paths return early until that scope exists and belongs to the
 * shown project. Coroutines run in the screen's composition scope, and results are written only
 * after CodingPageRequestController, CodingJoinApplyEffectController, CodingReportEvidenceState or
 * a comparison with the latest projectId accept the request.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import com.elroren.ui.components.switchcomp.CozeSwitch
import java.util.Locale
import androidx.compose.material.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectJoinApplyScope
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastHost
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectJoinApplyStateKey
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import com.elroren.domain.coding.CodingProjectInfo

// Project members card: an optional collaboration upgrade banner, a header row with the
// member count, and a row of member avatars padded to six equal slots with an optional add entry.
@Composable
internal fun ProjectMembersCard(
    members: List<CodingProjectMember>,
    canManage: Boolean,
    showCollaborationUpgrade: Boolean,
    onManageMembers: () -> Unit,
    onUpgrade: () -> Unit,
    onDismissUpgrade: () -> Unit,
) {
    // The outer surface is painted in the outline colour, and the inner clickable column paints
    // SettingsCardBackground over its own area, so only the banner row above it shows the outline
    // colour.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.outline
    ) {
        Column {
            // The banner sits outside the clickable column, so tapping it never fires onManageMembers.
            if (showCollaborationUpgrade) {
                ProjectCollaborationUpgradeBanner(
                    onUpgrade,
                    onDismissUpgrade,
                )
            }
            // The header row and the avatar row form one click target, so a tap anywhere on them
            // calls onManageMembers.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(onClick = onManageMembers)
                    .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = 11.dp),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "成员管理",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                        modifier = Modifier.weight(1f)
                    )
                    // The count is the full list size, so members still marked needConfirm are
                    // included; an empty list shows 0.
                    Text(
                        text = members.size.toString(),
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.base16
                    )
                    Spacer(Modifier.size(CozeTokens.Spacing.s1))
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = SettingsMutedText
                    )
                }
                // The limit takes canManage, so the avatar count can leave room for the add
                // slot; take() returns the whole list when it is shorter than the limit.
                val visibleMembers = members.take(codingProjectProfileMemberAvatarLimit(canManage))
                // Counts the filled slots. Example: canManage with 8 members takes 5 avatars plus
                // the add slot, giving 6 and no spacers; without canManage and 3 members it gives
                // 3, so three spacers follow.
                val renderedItems = visibleMembers.size + if (canManage) 1 else 0
                // Every slot, whether avatar, add entry or spacer, gets weight(1f) inside a
                // spacedBy(10.dp) row, so six slots always share the width equally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each avatar is start-aligned inside its equal-width slot, so avatars line up
                    // on the left of their slots rather than centring.
                    visibleMembers.forEach { member ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            ProjectMemberAvatar(member)
                        }
                    }
                    // The add entry has no click handler of its own, so a tap on it reaches the
                    // card's onManageMembers.
                    if (canManage) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Surface(
                                modifier = Modifier.size(40.dp),
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.alphaBlack90,
                                border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack95)
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = CozeIcons.plus,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                        tint = SettingsMutedText
                                    )
                                }
                            }
                        }
                    }
                    // Fill the remaining slots so every avatar keeps the same width.
                    repeat(6 - renderedItems) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Invite card with an invite row and, only when showJoinRequests is set, a thin divider and a
 * second row that shows applyCount and calls onShowApplies.
 */
@Composable
internal fun ProjectInviteEntryCard(
    applyCount: Int,
    showJoinRequests: Boolean,
    onInvite: () -> Unit,
    onShowApplies: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ProjectInviteEntryRow(onInvite) { }
            if (showJoinRequests) {
                // A 0.5.dp box acts as the divider between the two rows; it is drawn only together
                // with the join-request row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(CozeTheme.colorScheme.alphaBlack90),
                )
                ProjectInviteEntryRow(onShowApplies) {
                    // applyCount is printed as is, so zero shows as "0" rather than hiding the
                    // row.
                    Text(text = applyCount.toString())
                }
            }
        }
    }
}

/**
 * Dialog listing pending join applications, with a loading, error, empty or list body chosen from
 * its inputs; the caller owns all state, and onRetry and onHandle only report intent back.
 */
@Composable
internal fun CodingProjectJoinAppliesDialog(
    list: List<CodingProjectJoinApply>,
    loading: Boolean,
    errorText: String?,
    handlingApplyId: String?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onHandle: (CodingProjectJoinApply, Boolean) -> Unit,
    onActionShown: (CodingProjectJoinApply, Boolean) -> Unit = { _, _ -> },
) {
    // Both the dismiss request and the confirm button call onDismiss, so neither reviews or
    // changes anything on its own.
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { } },
        title = { Text("申请名单", color = SettingsPrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium)) },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Branch order matters. Example: loading with a non-empty list skips the first
                // branch and keeps the rows visible during a reload; an error always wins over the
                // empty text, and rows still show below the retry button.
                when {
                    loading && list.isEmpty() -> Text(
                        text = "申请名单加载中",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                    errorText != null -> {
                        Text(
                            text = errorText,
                            color = SettingsMutedText,
                            style = CozeTokens.Typography.sm14,
                        )
                        Spacer(Modifier.height(CozeTokens.Spacing.s2))
                        TextButton(onClick = onRetry) { }
                        if (list.isNotEmpty()) {
                            Spacer(Modifier.height(CozeTokens.Spacing.s2))
                            // Each row receives loading as its handled flag and handlingApplyId as
                            // its reason, so all row buttons are disabled while a load runs or any
                            // review is in flight.
                            list.forEach { apply ->
                                CodingProjectJoinApplyRow(
                                    apply,
                                    loading,
                                    handlingApplyId,
                                    onHandle,
                                    onActionShown,
                                )
                            }
                        }
                    }
                    list.isEmpty() -> Text(
                        text = "暂无待审批申请",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                    else -> list.forEach { apply ->
                        CodingProjectJoinApplyRow(
                            apply,
                            loading,
                            handlingApplyId,
                            onHandle,
                            onActionShown,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Returns the member count, plus a pending suffix only when at least one member needs
 * confirmation. Example: 4 members with 1 needConfirm give "4(待确认1)"; with none pending the result
 * is "4", and an empty list gives "0".
 */
fun codingProjectProfileMemberSummary(members: List<CodingProjectMember>): String {
    val pending = members.count { it.needConfirm }
    return buildString {
        append(members.size)
        if (pending > 0) {
            append("(待确认")
            append(pending)
            append(")")
        }
    }
}

// A project counts as collaborating once it has a confirmed member who is not the owner.
fun isCodingProjectCollaborating(members: List<CodingProjectMember>): Boolean =
    members.any { !it.owner && !it.needConfirm }

/**
 * Pin toggle card; it holds no state of its own, so the switch shows pinned and each toggle hands
 * the new value to onToggle for the caller to store.
 */
@Composable
internal fun ProjectPinCard(pinned: Boolean, onToggle: (Boolean) -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text column takes all remaining width via weight(1f), which keeps the switch at
            // the card's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "\u7f6e\u9876\u5bf9\u8bdd",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "\u7f6e\u9876\u5230\u4f60\u5f53\u524d\u7684\u6d88\u606f\u5217\u8868\u6700\u4e0a\u65b9",
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            CozeSwitch(
                checked = pinned,
                onCheckedChange = onToggle,
                checkedTrackColor = CozeTheme.colorScheme.alphaBlack80,
                checkedThumbColor = SettingsPrimaryText,
                // Enlarged switch, scaled from its right edge so it stays aligned to the card end.
                modifier = Modifier.graphicsLayer(
                    scaleX = 1.25f,
                    scaleY = 1.25f,
                    transformOrigin = TransformOrigin(1f, 0.5f),
                ),
            )
        }
    }
}

/**
 * Trims the name, takes its first character and uppercases it with Locale.ROOT so the result does
 * not depend on the device language. Example: " ada" gives "A", while an empty or all-space name
 * gives null so callers draw an icon instead.
 */
fun codingProjectProfileAvatarFallbackInitial(name: String): String? {
    val initial = name.trim().take(1).uppercase(Locale.ROOT)
    return if (initial.isBlank()) null else initial
}

/**
 * A review may start only for the owner, with no list load running, no other review in flight, and
 * the apply id still present in the current list. Example: a second tap while handlingApplyId is
 * set returns false.
 */
fun shouldStartCodingProjectJoinApplyReview(
    isOwner: Boolean,
    loading: Boolean,
    handlingApplyId: String?,
    applyId: String,
    applies: List<CodingProjectJoinApply>,
): Boolean = isOwner && !loading && handlingApplyId == null && applies.any { it.id == applyId }

internal fun formatCodingProjectCreatedAt(value: Long?): String {
    // Null, zero and negative values skip formatting and return the placeholder. Example:
    // 1700000000 has 10 digits and becomes 1700000000000 ms, while a 13-digit value is passed on
    // unchanged.
    if (value != null && value > 0L) {
        // Values of up to 10 digits are seconds and are converted to milliseconds.
        return formatCodingUtc8DateSlash(if (value.toString().length <= 10) value * 1000 else value)
    }
    return "--"
}

/**
 * Five avatars leave room for the add entry, so avatars plus add entry never exceed the six slots
 * that ProjectMembersCard pads to.
 */
fun codingProjectProfileMemberAvatarLimit(showAddEntry: Boolean): Int = if (showAddEntry) 5 else 6

/**
 * Join applications are fetched only for the project owner; non-owners never trigger the list
 * request.
 */
fun shouldLoadCodingProjectJoinApplies(isOwner: Boolean): Boolean = isOwner

/**
 * A list load may start only for the owner while no load, ignore or review is running. The
 * defaults let a caller check ownership and loading alone.
 */
fun shouldStartCodingProjectJoinAppliesLoad(
    isOwner: Boolean,
    loading: Boolean,
    ignoring: Boolean = false,
    handlingApplyId: String? = null,
): Boolean = isOwner && !loading && !ignoring && handlingApplyId == null

private const val ProfileReportMessagePageSize = 50

/** The join-apply state of the scope leased for projectId, or an idle, empty state while none is. */
internal fun CodingProjectJoinApplyState(
  states: Map<CodingProjectJoinApplyStateKey, CodingProjectJoinApplyState>,
  projectId: String,
  scope: CodingProjectJoinApplyScope?,
): CodingProjectJoinApplyState =
  scope?.takeIf { it.projectId == projectId }?.let { states[it.stateKey] }
    ?: CodingProjectJoinApplyState(scope?.accountGeneration ?: 0L, projectId, scope?.stateToken ?: 0L)

/**
 * Entry composable of the profile screen. Several parameters default to an earlier one (onBack to
 * action, onEditName and onEditDescription to onNavigateField, onManageMembers to
 * onNavigateMember, upgradeEnabled to showCollaborationUpgrade, and so on), so a caller may pass
 * either name, and the later name is the one the body uses.
 */
@Composable
fun CodingProjectProfileScreen(
  codingProjectRepository: CodingProjectRepository,
  codingChatRepository: CodingChatRepository,
  reportRepository: ReportRepository,
  markdownRenderer: CozeMarkdownRenderer,
  reportCapability: CodingProjectReportUiCapability,
  projectId: String,
  collaborationUpgradeRequest: UpgradeDialogRequest,
  action: () -> Unit = {},
  onNavigateField: (String) -> Unit = {},
  onNavigateMember: (String) -> Unit = {},
  onNavigateShare: (String) -> Unit = {},
  showCollaborationUpgrade: Boolean = false,
  onCollaborationUpgradeRequest: (UpgradeDialogRequest) -> Unit = {},
  onCollaborationUpgradeDismiss: () -> Unit = {},
  currentUserName: String = "",
  reporter: CodingProductTrackingReporter? = CodingProductTrackingReporter.None,
  onBack: () -> Unit = action,
  onEditName: (String) -> Unit = onNavigateField,
  onEditDescription: (String) -> Unit = onNavigateField,
  onManageMembers: (String) -> Unit = onNavigateMember,
  upgradeEnabled: Boolean = showCollaborationUpgrade,
  onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit = onCollaborationUpgradeRequest,
  onDismissCollaborationUpgrade: () -> Unit = onCollaborationUpgradeDismiss,
  inviteLink: String? = "",
  productTrackingReporter: CodingProductTrackingReporter? = reporter,
) {
  // Work launched by the helpers runs in this composition scope and is cancelled when the screen
  // leaves composition, not when projectId changes.
  val scope = rememberCoroutineScope()
  val copyCodingText = rememberCopyCodingText()
  val shareCodingText = rememberShareCodingText()
  // Coroutines started for an earlier projectId read this updated state, compare it with the id
  // they captured, and drop results for a project no longer shown.
  val currentProjectIdState = rememberUpdatedState(projectId)
  val currentProjectId by currentProjectIdState
  // Both controllers are remembered without a key, so they outlive projectId changes and can still
  // tell a stale request from a current one.
  val pageRequestController = remember { CodingPageRequestController() }
  val joinApplyEffectController = remember { CodingJoinApplyEffectController(pageRequestController) }
  // Runs on every recomposition, not only when projectId changes, and always before the effects
  // below start requests.
  pageRequestController.enterProject(projectId)
  // Collection pauses while the lifecycle is below STARTED and resumes with the latest value,
  // since collectAsStateWithLifecycle defaults to that state.
  val joinApplyStates by
    codingProjectRepository.projectJoinApplyStates.collectAsStateWithLifecycle()
  val currentProjectProfile by
    codingProjectRepository.currentProjectProfile.collectAsStateWithLifecycle()
  val currentProjectInfo by codingProjectRepository.currentProjectInfo.collectAsStateWithLifecycle()
  // A null reporter is replaced with CodingProductTrackingReporter.None, so tracking calls never
  // need a null check.
  val productTrackingReporterState = rememberUpdatedState(productTrackingReporter ?: CodingProductTrackingReporter.None)
  // Not keyed by projectId; only the lease effect below sets and clears it, so it may briefly hold
  // the previous project's lease after a switch.
  val joinApplyScopeState = remember { mutableStateOf<CodingProjectJoinApplyScope?>(null) }
  var joinApplyScope by joinApplyScopeState
  // Recomputed on every composition. While the scope is missing or belongs to another project, the
  // result is an idle, empty state rather than stale applications.
  val joinApplyState = CodingProjectJoinApplyState(joinApplyStates, projectId, joinApplyScope)
  // States created with remember(projectId) restart with fresh defaults when the project changes:
  // loading true, no project, not pinned, no errors and no invite link.
  val loadingState = remember(projectId) { mutableStateOf(true) }
  var loading by loadingState
  val deletingState = remember(projectId) { mutableStateOf(false) }
  var deleting by deletingState
  val errorTextState = remember(projectId) { mutableStateOf<String?>(null) }
  var errorText by errorTextState
  val projectState = remember(projectId) { mutableStateOf<CodingProjectProfile?>(null) }
  var project by projectState
  val pinnedState = remember(projectId) { mutableStateOf(false) }
  var pinned by pinnedState
  // Menu and dialog flags are remembered without a key, so they keep their values across a
  // projectId change.
  var showMenu by remember { mutableStateOf(false) }
  var showDeleteDialog by remember { mutableStateOf(false) }
  var showExitDialog by remember { mutableStateOf(false) }
  var showReport by remember { mutableStateOf(false) }
  val showInviteSharePanelState = remember(projectId) { mutableStateOf(false) }
  var showInviteSharePanel by showInviteSharePanelState
  val inviteLinkValueState = remember(projectId) { mutableStateOf<String?>(null) }
  var inviteLinkValue by inviteLinkValueState
  val generatingInviteLinkState = remember(projectId) { mutableStateOf(false) }
  var generatingInviteLink by generatingInviteLinkState
  val inviteErrorState = remember(projectId) { mutableStateOf<String?>(null) }
  var inviteError by inviteErrorState
  // Stores the id of the project the dialog was opened for instead of a Boolean, and the dialog
  // shows only while that id equals the current projectId.
  val joinAppliesDialogProjectIdState = remember(projectId) { mutableStateOf<String?>(null) }
  var joinAppliesDialogProjectId by joinAppliesDialogProjectIdState
  // Report evidence starts empty for each project, so evidence from one project never appears in
  // another's report.
  val reportEvidenceStateHolder = remember(projectId) { mutableStateOf(CodingReportEvidenceState()) }
  var reportEvidenceState by reportEvidenceStateHolder

  // Parameterless local wrapper; the inner call with named arguments resolves to the top-level
  // load of the same name, not to this function.
  fun load() {
    load(
      projectId = projectId,
      projectRequestController = pageRequestController,
      coroutineScope = scope,
      repository = codingProjectRepository,
      loadingState = loadingState,
      errorTextState = errorTextState,
      currentProjectIdState = currentProjectIdState,
      projectState = projectState,
      pinnedState = pinnedState,
    )
  }

  // Wrapper that binds the screen's states to the top-level loadJoinApplies; it passes
  // joinApplyState as it was when the wrapper was created in this composition.
  fun loadJoinApplies() {
    loadJoinApplies(
      joinApplyState = joinApplyState,
      joinApplyEffectController = joinApplyEffectController,
      coroutineScope = scope,
      joinApplyScopeState = joinApplyScopeState,
      projectId = projectId,
      projectState = projectState,
      repository = codingProjectRepository,
      currentProjectIdState = currentProjectIdState,
      joinAppliesDialogProjectIdState = joinAppliesDialogProjectIdState,
    )
  }

  // Wrapper that binds the screen's states and controllers to the top-level reviewJoinApply for
  // one application and decision.
  fun reviewJoinApply(apply: CodingProjectJoinApply, approved: Boolean) {
    reviewJoinApply(
      state = joinApplyState,
      productTrackingReporterState = productTrackingReporterState,
      projectId = projectId,
      effectController = joinApplyEffectController,
      scope = scope,
      profileState = projectState,
      joinApplyScopeState = joinApplyScopeState,
      repository = codingProjectRepository,
      projectIdState = currentProjectIdState,
      joinAppliesDialogProjectIdState = joinAppliesDialogProjectIdState,
      requestController = pageRequestController,
      apply = apply,
      approved = approved,
    )
  }

  // Returns without a request when an action is already running or no profile is loaded. Setting
  // deleting before the launch makes a second tap during the request return early.
  fun deleteProject() {
    if (deleting || project == null) return
    deleting = true
    scope.launch {
      try {
        // getOrThrow turns a failed Result into an exception, so success toast and onBack run only
        // on success, and any failure goes to the catch.
        codingProjectRepository.deleteProject(projectId).getOrThrow()
        CozeToastManager.showSuccess("项目已删除")
        onBack()
      } catch (_: Throwable) {
        CozeToastManager.showError("删除项目失败")
      } finally {
        // Reset in finally, so the flag clears after both success and failure and the menu item
        // becomes usable again.
        deleting = false
      }
    }
  }

  // Shares the deleting flag with deleteProject, so delete and exit can never run at the same
  // time.
  fun exitProject() {
    if (deleting || project == null) return
    deleting = true
    scope.launch {
      try {
        codingProjectRepository.exitProject(projectId).getOrThrow()
        CozeToastManager.showSuccess("已退出项目")
        onBack()
      } catch (_: Throwable) {
        CozeToastManager.showError("退出项目失败")
      } finally {
        deleting = false
      }
    }
  }

  fun loadReportEvidence() {
    loadReportEvidence(projectId, reportEvidenceStateHolder, codingChatRepository, scope)
  }

  fun loadMoreReportEvidence() {
    loadMoreReportEvidence(projectId, reportEvidenceStateHolder, codingChatRepository, scope)
  }

  // Runs on first composition and whenever the repository or projectId changes. load launches in
  // the screen scope, so restarting this effect does not cancel an earlier request; the request
  // controller drops its result instead.
  LaunchedEffect(codingProjectRepository, projectId) {
    load()
  }
  // Copies only name and description from the repository's current profile into the loaded
  // project, and only when the ids match and a project is already loaded; members, role and pin
  // state are kept.
  LaunchedEffect(currentProjectProfile, projectId) {
    val nextProject =
      currentProjectProfile
        ?.takeIf { profile -> profile.id == projectId }
        ?: return@LaunchedEffect
    val current = project ?: return@LaunchedEffect
    // Skips the write when nothing changed, so an equal profile emission does not replace the
    // project state.
    if (current.name == nextProject.name && current.description == nextProject.description) return@LaunchedEffect
    project =
      current.copy(
        name = nextProject.name,
        description = nextProject.description,
      )
  }
  // Keyed on the owner flag, so the add-member show event fires when a loaded profile turns out to
  // be owned and again if ownership or projectId changes.
  LaunchedEffect(project?.isOwner, projectId) {
    if (project?.isOwner == true) {
      productTrackingReporterState.value.safeReport(
        codingCollaborationActionEvent(
          "show",
          "add_member_entry",
          projectId,
          "添加成员",
          "project_settings",
        ),
      )
    }
  }
  // Fires the share-entry show event once the loaded profile's id matches projectId, which does
  // not happen while loading or after a failed load.
  LaunchedEffect(project?.id, projectId) {
    if (project?.id == projectId) {
      productTrackingReporterState.value.safeReport(
        codingCollaborationActionEvent(
          "show",
          "share_entry",
          projectId,
          "分享链接",
          "project_settings",
        ),
      )
    }
  }
  // Holds a join-application lease for the life of this projectId. A blank id clears the scope and
  // acquires nothing; otherwise the lease is kept until the effect is cancelled by a new
  // repository or projectId or by leaving composition.
  LaunchedEffect(codingProjectRepository, projectId) {
    var acquired: CodingProjectJoinApplyScope? = null
    if (projectId.isBlank()) {
      joinApplyScope = null
      return@LaunchedEffect
    }
    try {
      acquired = codingProjectRepository.acquireProjectJoinApplyScope(projectId)
      joinApplyScope = acquired
      // Suspends until cancellation, so the lease stays held while the screen shows this project
      // and is released only through the finally block.
      awaitCancellation()
    } finally {
      // Clears the shared scope only if it still holds this lease, so a newer lease already set by
      // a restarted effect is not wiped out.
      if (joinApplyScope?.leaseId == acquired?.leaseId) {
        joinApplyScope = null
      }
      acquired?.let { acquiredScope ->
        withContext(NonCancellable) {
          codingProjectRepository.releaseProjectJoinApplyScope(acquiredScope)
        }
      }
    }
  }
  // Reloads applications when a lease arrives or ownership changes. loadJoinApplies itself returns
  // early until the lease matches projectId, so the order of the two effects' completion does not
  // matter.
  LaunchedEffect(joinApplyScope?.leaseId, project?.isOwner) {
    if (shouldLoadCodingProjectJoinApplies(project?.isOwner == true)) {
      loadJoinApplies()
    }
  }
  // The toast host is composed after the scaffold inside the same box, so toasts draw above the
  // page content.
  Box(modifier = Modifier.fillMaxSize()) {
    SettingsScaffold(
      "项目详情",
      onBack,
      {
        // The more button appears only once a profile is loaded, because every menu entry needs
        // the project's name or ownership.
        if (project != null) {
          IconButton(onClick = { showMenu = true }) {
            Icon(
              painter = painterResource(id = R.drawable.icon__more_outlined),
              contentDescription = "更多",
            )
          }
        }
      },
    ) {
      // The loading skeleton, the error with retry, or the profile body.
      CodingProjectProfileScreenContent(
        loadingState = loadingState,
        projectState = projectState,
        projectId = projectId,
        pageRequestController = pageRequestController,
        scope = scope,
        errorTextState = errorTextState,
        codingProjectRepository = codingProjectRepository,
        currentProjectIdState = currentProjectIdState,
        pinnedState = pinnedState,
        onEditName = onEditName,
        onEditDescription = onEditDescription,
        joinApplyState = joinApplyState,
        productTrackingReporterState = productTrackingReporterState,
        showInviteSharePanelState = showInviteSharePanelState,
        inviteLinkLoadingState = generatingInviteLinkState,
        inviteLinkState = inviteLinkValueState,
        inviteLinkErrorState = inviteErrorState,
        joinAppliesDialogProjectIdState = joinAppliesDialogProjectIdState,
        joinApplyEffectController = joinApplyEffectController,
        showCollaborationUpgrade = upgradeEnabled,
        onManageMembers = onManageMembers,
        onOpenUpgradeDialog = onOpenUpgradeDialog,
        collaborationUpgradeRequest = collaborationUpgradeRequest,
        onDismissCollaborationUpgrade = onDismissCollaborationUpgrade,
        deletingState = deletingState,
        joinApplyScopeState = joinApplyScopeState,
      )()
    }
    // Toasts from any helper, including those raised after a request finishes, are displayed by
    // this host.
    CozeToastHost()
  }
  // The label is chosen by ownership; while the profile is unknown it falls back to the exit
  // label.
  if (showMenu) {
    val deleteOrExit =
      if (project?.isOwner == true) {
        "删除项目"
      } else {
        "退出项目"
      }
    CozeActionSheet(
      visible = true,
      onDismiss = { showMenu = false },
      actions =
        buildList {
          // Opening the report dialog and starting the evidence load happen in the same tap, so
          // the dialog opens in its loading state.
          add(
            ActionSheetItem(
              "举报",
              onClick = {
                showReport = true
                loadReportEvidence()
              },
            ),
          )
          // Owners get a tracking event and the delete confirmation; everyone else gets the exit
          // confirmation. deleting is passed into the item while an action is in flight.
          add(
            ActionSheetItem(
              deleteOrExit,
              true,
              deleting,
              onClick = {
                if (project?.isOwner == true) {
                  productTrackingReporterState.value.safeReport(
                    codingCollaborationActionEvent(
                      "confirm_click",
                      "delete_project_confirm",
                      projectId,
                      "删除项目",
                      "delete_project_confirm",
                    ),
                  )
                  showDeleteDialog = true
                } else {
                  showExitDialog = true
                }
              },
            ),
          )
        },
      showCancel = false,
      minBottomPadding = CozeTokens.Spacing.s6,
    )
  }
  // Uses the project's name for the report, or a fixed fallback name when the profile is missing
  // or its name is blank.
  if (showReport) {
    val projectName =
      project
        ?.name
        ?.takeIf { it.isNotBlank() }
        ?: "扣子编程"
    // The report dialog gets an empty message list; evidence comes from reportEvidenceState, and
    // its load and load-more callbacks point at the wrappers above.
    CodingProjectReportDialog(
      projectId,
      codingChatRepository,
      reportRepository,
      reportCapability,
      markdownRenderer,
      emptyList(),
      projectName,
      evidenceLoading = reportEvidenceState.loading,
      evidenceError = reportEvidenceState.error,
      evidencePaging = reportEvidenceState.paging,
      onLoadEvidence = ::loadReportEvidence,
      onLoadMoreEvidence = ::loadMoreReportEvidence,
      onDismiss = { showReport = false },
    )
  }
  // Confirm hides the dialog first, then starts deleteProject, whose own guards decide whether a
  // request is sent.
  if (showDeleteDialog) {
    CozeAlertDialog(
      onDismissRequest = { showDeleteDialog = false },
      confirmButton = {
        TextButton(
          onClick = {
            showDeleteDialog = false
            deleteProject()
          },
        ) {
          Text("确认")
        }
      },
      dismissButton = {
        TextButton(onClick = { showDeleteDialog = false }) {
          Text("取消")
        }
      },
      title = { Text("确认删除这个项目吗？") },
      text = { Text("删除后无法恢复，该项目关联的数据将被删除。") },
    )
  }
  // Same flow as the delete dialog, but confirm starts exitProject.
  if (showExitDialog) {
    CozeAlertDialog(
      onDismissRequest = { showExitDialog = false },
      confirmButton = {
        TextButton(
          onClick = {
            showExitDialog = false
            exitProject()
          },
        ) {
          Text("确认")
        }
      },
      dismissButton = {
        TextButton(onClick = { showExitDialog = false }) {
          Text("取消")
        }
      },
      title = { Text("确定退出这个项目吗？") },
      text = { Text("退出后你将无法编辑该项目。") },
    )
  }
  // Shown only while the stored dialog id equals the current projectId, so a dialog opened for a
  // previous project does not reappear.
  if (joinAppliesDialogProjectId == projectId) {
    CodingProjectJoinAppliesDialog(
      joinApplyState.applies,
      joinApplyState.loading,
      joinApplyState.errorText,
      joinApplyState.handlingApplyId,
      {
        // Compares with the latest project id, so a dismiss from an outdated dialog does not clear
        // a dialog opened for the current project.
        if (joinAppliesDialogProjectId == currentProjectId) {
          joinAppliesDialogProjectId = null
        }
      },
      ::loadJoinApplies,
      ::reviewJoinApply,
      { _, approved ->
        productTrackingReporterState.value.safeReport(
          codingCollaborationActionEvent(
            "click",
            if (approved) "join_apply_approve" else "join_apply_reject",
            projectId,
            if (approved) "同意" else "拒绝",
            "join_apply_dialog",
          ),
        )
      },
    )
  }
  // Invite panel. The link request is ignored while one is already running, and its result or
  // error is written only if the page still shows the same project.
  if (showInviteSharePanel) {
    CodingProjectInviteSharePanel(
      project?.name ?: "",
      inviteLink.orEmpty(),
      inviteLinkValue,
      generatingInviteLink,
      inviteError,
      { showInviteSharePanel = false },
      {
        if (!generatingInviteLink) {
          // Set before the launch so repeated taps during the request are ignored; the previous
          // error is cleared at the same time.
          generatingInviteLink = true
          inviteError = null
          scope.launch {
            try {
              val link = codingProjectRepository.getProjectInviteLink(projectId).getOrThrow()
              if (currentProjectId == projectId) {
                inviteLinkValue = link
              }
            } catch (error: Throwable) {
              if (currentProjectId == projectId) {
                inviteError = error.message
              }
            } finally {
              // Cleared in finally on both success and failure, even when the result itself was
              // dropped for a changed project.
              generatingInviteLink = false
            }
          }
        }
      },
      { link -> copyCodingText(link) },
      { link ->
        // Falls back to copying when the system share sheet is unavailable.
        if (!shareCodingText(project?.name ?: "", link)) {
          copyCodingText(link)
        }
      },
    )
  }
}

/**
 * Declared on RowScope, so it can only be placed inside a Row; it keeps a 48.dp touch area around
 * a 24.dp icon.
 */
@Composable
internal fun RowScope.ProfileMoreAction(
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.moreHorizontal,
            contentDescription = "\u66f4\u591a",
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}

/**
 * The layout size is the same whether or not the badge is shown, so toggling isCollaborating does not
 * shift surrounding content.
 */
@Composable
internal fun ProjectIcon(isCollaborating: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s3),
        contentAlignment = Alignment.Center,
    ) {
        Box(modifier = Modifier.size(96.dp), contentAlignment = Alignment.Center) {
            Surface(
                modifier = Modifier.size(80.dp),
                shape = CircleShape,
                color = cozeAvatarPaletteColor(0),
                border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "\u9700\u6c42\u5206\u6790",
                        style = CozeTokens.Typography.base16,
                        fontWeight = FontWeight.SemiBold,
                        color = CozeTheme.colorScheme.text1,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // The badge is drawn only when isCollaborating is set; without it the 96.dp box keeps
            // the same size.
            if (isCollaborating) {
                Surface(
                    modifier = Modifier
                        .size(32.dp)
                        .align(androidx.compose.ui.Alignment.BottomEnd),
                    shape = CircleShape,
                    color = SettingsMutedText,
                ) {
                    Icon(
                        imageVector = CozeIcons.check,
                        contentDescription = "\u5b98\u65b9",
                        modifier = Modifier.padding(6.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

/**
 * Row for one join application. Both buttons are enabled only when handled is false and reason is
 * null, and a tap calls onAction with false to reject or true to approve.
 */
@Composable
internal fun CodingProjectJoinApplyRow(
    apply: CodingProjectJoinApply,
    handled: Boolean,
    reason: String?,
    onAction: (CodingProjectJoinApply, Boolean) -> Unit,
    onActionShown: (CodingProjectJoinApply, Boolean) -> Unit
) {
    // Reports both actions as shown once per application id
    LaunchedEffect(apply.id) {
        onActionShown(apply, false)
        onActionShown(apply, true)
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The applicant is wrapped in a CodingProjectMember only so ProjectMemberAvatar can draw
        // it with the same image and initial fallback as members.
        ProjectMemberAvatar(
            member = CodingProjectMember(
                apply.applicantId,
                apply.applicantName,
                apply.applicantAvatarUrl,
                false,
                true
            )
        )
        Spacer(modifier = Modifier.size(CozeTokens.Spacing.s2))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            // Long applicant names are cut to one line with an ellipsis, so the action buttons
            // keep their place.
            Text(
                text = apply.applicantName,
                color = SettingsPrimaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16
            )
            // The applicant id is shown under the name, so two applicants with the same name can
            // be told apart.
            Text(
                text = "UID:${apply.applicantId}",
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14
            )
        }

        TextButton(
            enabled = !handled && reason == null,
            onClick = { onAction(apply, false) }
        ) {
            Text(text = "拒绝")
        }
        TextButton(
            enabled = !handled && reason == null,
            onClick = { onAction(apply, true) }
        ) {
            Text(text = "通过")
        }
    }
}

/**
 * Upgrade banner. The ignore text calls onIgnore and the button calls onUpgrade; neither changes
 * any state here, so the caller decides whether the banner goes away.
 */
@Composable
internal fun ProjectCollaborationUpgradeBanner(
    onUpgrade: () -> Unit,
    onIgnore: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.s3,
                top = CozeTokens.Spacing.s2,
                end = CozeTokens.Spacing.s2,
                bottom = CozeTokens.Spacing.s2
            ),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        CozeCreditDiamondIcon(modifier = Modifier.size(20.dp))
        Text(
            text = "升级套餐可添加协作者",
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = FontWeight.Normal
            ),
            color = CozeTheme.colorScheme.text1,
            modifier = Modifier.weight(1f)
        )
        // Plain text made clickable, so its touch area is only as large as the text itself.
        Text(
            text = "忽略",
            style = CozeTokens.Typography.xs12.copy(
                fontWeight = FontWeight.Medium
            ),
            color = CozeTheme.colorScheme.text1.copy(alpha = 0.5f),
            modifier = Modifier.cozeClickable(onClick = onIgnore)
        )
        // The height is fixed at 28.dp and the horizontal padding is set explicitly, so the button
        // fits within the banner row.
        CozeButton(
            onClick = onUpgrade,
            variant = ButtonVariant.Primary,
            size = ButtonSize.Tiny,
            modifier = Modifier.height(28.dp),
            contentPadding = PaddingValues(
                horizontal = CozeTokens.Spacing.s3
            ),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
        ) {
            Text(
                text = "升级套餐"
            )
        }
    }
}

// Renders the "created by <creator> at <date>" line with the creator's avatar.
@Composable
internal fun ProjectCreatorInfo(project: CodingProjectProfile) {
    // The painter is null when no image can be shown, which selects the initial or icon fallback
    // below.
    val userAvatar = rememberCozeImagePainter(project.creatorAvatarUrl)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "由",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(10.dp))
        Surface(
            modifier = Modifier.size(16.dp),
            shape = CircleShape,
            color = cozeAvatarPaletteColor(2),
        ) {
            if (userAvatar != null) {
                Image(
                    painter = userAvatar,
                    contentDescription = project.creatorName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    // A blank creator name gives null here, and the generic user icon is drawn
                    // instead of a letter.
                    val avatarInitial = codingProjectProfileAvatarFallbackInitial(project.creatorName)
                    if (avatarInitial != null) {
                        Text(
                            text = avatarInitial,
                            color = SettingsCardBackground,
                            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                        )
                    } else {
                        Icon(
                            imageVector = CozeIcons.userRound,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = SettingsCardBackground,
                        )
                    }
                }
            }
        }
        Spacer(Modifier.size(CozeTokens.Spacing.s1))
        Text(
            text = project.creatorName,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.size(10.dp))
        Text(
            text = "在",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(6.dp))
        // Shows the formatted creation time, or the placeholder when createdAtMillis is missing or
        // not positive.
        Text(
            text = formatCodingProjectCreatedAt(project.createdAtMillis),
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(6.dp))
        Text(
            text = "创建",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/**
 * Row whose whole width is one click target; the caller supplies its content through the RowScope
 * lambda.
 */
@Composable
internal fun ProjectInviteEntryRow(
    onClick: () -> Unit,
    avatar: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar()
    }
}

/**
 * Invite row with an optional count between the label and the chevron: null hides the count and
 * its spacer, while zero still shows "0".
 */
@Composable
private fun ProjectInviteRow(text: String, count: Int?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
        )
        if (count != null) {
            Text(
                text = count.toString(),
                color = SettingsMutedText,
                style = CozeTokens.Typography.base16,
            )
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.s1))
        }
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SettingsMutedText,
        )
    }
}

/**
 * Padding is applied after verticalScroll, so it sits inside the scrolled content and scrolls with
 * it.
 */
@Composable
internal fun ProjectProfileColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s4,
            ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * 40.dp circular avatar; the palette colour behind it shows through while no image is drawn.
 */
@Composable
internal fun ProjectMemberAvatar(member: CodingProjectMember) {
    val painter = rememberCozeImagePainter(member.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = cozeAvatarPaletteColor(2),
    ) {
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = member.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // No avatar image: show the name's initial, or a generic user icon
            Box(contentAlignment = Alignment.Center) {
                val initial = codingProjectProfileAvatarFallbackInitial(member.name)
                if (initial != null) {
                    Text(
                        text = initial,
                        color = SettingsCardBackground,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
                    )
                } else {
                    Icon(
                        imageVector = CozeIcons.userRound,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = SettingsCardBackground,
                    )
                }
            }
        }
    }
}

/**
 * Fetches the invite link at most once per state: it returns early while a request runs or once a
 * link is stored, and clears the previous error before starting.
 */
internal fun loadInviteLink(
    projectId: String,
    coroutineScope: CoroutineScope,
    inviteLinkLoadingState: MutableState<Boolean>,
    inviteLinkState: MutableState<String?>,
    inviteLinkErrorState: MutableState<String?>,
    repository: CodingProjectRepository,
    currentProjectIdState: State<String>
) {
    if (inviteLinkLoadingState.value || inviteLinkState.value != null) return
    inviteLinkLoadingState.value = true
    inviteLinkErrorState.value = null
    coroutineScope.launch {
        repository.getProjectInviteLink(projectId)
            .onSuccess { link ->
                if (currentProjectIdState.value == projectId) inviteLinkState.value = link
            }
            .onFailure { error ->
                if (currentProjectIdState.value == projectId) inviteLinkErrorState.value = error.message ?: "邀请链接生成失败"
            }
        // The loading flag is cleared only when the page still shows the project that made the
        // request.
        if (currentProjectIdState.value == projectId) inviteLinkLoadingState.value = false
    }
}

/**
 * Loads join applications through the leased scope. It needs a lease for this projectId and must
 * pass the start check; the effect controller then decides which effects, if any, the result may
 * have on the page.
 */
internal fun loadJoinApplies(
    joinApplyState: CodingProjectJoinApplyState,
    joinApplyEffectController: CodingJoinApplyEffectController,
    coroutineScope: CoroutineScope,
    joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
    projectId: String,
    projectState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    currentProjectIdState: State<String>,
    joinAppliesDialogProjectIdState: MutableState<String?>
) {
    // Returns without a request when no lease is held or the lease belongs to another project; the
    // lease effect's later change re-triggers the load.
    val requestedScope = joinApplyScopeState.value?.takeIf { it.projectId == projectId } ?: return
    val project = projectState.value
    if (
        !shouldStartCodingProjectJoinAppliesLoad(
            project != null && project.isOwner,
            joinApplyState.loading,
            joinApplyState.ignoring,
            joinApplyState.handlingApplyId
        )
    ) {
        return
    }
    // The request token is taken before the launch, so the controller can later reject a result
    // overtaken by a newer request or project change.
    val request = joinApplyEffectController.begin(requestedScope.projectId)
    coroutineScope.launch {
        val joinApplyStateResult = repository.listProjectJoinApplies(requestedScope)
        val effects = joinApplyEffectController.resolve(
            request = request,
            currentProjectId = currentProjectIdState.value,
            activeScope = joinApplyScopeState.value,
            currentState = repository.projectJoinApplyStates.value[requestedScope.stateKey],
            operation = joinApplyStateResult,
            fallbackMessage = "申请名单加载失败",
            shouldCloseDialogOnStateError = true
        ) ?: return@launch
        // When resolve reports clearOwner, the local role is set to Collaborator, which also turns
        // off owner-only actions on this screen.
        if (effects.clearOwner) {
            projectState.value = projectState.value?.copy(currentUserRole = CodingProjectRole.Collaborator)
        }
        if (effects.closeDialog) joinAppliesDialogProjectIdState.value = null
        // A superseded or closed-page load is not reported to the user.
        effects.errorText?.takeIf { it != "申请名单加载中或页面已关闭" }?.let(CozeToastManager::showError)
    }
}

/**
 * Loads the profile. The request is registered before the launch, and every write, including
 * clearing loading, happens only while isCurrent accepts the request against the latest project
 * id.
 */
internal fun load(
    projectId: String,
    projectRequestController: CodingPageRequestController,
    coroutineScope: CoroutineScope,
    repository: CodingProjectRepository,
    loadingState: MutableState<Boolean>,
    errorTextState: MutableState<String?>,
    currentProjectIdState: State<String>,
    projectState: MutableState<CodingProjectProfile?>,
    pinnedState: MutableState<Boolean>
) {
    val request = projectRequestController.begin(CodingPageRequestKind.Project, projectId)
    coroutineScope.launch {
        loadingState.value = true
        errorTextState.value = null
        repository.getProjectProfile(projectId)
            .onSuccess { profile ->
                if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
                    projectState.value = profile
                    // A null profile in a successful result gives false, so the switch is never
                    // left in an undefined state.
                    pinnedState.value = profile?.pinned == true
                }
            }
            .onFailure { error ->
                if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
                    errorTextState.value = error.message ?: "项目资料加载失败"
                    // On failure the project is cleared along with the error, so the screen shows
                    // the error instead of a stale profile.
                    projectState.value = null
                }
            }
        if (projectRequestController.isCurrent(request, currentProjectIdState.value)) {
            loadingState.value = false
        }
    }
}

/**
 * Reloads the member list and stores it in the current profile; with no profile loaded the copy is
 * skipped and the state is set to null.
 */
private fun refreshMembers(
    projectId: String,
    requestController: CodingPageRequestController,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    currentPageProjectId: State<String>,
    profileState: MutableState<CodingProjectProfile?>,
) {
    val request = requestController.begin(CodingPageRequestKind.Members, projectId)
    scope.launch {
        repository.getProjectMembers(projectId)
            .onSuccess { members ->
                // Results of a superseded request or of another project are dropped.
                if (requestController.isCurrent(request, currentProjectId(currentPageProjectId))) {
                    setProfile(profileState, profile(profileState)?.copy(members = members))
                }
            }
            .onFailure { error ->
                if (requestController.isCurrent(request, currentProjectId(currentPageProjectId))) {
                    CozeToastManager.showError(error.message ?: "项目成员加载失败")
                }
            }
    }
}

/**
 * Approves or rejects one application. It passes the shared start check and needs a lease for this
 * project, reports a click event, then lets the effect controller turn the result into toasts, a
 * role change, dialog closing and a member refresh.
 */
private fun reviewJoinApply(
    state: CodingProjectJoinApplyState,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    effectController: CodingJoinApplyEffectController,
    scope: CoroutineScope,
    profileState: MutableState<CodingProjectProfile?>,
    joinApplyScopeState: MutableState<CodingProjectJoinApplyScope?>,
    repository: CodingProjectRepository,
    projectIdState: State<String>,
    joinAppliesDialogProjectIdState: MutableState<String?>,
    requestController: CodingPageRequestController,
    apply: CodingProjectJoinApply,
    approved: Boolean,
) {
    val isOwner = profile(profileState)?.isOwner == true
    if (!shouldStartCodingProjectJoinApplyReview(
            isOwner = isOwner,
            loading = state.loading,
            handlingApplyId = state.handlingApplyId,
            applyId = apply.id,
            applies = state.applies,
        )
    ) {
        return
    }
    // A missing lease or a lease for another project stops the review before any tracking event is
    // reported.
    val requestJoinApplyScope = joinApplyScope(joinApplyScopeState)
        ?.takeIf { it.projectId == projectId }
        ?: return
    safeReport(
        productTrackingReporterState.value,
        codingJoinRequestActionEvent("click", approved = approved, projectId = projectId, applyId = apply.id),
    )
    val request = effectController.begin(requestJoinApplyScope.projectId)
    scope.launch {
        // The review runs against the scope captured before the launch, even if the lease changes
        // while it is in flight.
        val result = repository.reviewProjectJoinApply(requestJoinApplyScope, apply.id, approved)
        val effects = effectController.resolve(
            request = request,
            currentProjectId = currentProjectId(projectIdState),
            activeScope = joinApplyScope(joinApplyScopeState),
            currentState = repository.projectJoinApplyStates.value[requestJoinApplyScope.stateKey],
            operation = result,
            successToast = if (approved) "已通过申请" else "已拒绝申请",
            fallbackMessage = if (approved) "通过申请失败" else "拒绝申请失败",
            shouldCloseDialogOnStateError = true,
            refreshMembersOnSuccess = approved,
        ) ?: return@launch
        // Effects apply in a fixed order: success toast, role demotion, dialog close, error toast,
        // then member refresh.
        effects.toastText?.let(CozeToastManager::showText)
        if (effects.clearOwner) {
            setProfile(profileState, profile(profileState)?.copy(currentUserRole = CodingProjectRole.Collaborator))
        }
        if (effects.closeDialog) {
            setJoinAppliesDialogProjectId(joinAppliesDialogProjectIdState, null)
        }
        effects.errorText?.let(CozeToastManager::showError)
        // refreshMembersOnSuccess was set only for approvals, so rejections never reload the
        // member list.
        if (effects.refreshMembers) {
            refreshMembers(
                projectId = projectId,
                requestController = requestController,
                scope = scope,
                repository = repository,
                currentPageProjectId = projectIdState,
                profileState = profileState,
            )
        }
        // The success event fires only for approvals the controller resolved with a member
        // refresh.
        if (approved && effects.refreshMembers) {
            safeReport(
                productTrackingReporterState.value,
                codingJoinRequestActionEvent(
                    action = "add_member_success",
                    approved = true,
                    projectId = projectId,
                    applyId = apply.id,
                ),
            )
        }
    }
}

/**
 * Owner-only delete. Any profile whose isOwner is not true, including no profile at all, gets an
 * error toast and no request.
 */
private fun deleteProject(
    scope: CoroutineScope,
    actionInFlightState: MutableState<Boolean>,
    profileState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    projectId: String,
    onBack: () -> Unit,
) {
    if (deleting(actionInFlightState)) return
    if (profile(profileState)?.isOwner != true) {
        CozeToastManager.showError("项目协作者没有权限删除")
        return
    }
    setDeleting(actionInFlightState, true)
    scope.launch {
        repository.deleteProject(projectId)
            .onSuccess {
                CozeToastManager.showText("项目已删除")
                onBack()
            }
            .onFailure { error ->
                CozeToastManager.showError(error.message ?: "项目删除失败")
            }
        // Cleared after either outcome, since onSuccess and onFailure both return before this line
        // runs.
        setDeleting(actionInFlightState, false)
    }
}

private fun exitProject(
    scope: CoroutineScope,
    actionInFlightState: MutableState<Boolean>,
    profileState: MutableState<CodingProjectProfile?>,
    repository: CodingProjectRepository,
    projectId: String,
    onBack: () -> Unit,
) {
    if (deleting(actionInFlightState)) return
    // Only a loaded profile whose isOwner is exactly false passes; both owners and a missing
    // profile are refused with the owner message.
    if (profile(profileState)?.isOwner != false) {
        CozeToastManager.showError("项目所有者不能退出项目")
        return
    }
    setDeleting(actionInFlightState, true)
    scope.launch {
        repository.exitProject(projectId)
            .onSuccess {
                CozeToastManager.showText("已退出项目")
                onBack()
            }
            .onFailure { error ->
                CozeToastManager.showError(error.message ?: "退出项目失败")
            }
        setDeleting(actionInFlightState, false)
    }
}

/**
 * Optimistic pin toggle: the switch moves at once and reverts on failure. deleting serves as the
 * in-flight flag, so a toggle is ignored while another action that uses this state is running.
 * Example: pinned false and checked true shows true at once, and a failure sets it back to false.
 */
internal fun updatePinned(
  projectId: String,
  checked: Boolean,
  deleting: MutableState<Boolean>,
  pinned: MutableState<Boolean>,
  codingProjectRepository: CodingProjectRepository,
  project: MutableState<CodingProjectProfile?>,
  scope: CoroutineScope,
) {
  if (deleting.value) {
    return
  }

  val previous = pinned.value
  pinned.value = checked
  deleting.value = true
  scope.launch {
    codingProjectRepository.updateProjectPinStatus(projectId, checked)
      .onSuccess {
        // On success the stored profile also gets the new pin value, so a later copy of the
        // profile keeps it.
        project.value = project.value?.copy(pinned = checked)
        CozeToastManager.showText(if (checked) "置顶成功" else "取消置顶成功")
      }.onFailure { error ->
        pinned.value = previous
        CozeToastManager.showError(error.message ?: if (checked) "置顶失败" else "取消置顶失败")
      }
    deleting.value = false
  }
}

/**
 * Loads report evidence in two steps: it picks a conversation from listConversations, then fetches
 * its newest page. beginDiscovery and resolve tag each step so a newer load can replace an older
 * one.
 */
private fun loadReportEvidence(
  projectId: String,
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  val (loading, discoveryRequest) = reportEvidenceState.value.beginDiscovery()
  reportEvidenceState.value = loading
  scope.launch {
    codingChatRepository.listConversations(projectId)
      .onSuccess { conversations ->
        // Prefer the default conversation outside a worktree, then any conversation outside a worktree.
        val selectedConversationId = conversations
          .firstOrNull { it.isDefault && !it.worktree }
          ?.id
          ?: conversations.firstOrNull { !it.worktree }?.id
        if (selectedConversationId == null) {
          // A project with no conversation outside a worktree ends in a failed state with a fixed
          // message instead of loading nothing.
          reportEvidenceState.value = reportEvidenceState.value.failed(discoveryRequest, "暂无可选择的聊天证据")
          return@onSuccess
        }

        // resolve returns null when this discovery request is no longer current, which stops the
        // load before any page is fetched.
        val resolved = reportEvidenceState.value.resolve(discoveryRequest, selectedConversationId) ?: return@onSuccess
        reportEvidenceState.value = resolved.first
        val resolvedRequest = resolved.second
        // A null cursor asks for the first page, and 50 is the page size used here and in
        // loadMoreReportEvidence.
        codingChatRepository.listMessagePage(projectId, selectedConversationId, null, 50)
          .onSuccess { page ->
            reportEvidenceState.value = reportEvidenceState.value.loaded(resolvedRequest, page)
          }.onFailure { error ->
            reportEvidenceState.value = reportEvidenceState.value.failed(resolvedRequest, error.message ?: "聊天证据加载失败")
          }
      }.onFailure { error ->
        reportEvidenceState.value = reportEvidenceState.value.failed(discoveryRequest, error.message ?: "会话加载失败")
      }
  }
}

/**
 * Loads the next page for the current conversation. The request is tied to the conversation and
 * generation, so a page that arrives after a new discovery is dropped.
 */
private fun loadMoreReportEvidence(
  projectId: String,
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  val conversationId = reportEvidenceState.value.conversationId
  val request = CodingReportEvidenceRequest(
    conversationId,
    reportEvidenceState.value.generation,
  )
  if (!reportEvidenceState.value.matches(request)) {
    return
  }

  val loadingPaging = reportEvidenceState.value.paging.beginLoadMore()
  // beginLoadMore gives no cursor when there is nothing to load, and then the function returns
  // without writing any state.
  val loadingCursor = loadingPaging.loadingCursor ?: return
  reportEvidenceState.value = reportEvidenceState.value.copy(paging = loadingPaging)
  scope.launch {
    codingChatRepository.listMessagePage(projectId, conversationId, loadingCursor, 50)
      .onSuccess { page ->
        if (reportEvidenceState.value.matches(request)) {
          reportEvidenceState.value = reportEvidenceState.value.copy(
            paging = reportEvidenceState.value.paging.appendOlderPage(loadingCursor, page),
          )
        }
      }.onFailure { error ->
        if (reportEvidenceState.value.matches(request)) {
          reportEvidenceState.value = reportEvidenceState.value.copy(
            paging = reportEvidenceState.value.paging.loadMoreFailed(
              loadingCursor,
              error.message ?: "聊天证据加载失败",
            ),
          )
        }
      }
  }
}

private fun dismissSheet(sheetVisible: MutableState<Boolean>) {
  sheetVisible.value = false
}

private fun openReportEvidence(
  reportEvidenceState: MutableState<CodingReportEvidenceState>,
  reportDialogVisible: MutableState<Boolean>,
  projectId: String,
  codingChatRepository: CodingChatRepository,
  scope: CoroutineScope,
) {
  // The dialog becomes visible before the load starts, so it opens in the loading state set by
  // beginDiscovery.
  reportDialogVisible.value = true
  loadReportEvidence(projectId, reportEvidenceState, codingChatRepository, scope)
}

/**
 * Owners get a tracking event and the delete dialog; others get the not-owner dialog. The project
 * type is sent only when projectInfo refers to this project, otherwise it is null.
 */
private fun onProjectEditConfirmed(
  tracking: State<CodingProductTrackingReporter>,
  projectId: String,
  project: MutableState<CodingProjectProfile?>,
  projectInfo: State<CodingProjectInfo?>,
  deleteDialogVisible: MutableState<Boolean>,
  notOwnerDialogVisible: MutableState<Boolean>,
) {
  if (project.value?.isOwner == true) {
    tracking.value.safeReport(
      codingWorkSpaceActionEvent(
        action = "click",
        component = "delete_project",
        projectId = projectId,
        projectType = projectInfo.value
          ?.takeIf { it.id == projectId }
          ?.type,
        componentTitle = "删除项目"
      )
    )
    deleteDialogVisible.value = true
  } else {
    notOwnerDialogVisible.value = true
  }
}

private fun dismissReportEvidence(reportDialogVisible: MutableState<Boolean>) {
  reportDialogVisible.value = false
}

private fun dismissDeleteDialog(deleteDialogVisible: MutableState<Boolean>) {
  deleteDialogVisible.value = false
}

private fun dismissNotOwnerDialog(notOwnerDialogVisible: MutableState<Boolean>) {
  notOwnerDialogVisible.value = false
}

/**
 * Clears the pending delete only if it names the project shown now, so a pending delete for
 * another project is kept.
 */
private fun clearPendingDeleteIfCurrent(
  pendingDeleteProjectId: MutableState<String?>,
  projectId: State<String>,
) {
  if (pendingDeleteProjectId.value == projectId.value) {
    pendingDeleteProjectId.value = null
  }
}

/**
 * Reports a show event for one application, with isAdmin passed as the second argument of
 * codingJoinRequestActionEvent.
 */
private fun reportJoinRequestShown(
  trackingReporter: State<CodingProductTrackingReporter>,
  projectId: String,
  apply: CodingProjectJoinApply,
  isAdmin: Boolean,
) {
  trackingReporter.value.safeReport(
      codingJoinRequestActionEvent("show", isAdmin, projectId, apply.id)
  )
}

private fun dismissInviteSheet(showInviteSheet: MutableState<Boolean>) {
  showInviteSheet.value = false
}

// Clears the previous error before requesting the invite link again.
private fun retryLoadInviteLink(
  inviteLinkError: MutableState<String?>,
  loadInviteLink: () -> Unit,
) {
  inviteLinkError.value = null
  loadInviteLink()
}

/**
 * Shows the success or the error toast according to the clipboard result returned by
 * copyToClipboard.
 */
private fun copyInviteLink(
  copyToClipboard: (String) -> Boolean,
  text: String,
) {
  if (!copyToClipboard(text)) {
    CozeToastManager.showError("无法访问剪贴板")
  } else {
    CozeToastManager.showText("已复制到剪贴板")
  }
}

// Copies the link first, then opens the system share with the project name as title.
private fun shareInviteLink(
  copyToClipboard: (String) -> Boolean,
  share: (String, String) -> Boolean,
  profile: MutableState<CodingProjectProfile?>,
  text: String,
) {
  // Copy and share are independent: the copy toast appears only if copying worked, and the share
  // is attempted either way.
  if (copyToClipboard(text)) {
    CozeToastManager.showText("已复制到剪贴板")
  }
  // With no profile loaded, the name part of the share title is empty.
  val title = "邀请你加入项目「" + profile.value?.name.orEmpty() + "」- 扣子"
  if (!share(title, text)) {
    CozeToastManager.showError("无法打开分享")
  }
}

/**
 * Invite card; the application row appears only when applyCount is above zero, so a zero count
 * hides it instead of showing "0".
 */
@Composable
private fun ProjectInviteCard(
  applyCount: Int,
  onShareClick: () -> Unit,
  onApplyClick: () -> Unit,
) {
  Surface(
    modifier = Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    color = SettingsCardBackground,
  ) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      ProjectInviteRow(
          text = "分享以邀请成员",
          count = null,
          onClick = onShareClick,
      )
      if (applyCount > 0) {
        ProjectInviteRow(
            text = "申请名单",
            count = applyCount,
            onClick = onApplyClick,
        )
      }
    }
  }
}

/**
 * Info row that is clickable and shows a chevron only when editable. The title and value share the
 * width in a 1 to 1.4 ratio; for example, 240.dp left after spacing gives 100.dp for the title and
 * 140.dp for the value.
 */
@Composable
internal fun ProjectInfoCard(
  title: String,
  value: String,
  editable: Boolean,
  onEdit: () -> Unit,
) {
  Surface(
      modifier =
          Modifier.fillMaxWidth().let {
            if (editable) it.cozeClickable(onClick = onEdit) else it
          },
      shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
      color = SettingsCardBackground,
  ) {
    Row(
        modifier = Modifier.padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
      Text(
          text = title,
          modifier = Modifier.weight(1f),
          color = SettingsPrimaryText,
          style = CozeTokens.Typography.base16,
      )
      // The value is end-aligned, kept to one line and cut with an ellipsis, so a long value never
      // wraps under the title.
      Text(
          text = value,
          modifier = Modifier.weight(1.4f),
          color = SettingsMutedText,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
          textAlign = TextAlign.End,
          style = CozeTokens.Typography.base16,
      )
      if (editable) {
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SettingsTertiaryText,
        )
      }
    }
  }
}

@Composable
internal fun ProjectDescriptionCard(
  value: String,
  editable: Boolean,
  onEdit: () -> Unit,
) {
  // Without editable the card gets no click handler, so taps are ignored and onEdit never runs.
  Surface(
    modifier = if (editable) Modifier.fillMaxWidth().cozeClickable(onClick = onEdit) else Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    color = SettingsCardBackground,
  ) {
    Column(
      modifier = Modifier.padding(CozeTokens.Spacing.s3),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text("项目描述", Modifier.weight(1f), SettingsPrimaryText, style = CozeTokens.Typography.base16)
        if (editable) Icon(CozeIcons.chevronRight, null, Modifier.size(20.dp), SettingsTertiaryText)
      }
      Spacer(Modifier.height(CozeTokens.Spacing.s2))
      // The description is cut to two lines with an ellipsis; the full text is not shown on this
      // card.
      Text(value, color = SettingsMutedText, style = CozeTokens.Typography.base16, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
  }
}

// State readers and writers that the profile actions call with the screen's states.
private fun <T> setProfile(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setDeleting(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setJoinAppliesDialogProjectId(state: MutableState<T>, value: T) { state.value = value }
/**
 * These readers return state.value, so calling them during composition subscribes the caller like
 * any other State read.
 */
private fun <T> profile(state: State<T>): T = state.value
private fun <T> deleting(state: State<T>): T = state.value
private fun <T> currentProjectId(state: State<T>): T = state.value
private fun <T> joinApplyScope(state: State<T>): T = state.value
