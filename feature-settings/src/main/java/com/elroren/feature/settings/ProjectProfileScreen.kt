/*
 * Builds the project invite sharing panel with a link tab and a QR-code tab, along with the
 * creator line, the join-apply dialog, and coroutine helpers that load a project profile and
 * answer join applies. The panel keeps the tab and busy flags itself and checks each action before
 * passing it on. Text actions go to caller callbacks. QR actions get poster bytes from a suspend
 * capture that waits two frames, snapshots a graphics layer and hand-encodes an RGBA PNG. The
 * loader and the apply handler write into MutableState objects owned by the caller, and each uses
 * a flag or id so only one run is active at a time.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.qrcode.CozeQrCode
import com.elroren.ui.theme.CozeTheme
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.ui.theme.CozeTokens
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectJoinApply
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.ui.graphics.ImageBitmap
import com.elroren.ui.components.materialcompat.CozeAlertDialog

/**
 * Share panel for a project invite. `link`, `errorMessage` and the callbacks come from the caller,
 * while the active tab and the two QR busy flags live in this composition. Every action first
 * checks the same two conditions, in order. A non-null error message wins and is shown as a toast.
 * Next, a blank URL shows a "still generating" toast. Only after both checks does the action reach
 * the caller, so a URL that arrives together with an error is never shared.
 */
@OptIn(ExperimentalEncodingApi::class)
@Composable
fun ProjectInviteSharePanel(
    visible: Boolean,
    projectName: String,
    ownerName: String,
    link: ProjectJoinLink?,
    errorMessage: String? = null,
    onDismiss: () -> Unit,
    onCopy: (String) -> Unit,
    onShare: (String, String) -> Boolean,
    onShareQrCode: suspend (String, ByteArray) -> Boolean = remember { { _, _ -> false } },
    technicalReporter: ProjectInviteQrTechnicalReporter = NoopProjectInviteQrTechnicalReporter,
    textShareTechnicalReporter: ProjectInviteTextShareTechnicalReporter = NoopProjectInviteTextShareTechnicalReporter,
    actionExecution: ActionExecutionContract? = null,
    operationId: String = "",
) {
    // Scope tied to this composition, so any save or share still running is cancelled when the
    // panel leaves composition.
    val scope = rememberCoroutineScope()
    // May be null on platforms without the host action; the save path checks for this before
    // launching.
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // The tab is stored by key, and the `when` below maps it back to a tab through `fromKey`.
    var activeTab by remember { mutableStateOf(ProjectInviteShareTab.Link.key) }
    // The two flags are set only inside the launched QR coroutines and reset in their `finally`
    // blocks. Together they prevent a second capture while one is running.
    var qrSaving by remember { mutableStateOf(false) }
    var qrSharing by remember { mutableStateOf(false) }
    // Blank names fall back to fixed placeholder text, so the header rows and the share text never
    // show an empty name.
    val resolvedProjectName = if (projectName.isBlank()) "项目名称" else projectName
    val resolvedOwnerName = if (ownerName.isBlank()) "我" else ownerName
    // A null link and a link with a blank URL both give an empty string, which is treated as "not
    // ready" below.
    val finalUrl = link?.url.orEmpty()
    // 没有链接且没有错误信息时视为仍在生成中
    val loading = finalUrl.isBlank() && errorMessage.isNullOrBlank()
    // Built even while the URL is empty, but the link tab receives an empty string in that case,
    // and the copy and share actions refuse to use it.
    val shareContent = "邀请你加入「$resolvedProjectName」：$finalUrl"

    // Fixed 520dp panel that does not scroll. The content manages its own layout and ignores the
    // keyboard.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "分享以邀请",
        showClose = true,
        panelHeight = BasicPanelHeight.Fixed(520.dp),
        contentScrollable = false,
        contentPadding = PaddingValues(),
        listenKeyboard = false,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // Switching tabs only changes `activeTab`. The QR tab's poster state lives in that
            // tab's own composable, so it is created again each time the QR tab is shown.
            CozeTabs(
                items = ProjectInviteShareTab.items,
                value = activeTab,
                onValueChange = { activeTab = it },
                variant = TabVariant.Capsule,
            )
            when (ProjectInviteShareTab.fromKey(activeTab)) {
                // The link tab receives callbacks without arguments. The error and readiness
                // checks happen here, not in the child.
                ProjectInviteShareTab.Link -> ProjectInviteShareLinkContent(
                    projectName = resolvedProjectName,
                    ownerName = resolvedOwnerName,
                    shareContent = if (finalUrl.isBlank()) "" else shareContent,
                    loading = loading,
                    errorMessage = errorMessage,
                    onCopy = {
                        when {
                            // A non-null error takes precedence over the blank-URL check, so the
                            // user sees the failure reason rather than a "generating" message.
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            else -> onCopy(shareContent)
                        }
                    },
                    onShare = {
                        when {
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            else -> executeProjectInviteTextShare(textShareTechnicalReporter) {
                                onShare("邀请你加入项目「$resolvedProjectName」", shareContent)
                            }
                        }
                    },
                )

                // The QR tab hands back a suspend `capturePoster` function. The panel calls it
                // only after all its checks pass.
                ProjectInviteShareTab.QrCode -> ProjectInviteShareQrCodeContent(
                    projectName = resolvedProjectName,
                    ownerName = resolvedOwnerName,
                    url = finalUrl,
                    errorMessage = errorMessage,
                    qrSaving = qrSaving,
                    qrSharing = qrSharing,
                    onSave = { capturePoster ->
                        when {
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            // Checked before the busy flags, so a missing platform action produces
                            // a toast even while a share is running.
                            saveImageToAlbum == null -> CozeToastManager.showText("当前平台不支持保存到相册")
                            // If a save or share is already running, the tap does nothing and
                            // shows no toast.
                            !qrSaving && !qrSharing -> scope.launch {
                                qrSaving = true
                                try {
                                    // A null capture result ends the coroutine without saving. The
                                    // `finally` block still clears the flag.
                                    val bytes = capturePoster() ?: return@launch
                                    // The PNG bytes are Base64-encoded to a string, because that
                                    // is the form the host action accepts.
                                    saveImageToAlbum(Base64.encode(bytes))
                                } finally {
                                    qrSaving = false
                                }
                            }
                        }
                    },
                    onShare = { capturePoster ->
                        when {
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            // This path has no platform check, unlike saving. Sharing always goes
                            // through the `onShareQrCode` callback given by the caller.
                            !qrSaving && !qrSharing -> scope.launch {
                                qrSharing = true
                                try {
                                    val bytes = capturePoster() ?: return@launch
                                    // The Boolean returned by the callback is not used here.
                                    onShareQrCode(resolvedProjectName, bytes)
                                } finally {
                                    qrSharing = false
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Link tab body: project name, inviter, the share text in a prompt box, and copy/share buttons
 * whose readiness is decided here from the flags passed in.
 */
@Composable
private fun ProjectInviteShareLinkContent(
    projectName: String,
    ownerName: String,
    shareContent: String,
    loading: Boolean,
    errorMessage: String?,
    onCopy: () -> Unit,
    onShare: () -> Unit,
) {
    CozeSectionGroup(
        modifier = Modifier.fillMaxWidth(),
        header = {
            CozeSectionHeader(
                title = "分享链接",
                subtitle = "所有人均可通过此链接申请加入",
            )
        },
        footer = {
            Text(
                text = "所有可申请项目的团队成员均可通过链接快速加入项目",
                style = CozeTokens.Typography.base16,
                color = CozeTheme.colorScheme.text1,
            )
        },
        items = {
            item {
                CozeActionItem(
                    title = "项目名",
                    detail = projectName,
                    showChevron = false,
                )
            }
            item {
                CozeActionItem(
                    title = "邀请者",
                    detail = ownerName,
                    showChevron = false,
                )
            }
            item {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "链接",
                        style = CozeTokens.Typography.base16Medium,
                        color = CozeTheme.colorScheme.text1,
                    )
                    // An empty `shareContent` means the link is not ready yet, so placeholder text
                    // is shown instead of a blank box.
                    CozePromptBox(
                        text = shareContent.ifBlank { "邀请链接生成中" },
                        mono = false,
                        maxLines = 6,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        },
    )

    // Both buttons are disabled while loading, when there is an error, or when there is no
    // content. The status line shows the error first, then the loading text, and otherwise
    // nothing.
    CozeFooterActions(
        secondaryText = "复制链接",
        primaryText = "分享链接",
        onSecondaryClick = onCopy,
        onPrimaryClick = onShare,
        primaryEnabled = !loading && errorMessage == null && shareContent.isNotBlank(),
        secondaryEnabled = !loading && errorMessage == null && shareContent.isNotBlank(),
        status = errorMessage ?: if (loading) "邀请链接生成中..." else null,
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s0),
    )
}

/**
 * QR tab body. It draws the code for `url` directly and keeps a separate poster capture object in
 * `posterState`. The save and share buttons depend on that object being present.
 */
@Composable
private fun ProjectInviteShareQrCodeContent(
    projectName: String,
    ownerName: String,
    url: String,
    errorMessage: String?,
    qrSaving: Boolean,
    qrSharing: Boolean,
    onSave: (suspend () -> ByteArray?) -> Unit,
    onShare: (suspend () -> ByteArray?) -> Unit,
) {
    // Null means nothing can be captured yet. It is filled by the effect below and read again each
    // time a button is pressed.
    val posterState = remember { mutableStateOf<ProjectInvitePosterCapture?>(null) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s6, vertical = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 纯扫码区：扫码+Logo
        Box(
            modifier = Modifier
                .width(280.dp)
                .height(280.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Drawn from `url` whether or not the poster state has been built.
            CozeQrCode(content = url, contentDescription = "项目邀请二维码")
        }
        // 截图采集 + 文字后缀
        LaunchedEffect(url, errorMessage, projectName, ownerName) {
            // An error or a blank URL clears the capture, which disables both buttons. The effect
            // restarts whenever the URL, error, project name or owner name changes.
            if (errorMessage != null || url.isBlank()) {
                posterState.value = null
            } else {
                // Created inside the effect coroutine, so the object is replaced only after these
                // inputs change.
                posterState.value = createProjectInvitePosterCapture(url, projectName, ownerName)
            }
        }
        // Same precedence as the panel: error text, then "generating", then the invite caption
        // with the project name on a second line.
        Text(
            text = when {
                errorMessage != null -> errorMessage
                url.isBlank() -> "邀请链接生成中..."
                else -> "生成专属邀请二维码\n${projectName}"
            },
            style = CozeTokens.Typography.base16,
            color = CozeTheme.colorScheme.text3,
        )
        CozeFooterActions(
            secondaryText = "保存",
            primaryText = "分享",
            onSecondaryClick = { onSave { posterState.value?.captureBytes?.invoke() } },
            onPrimaryClick = { onShare { posterState.value?.captureBytes?.invoke() } },
            primaryEnabled = !qrSaving && !qrSharing && posterState.value != null,
            secondaryEnabled = !qrSaving && !qrSharing && posterState.value != null,
            status = null,
        )
    }
}

/**
 * Centers its content both ways in all the space available, for full-screen states such as loading
 * or empty.
 */
@Composable
private fun ProjectProfileCenterState(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        content()
    }
}

@Composable
internal fun ProjectProfileCreatorInfo(data: ProjectProfileData) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The prefix and chip go together, so a blank name gives just the "created at" text with
        // no dangling prefix.
        if (data.creatorName.isNotBlank()) {
            androidx.compose.material.Text(
                text = "由",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
            ProjectProfileCreatorChip(data)
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
        }
        androidx.compose.material.Text(
            text = "在 ${data.createdAt} 创建",
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Pill-shaped creator chip with a 14dp round avatar spot and the name.
 */
@Composable
private fun ProjectProfileCreatorChip(project: ProjectProfileData) {
    // Without an avatar URL the avatar circle gets a fixed grey background, because the initial
    // letter is drawn on it instead.
    val avatarBg = if (project.creatorAvatarUrl.isNotBlank()) SettingsBorderColor else Color(0xFF94A3B8)
    // The first character of a non-blank name, otherwise an empty string. For example, a creator
    // name of "Lin" gives "L".
    val initial =
        project.creatorName
            .takeIf { it.isNotBlank() }
            ?.firstOrNull()
            ?.toString()
            .orEmpty()
    Row(
        modifier =
            Modifier
                .height(20.dp)
                .clip(CircleShape)
                .background(SettingsSubtleBackground)
                .padding(start = 3.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(14.dp).clip(CircleShape).background(avatarBg),
            contentAlignment = Alignment.Center,
        ) {
            // The initial is drawn only when there is no avatar URL.
            if (project.creatorAvatarUrl.isBlank()) {
                androidx.compose.material.Text(
                    text = initial,
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.xs12.copy(fontSize = 10.sp),
                )
            }
        }
        // A blank name falls back to placeholder text.
        androidx.compose.material.Text(
            text = project.creatorName.ifBlank { "未命名" },
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Starts a profile refresh on `scope` and writes every result into the MutableState objects passed
 * in. Steps run in order. First the user info is read from the cache, or fetched. Then the profile
 * is loaded. For non-local projects the join link is generated next, and for owners the pending
 * applies are then fetched. Returns at once if a load is already running.
 */
internal fun loadProjectProfile(
    scope: CoroutineScope,
    loadInFlight: MutableState<Boolean>,
    authRepository: AuthRepository,
    deviceRepository: DeviceRepository,
    projectId: String,
    project: MutableState<ProjectProfileData?>,
    loading: MutableState<Boolean>,
    loadError: MutableState<Throwable?>,
    currentUserName: MutableState<String>,
    pinned: MutableState<Boolean>,
    joinLinkError: MutableState<String?>,
    joinLink: MutableState<ProjectJoinLink?>,
    joinApplies: MutableState<List<ProjectJoinApply>>,
) {
    // A load that is still running is not started a second time.
    if (loadInFlight.value) {
        return
    }
    // Set before launching and cleared in `finally`, so a failed or cancelled load does not block
    // the next call.
    loadInFlight.value = true
    scope.launch {
        try {
            // The loading indicator appears only on the first load. A refresh while data is
            // already shown keeps the old content visible.
            loading.value = project.value == null
            loadError.value = null

            // Uses cached user info if present, otherwise asks the repository. A failed fetch
            // leaves the name empty instead of failing the load.
            val cachedUser = authRepository.cachedUserInfo
                ?: authRepository.getUserInfo().getOrNull()
            // Prefers `name` and falls back to `userName`. If both are blank, the result is an
            // empty string.
            currentUserName.value = cachedUser?.name.orEmpty()
                .ifBlank { cachedUser?.userName.orEmpty() }

            // `onSuccess` and `onFailure` on `Result` are inline, which is why the suspend
            // repository calls inside them run in this coroutine, one after another.
            deviceRepository.getProjectProfile(projectId)
                .onSuccess { profile ->
                    val data = profile.toProfileData()
                    project.value = data
                    pinned.value = profile.pinned
                    // Local projects get no join link and no apply list, and their previous link
                    // states are left unchanged.
                    if (!data.isLocal) {
                        joinLinkError.value = null
                        deviceRepository.generateProjectJoinLink(projectId)
                            .onSuccess {
                                joinLink.value = it
                                joinLinkError.value = null
                            }
                            .onFailure {
                                // Cancellation is rethrown so the coroutine still stops. Any other
                                // failure clears the link and stores a message, falling back to
                                // fixed text when the exception has none.
                                if (it is CancellationException) throw it
                                joinLink.value = null
                                joinLinkError.value = it.message ?: "邀请链接生成失败"
                            }
                        // Only owners fetch pending applies. A failure here is ignored, and the
                        // previous list stays as it was.
                        if (data.isOwner) {
                            deviceRepository.getProjectJoinApplies(projectId)
                                .onSuccess { joinApplies.value = it }
                        }
                    }
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // The error is always stored. The toast appears only when earlier data is
                    // still shown, because a first-load failure is presented through `loadError`
                    // instead.
                    loadError.value = throwable
                    if (project.value != null) {
                        CozeToastManager.showError("刷新失败，请稍后重试")
                    }
                }
        } finally {
            // Runs on success, failure and cancellation alike, so the spinner and the in-flight
            // guard are always released.
            loading.value = false
            loadInFlight.value = false
        }
    }
}

/**
 * Approves or rejects one join apply. On success the apply is removed from the local list, the
 * user sees a toast, and for approvals a tracking event is reported. `handlingApplyId` acts as a
 * lock, and the dialog also reads it to disable its buttons.
 */
internal fun handleJoinApply(
    scope: CoroutineScope,
    handlingApplyId: MutableState<String?>,
    deviceRepository: DeviceRepository,
    projectId: String,
    joinApplies: MutableState<List<ProjectJoinApply>>,
    currentProductTrackingReporter: State<SettingsProductTrackingReporter>,
    apply: ProjectJoinApply,
    approved: Boolean,
) {
    // Only one join apply is handled at a time.
    if (handlingApplyId.value != null) {
        return
    }
    // Holds the id of the apply being handled until the request finishes, whether it succeeds or
    // fails.
    handlingApplyId.value = apply.id
    scope.launch {
        deviceRepository.handleProjectJoinApply(
            projectId,
            apply.id,
            approved,
        ).onSuccess {
            // The list is updated locally by id instead of being fetched again. If the same id
            // appears twice, all copies are removed.
            joinApplies.value = joinApplies.value.filterNot { it.id == apply.id }
            // Only approvals are tracked. Rejections produce a toast and nothing else.
            if (approved) {
                currentProductTrackingReporter.value.reportSafely(
                    joinRequestTrackingEvent(
                        "add_member_success",
                        true,
                        projectId,
                        "project_settings",
                        "space_project",
                        apply.id,
                    ),
                )
            }
            CozeToastManager.showText(
                if (approved) "已允许${apply.name}加入" else "已拒绝${apply.name}的申请",
            )
        }.onFailure {
            // Shows the failure message, or fixed text if there is none. The apply stays in the
            // list so it can be tried again.
            CozeToastManager.showText(it.message ?: "操作失败")
        }
        // Cleared after either outcome, which enables the dialog buttons again.
        handlingApplyId.value = null
    }
}

/**
 * Suspend capture of a recorded poster layer. Requires a measured, non-empty size, otherwise
 * `require` throws IllegalArgumentException. It waits two frames, snapshots the layer to a bitmap
 * and returns PNG bytes.
 */
internal suspend fun captureProjectInvitePoster(
    layer: GraphicsLayer,
    contentSize: MutableState<IntSize>
): ByteArray {
    require(contentSize.value.width > 0 && contentSize.value.height > 0) {
        "Project invite QR poster is not ready"
    }
    // Waits for two frames before taking the snapshot, so the layer shows a recent draw and not an
    // earlier one.
    repeat(2) { withFrameNanos { } }
    return encodeProjectInviteQrPosterPng(layer.toImageBitmap())
}

/**
 * Poster card for the QR code: single-line project name, invite line, QR surface with loading or
 * error text, and a note on validity.
 */
@Composable
private fun ProjectInviteShareQrPoster(
    projectName: String,
    ownerName: String,
    finalUrl: String,
    loading: Boolean,
    errorMessage: String,
    modifier: Modifier = Modifier
) {
    ProjectInviteShareCard(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Long project names are cut to one line with an ellipsis, which keeps the poster layout
        // fixed.
        androidx.compose.material.Text(
            text = projectName,
            modifier = Modifier.fillMaxWidth(),
            color = SettingsPrimaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
        )
        androidx.compose.material.Text(
            text = "$ownerName 邀请你一起加入该扣子项目",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s1),
            color = SettingsTertiaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14
        )
        ProjectInviteShareQrSurface(
            url = finalUrl,
            isLoading = loading,
            errorText = errorMessage,
            modifier = Modifier
                .padding(top = CozeTokens.Spacing.app(12))
        )
        ProjectInviteShareValidityText("该二维码长期有效")
    }
}

/**
 * Rounded card that fills the width and lays out its content in a padded column. The parameters
 * set only the horizontal alignment.
 */
@Composable
internal fun ProjectInviteShareCard(
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = SettingsCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
            content = content
        )
    }
}

/**
 * Centered small tertiary text with top spacing, used under the QR code.
 */
@Composable
internal fun ProjectInviteShareValidityText(text: String) {
    androidx.compose.material.Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s3),
        color = SettingsTertiaryText,
        textAlign = TextAlign.Center,
        style = CozeTokens.Typography.xs12
    )
}

/**
 * Stores the measured size. `captureProjectInvitePoster` needs both dimensions above zero before
 * it will capture.
 */
private fun qrCodeContentSizeChanged(
    state: MutableState<IntSize>,
    size: IntSize
) {
    state.value = size
}

/**
 * Draws the receiver's own content unchanged. The `record` argument is not read.
 */
private fun ContentDrawScope.drawRecordedContent(record: DrawScope) {
    drawContent()
}

// Hands the callback a suspend capture of the recorded poster layer.
private fun requestPosterCapture(
    onCapture: (suspend () -> ByteArray) -> Unit,
    contentLayer: GraphicsLayer,
    contentSize: MutableState<IntSize>
) {
    // Passes a lambda that captures nothing until the callback invokes it. Capture fails if the
    // size has not been measured yet.
    onCapture { captureProjectInvitePoster(contentLayer, contentSize) }
}

private fun requestPosterCaptureFromSecondAction(
    onCapture: (suspend () -> ByteArray) -> Unit,
    contentLayer: GraphicsLayer,
    contentSize: MutableState<IntSize>
) {
    // Same deferred capture as `requestPosterCapture`, handed to a second callback.
    onCapture { captureProjectInvitePoster(contentLayer, contentSize) }
}

/**
 * Prefixes the Base64 PNG with the image/png data-URL header.
 */
internal fun projectInviteQrCodePngDataUrl(png: ByteArray): String =
    "data:image/png;base64,${Base64.encode(png)}"

/**
 * Reads every pixel of the bitmap into an int array of width × height, then encodes the array. A
 * zero-size image fails the `require` check.
 */
internal fun encodeProjectInviteQrPosterPng(image: ImageBitmap): ByteArray {
    require(image.width > 0 && image.height > 0)
    val rgbaPixels = IntArray(image.width * image.height)
    image.readPixels(rgbaPixels)
    return encodeProjectInviteQrPosterRgbaPng(
        width = image.width,
        height = image.height,
        rgbaPixels = rgbaPixels,
    )
}

/**
 * Builds an RGBA PNG without compression. Each row becomes a filter byte followed by four bytes
 * per pixel. The rows go into one IDAT chunk, placed between IHDR and IEND after the signature.
 */
private fun encodeProjectInviteQrPosterRgbaPng(
    width: Int,
    height: Int,
    rgbaPixels: IntArray,
): ByteArray {
    // The pixel array may be longer than width × height; any extra entries are ignored.
    require(width > 0 && height > 0)
    require(rgbaPixels.size >= width * height)
    // Each row takes width × 4 + 1 bytes. For example, a 2×2 image gives (2×4+1)×2 = 18 bytes.
    val rawRows = ByteArray((width * 4 + 1) * height)
    var offset = 0
    for (y in 0 until height) {
        // Filter type "None" at the start of every scanline.
        rawRows[offset++] = 0
        for (x in 0 until width) {
            // Each packed int holds alpha in bits 24–31 and red, green, blue below it. It is
            // written as red, green, blue, then alpha.
            val argb = rgbaPixels[y * width + x]
            rawRows[offset++] = (argb shr 16).toByte()
            rawRows[offset++] = (argb shr 8).toByte()
            rawRows[offset++] = argb.toByte()
            // `ushr` keeps the alpha byte correct even when the int is negative.
            rawRows[offset++] = (argb ushr 24).toByte()
        }
    }
    // The chunk order is fixed. The signature comes first, then the header, then the pixel data,
    // and finally an empty end chunk of 12 bytes.
    return ProjectInviteQrPngSignature +
            projectInviteQrPngChunk("IHDR", projectInviteQrPngHeader(width, height)) +
            projectInviteQrPngChunk("IDAT", projectInviteQrZlibStore(rawRows)) +
            projectInviteQrPngChunk("IEND", ByteArray(0))
}

// PNG file signature.
private val ProjectInviteQrPngSignature = byteArrayOf(
    137.toByte(),
    80,
    78,
    71,
    13,
    10,
    26,
    10,
)

/**
 * 13-byte header: width and height in big-endian order, then bit depth and color type. The
 * remaining three bytes stay zero from array initialisation.
 */
private fun projectInviteQrPngHeader(width: Int, height: Int): ByteArray {
    val data = ByteArray(13)
    projectInviteQrWriteInt(data, 0, width)
    projectInviteQrWriteInt(data, 4, height)
    // Bit depth 8, color type 6 (RGBA).
    data[8] = 8.toByte()
    // Together with bit depth 8, this matches the four bytes per pixel written above.
    data[9] = 6.toByte()
    return data
}

// Wraps the content in a zlib stream made of uncompressed (stored) deflate blocks.
private fun projectInviteQrZlibStore(content: ByteArray): ByteArray {
    // A stored block holds at most 0xffff bytes, so the input is split into that many blocks,
    // rounding up.
    val maxBlockSize = 0xffff
    val blockCount = (content.size + maxBlockSize - 1) / maxBlockSize
    // Size is 2 header bytes, plus 5 bytes per block, plus the data, plus a 4-byte checksum. For
    // example, 18 bytes of input give 2+5+18+4 = 29, and 70000 bytes give 2 blocks and 70016 bytes
    // in total.
    val output = ByteArray(2 + blockCount * 5 + content.size + 4)
    var offset = 0
    output[offset++] = 0x78.toByte()
    output[offset++] = 0x01
    var sourceOffset = 0
    while (sourceOffset < content.size) {
        val blockSize = minOf(maxBlockSize, content.size - sourceOffset)
        val isFinal = sourceOffset + blockSize == content.size
        // Only the last block has the final flag set. Earlier blocks have it cleared.
        output[offset++] = if (isFinal) 1 else 0
        // The length is written low byte first. 18 becomes 0x12, 0x00.
        output[offset++] = (blockSize and 0xff).toByte()
        output[offset++] = (blockSize ushr 8 and 0xff).toByte()
        // The length's complement within 16 bits. For 18 this is 0xffed, written as 0xed, 0xff.
        val complement = blockSize xor maxBlockSize
        output[offset++] = (complement and 0xff).toByte()
        output[offset++] = (complement ushr 8 and 0xff).toByte()
        content.copyInto(output, offset, sourceOffset, sourceOffset + blockSize)
        offset += blockSize
        sourceOffset += blockSize
    }
    // The checksum covers the uncompressed content and is appended in big-endian order after the
    // last block.
    val adler = projectInviteQrAdler32(content)
    for (shift in 24 downTo 0 step 8) {
        output[offset++] = (adler ushr shift).toByte()
    }
    return output
}

/**
 * Layout is 4-byte length, type, data, then a CRC over type plus data. The 12 extra bytes assume a
 * four-character type.
 */
private fun projectInviteQrPngChunk(type: String, data: ByteArray): ByteArray {
    val typeBytes = type.encodeToByteArray()
    val crcInput = typeBytes + data
    val output = ByteArray(12 + data.size)
    projectInviteQrWriteInt(output, 0, data.size)
    crcInput.copyInto(output, 4)
    // The CRC goes after the length, the 4 type bytes and the data.
    projectInviteQrWriteInt(output, 8 + data.size, projectInviteQrCrc32(crcInput))
    return output
}

/**
 * Writes `value` as 4 bytes, most significant first. For example, 520 becomes 0, 0, 2, 8.
 */
private fun projectInviteQrWriteInt(target: ByteArray, offset: Int, value: Int) {
    target[offset] = (value ushr 24).toByte()
    target[offset + 1] = (value ushr 16).toByte()
    target[offset + 2] = (value ushr 8).toByte()
    target[offset + 3] = value.toByte()
}

/**
 * Two running sums, each reduced modulo 65521 and combined as b in the high half and a in the low
 * half. For the bytes [1, 2]: a goes 1→2→4 and b goes 0→2→6, giving 0x00060004.
 */
private fun projectInviteQrAdler32(bytes: ByteArray): Int {
    var a = 1
    var b = 0
    for (byte in bytes) {
        // Masking with 0xff treats each byte as unsigned, so values above 127 do not subtract.
        a = (a + (byte.toInt() and 0xff)) % 65521
        b = (b + a) % 65521
    }
    return (b shl 16) or a
}

/**
 * Bitwise CRC that starts from all bits set, processes each byte's bits from the lowest upwards,
 * and inverts the result at the end. Empty input gives 0.
 */
private fun projectInviteQrCrc32(bytes: ByteArray): Int {
    var crc = -1
    for (byte in bytes) {
        crc = crc xor (byte.toInt() and 0xff)
        repeat(8) {
            // `ushr` shifts in a zero at the top. The constant is applied only when the bit just
            // shifted out was 1.
            crc = (crc ushr 1) xor if ((crc and 1) != 0) -306674912 else 0
        }
    }
    return crc.inv()
}

/**
 * Dialog listing pending join applies, each with reject and approve buttons, inside a column that
 * scrolls at up to 360dp. It reports button impressions through `onActionShown` and leaves the
 * actual handling to `onHandle`.
 */
@Composable
internal fun ProjectJoinAppliesDialog(
    applies: List<ProjectJoinApply>,
    handlingApplyId: String?,
    onDismiss: () -> Unit,
    onHandle: (ProjectJoinApply, Boolean) -> Unit,
    onActionShown: (ProjectJoinApply, Boolean) -> Unit = { _, _ -> },
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                androidx.compose.material.Text("关闭")
            }
        },
        title = {
            androidx.compose.material.Text("待审批申请")
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                // An empty list shows a placeholder line instead of rows.
                if (applies.isEmpty()) {
                    androidx.compose.material.Text(
                        text = "暂无待审批申请",
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
                applies.forEach { apply ->
                    LaunchedEffect(apply.id) {
                        onActionShown(apply, false)
                        onActionShown(apply, true)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        androidx.compose.material.Text(
                            text = apply.name,
                            modifier = Modifier.weight(1f),
                            color = SettingsPrimaryText,
                            style = CozeTokens.Typography.base16,
                        )
                        // Both buttons on every row are disabled while any apply is being handled,
                        // matching the single-apply lock in `handleJoinApply`.
                        TextButton(
                            onClick = { onHandle(apply, false) },
                            enabled = handlingApplyId == null,
                        ) {
                            androidx.compose.material.Text("拒绝")
                        }
                        TextButton(
                            onClick = { onHandle(apply, true) },
                            enabled = handlingApplyId == null,
                        ) {
                            androidx.compose.material.Text("同意")
                        }
                    }
                }
            }
        },
    )
}
