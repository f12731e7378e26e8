package com.elroren.feature.settings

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
    // Save and share coroutines are tied to this composition and are cancelled when it leaves.
    val scope = rememberCoroutineScope()
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // The selected tab is kept as its key and mapped back through fromKey when rendering.
    var activeTab by remember { mutableStateOf(ProjectInviteShareTab.Link.key) }
    var qrSaving by remember { mutableStateOf(false) }
    var qrSharing by remember { mutableStateOf(false) }
    // Blank names fall back to placeholder text so the rows, share text and poster never show
    // empty values.
    val resolvedProjectName = if (projectName.isBlank()) "项目名称" else projectName
    val resolvedOwnerName = if (ownerName.isBlank()) "我" else ownerName
    val finalUrl = link?.url.orEmpty()
    // 没有链接且没有错误信息时视为仍在生成中
    val loading = finalUrl.isBlank() && errorMessage.isNullOrBlank()
    // Built even while the URL is blank, but the copy and share actions only use it once finalUrl
    // is non-blank.
    val shareContent = "邀请你加入「$resolvedProjectName」：$finalUrl"

    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "分享以邀请",
        showCloseButton = true,
        showHeaderDivider = false,
        height = BasicPanelHeight.Fixed(520.dp),
        scrollable = false,
        contentPadding = PaddingValues(),
        adjustForIme = false,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            CozeTabs(
                items = ProjectInviteShareTab.items,
                selectedKey = activeTab,
                onSelect = { activeTab = it },
                variant = TabVariant.Capsule,
            )
            when (ProjectInviteShareTab.fromKey(activeTab)) {
                ProjectInviteShareTab.Link -> ProjectInviteShareLinkContent(
                    projectName = resolvedProjectName,
                    ownerName = resolvedOwnerName,
                    shareContent = shareContent,
                    loading = loading,
                    errorMessage = errorMessage,
                    onCopy = {
                        when {
                            // Checks are ordered: a present error message wins over the
                            // still-generating state.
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
                                // The share title says "项目" while the body text does not; onShare
                                // gets the title first and the full text second.
                                onShare("邀请你加入项目「$resolvedProjectName」", shareContent)
                            }
                        }
                    },
                )

                ProjectInviteShareTab.QrCode -> ProjectInviteShareQrCodeContent(
                    projectName = resolvedProjectName,
                    ownerName = resolvedOwnerName,
                    url = finalUrl,
                    errorMessage = errorMessage,
                    qrSaving = qrSaving,
                    qrSharing = qrSharing,
                    onSave = { capturePoster ->
                        when {
                            // Order matters: an error outranks a missing URL, and only a ready
                            // link reaches the platform check.
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            // Only saving needs the host album action. Sharing goes through the
                            // onShareQrCode callback.
                            saveImageToAlbum == null -> CozeToastManager.showText("当前平台不支持保存到相册")
                            // Save and share exclude each other: while either is running, a tap is
                            // silently dropped because this branch is the only one that launches
                            // work and the when has no else. The button flags mirror this guard.
                            !qrSaving && !qrSharing -> scope.launch {
                                qrSaving = true
                                try {
                                    // capturePoster yields null when no poster capture is ready.
                                    // Returning early still runs the finally block, so qrSaving is
                                    // reset.
                                    val bytes = capturePoster() ?: return@launch
                                    // The host save action takes the image as a Base64 string, not
                                    // raw bytes.
                                    saveImageToAlbum(Base64.encode(bytes))
                                } finally {
                                    // Reset in finally so that a failed capture or a cancelled
                                    // scope, for example when the panel leaves composition, never
                                    // leaves the buttons disabled.
                                    qrSaving = false
                                }
                            }
                        }
                    },
                    onShare = { capturePoster ->
                        when {
                            errorMessage != null -> CozeToastManager.showText(errorMessage)
                            finalUrl.isBlank() -> CozeToastManager.showText("邀请链接生成中")
                            // Same mutual exclusion as save: no second share or save starts until
                            // the running one clears its flag.
                            !qrSaving && !qrSharing -> scope.launch {
                                qrSharing = true
                                try {
                                    val bytes = capturePoster() ?: return@launch
                                    onShareQrCode(resolvedProjectName, bytes)
                                } finally {
                                    // As with saving, finally keeps qrSharing from staying true
                                    // after an exception or cancellation.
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
                style = CozeTokens.Typography.TextMd,
                color = CozeTokens.Colors.Content.T0,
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
                        style = CozeTokens.Typography.TextMdMedium,
                        color = CozeTokens.Colors.Content.T0,
                    )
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
    // This state lives inside the QR tab, so switching tabs drops it and the poster is rebuilt on
    // return.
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
            CozeQrCode(content = url, logoText = "Coze")
        }
        // 截图采集 + 文字后缀
        LaunchedEffect(url, errorMessage, projectName, ownerName) {
            // Clearing the poster keeps both QR buttons disabled until a usable link exists.
            if (errorMessage != null || url.isBlank()) {
                posterState.value = null
            } else {
                posterState.value = createProjectInvitePosterCapture(url, projectName, ownerName)
            }
        }
        Text(
            text = when {
                errorMessage != null -> errorMessage
                url.isBlank() -> "邀请链接生成中..."
                else -> "生成专属邀请二维码\n${projectName}"
            },
            style = CozeTokens.Typography.TextMd,
            color = CozeTokens.Colors.Content.T2,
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
