/*
 * Builds the profile page for one video agent project, with the helpers it draws and a credit
 * check. Inside one coroutine the screen loads four things in turn: the agent profile, project
 * ownership, the credit balance and a conversation refresh. It then shows a skeleton, an error
 * state or the profile content, depending on whether a profile has arrived. The pin switch changes
 * optimistically and is also synced from the observed conversation list. Running out of credit
 * marks the header offline and shows a quota card, and only the owner gets buy and upgrade buttons
 * on it.
 */
package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Hosts all of the page state itself and reports navigation only through the callbacks passed in.
 * Only a failed profile load blocks the page; every other failure just shows a toast.
 */
@Composable
fun VideoProjectProfileScreen(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    deviceRepository: DeviceRepository,
    videoProjectRepository: VideoProjectRepository,
    conversationListRepository: ConversationListRepository,
    projectId: String,
    onBack: () -> Unit,
    onOpenPoints: () -> Unit,
    onOpenSubscription: () -> Unit,
    onReport: () -> Unit,
) {
    // This scope is tied to the composition, so loads and pin requests started here are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val conversations by conversationListRepository
        .observeConversations()
        .collectAsStateWithLifecycle(initialValue = emptyList())
    // Every state below is keyed on projectId, so opening another project resets it all to these
    // initial values. loading starts true so that the first frame shows the skeleton.
    var loading by remember(projectId) { mutableStateOf(true) }
    var errorText by remember(projectId) { mutableStateOf<String?>(null) }
    // Records only a failure of the profile request; the ownership, credit and refresh failures go
    // to toasts instead.
    var loadError by remember(projectId) { mutableStateOf<Throwable?>(null) }
    var profile by remember(projectId) { mutableStateOf<VideoAgentProfile?>(null) }
    var creditBalance by remember(projectId) { mutableStateOf<CreditBalanceSummary?>(null) }
    var pinned by remember(projectId) { mutableStateOf(false) }
    // Set while a pin or unpin request is in flight, so that updatePinned ignores further toggles
    // until it finishes.
    var pinUpdating by remember(projectId) { mutableStateOf(false) }
    var isOwner by remember(projectId) { mutableStateOf(false) }
    var reportMenuVisible by remember(projectId) { mutableStateOf(false) }

    // Each call launches a new coroutine in scope and runs the four requests one after another, so
    // loading stays true until the slowest chain of them is done. A failure in one request does
    // not stop the later ones.
    fun load() {
        scope.launch {
            // profile is not cleared here, so on a retry after a success the old profile stays on
            // screen and the skeleton does not come back.
            loading = true
            errorText = null
            loadError = null
            // Prefers the cached user and falls back to a network fetch. If both give nothing,
            // currentUserId is null and the ownership check below can only give false.
            val currentUserId = authRepository.cachedUserInfo?.userId
                ?: authRepository.getUserInfo().getOrNull()?.userId
            videoProjectRepository.getVideoAgentProfile()
                .onSuccess { profile = it }
                .onFailure { error ->
                    loadError = error
                    // The fallback text is used only when the throwable carries no message.
                    errorText = error.message ?: "视频 Agent 资料加载失败"
                }
            // The owner needs a non-blank ownerId equal to the current user id. A blank ownerId
            // such as " " never counts, even when it would equal the id.
            deviceRepository.getProjectProfile(projectId)
                .onSuccess { project -> isOwner = project.ownerId.isNotBlank() && project.ownerId == currentUserId }
                .onFailure { error ->
                    isOwner = false
                    CozeToastManager.showError(error.message ?: "项目权限加载失败")
                }
            // A failure keeps the previous creditBalance (null on the first load), and
            // isCreditExhausted treats null as not exhausted, so the page then shows online.
            commerceRepository.getCreditBalanceSummary()
                .onSuccess { creditBalance = it }
                .onFailure { error -> CozeToastManager.showError(error.message ?: "积分余额加载失败") }
            runCatching { conversationListRepository.refresh(false) }
                .onFailure { error -> CozeToastManager.showError(error.message ?: "置顶状态加载失败") }
            // Reached after all four requests, whichever of them failed.
            loading = false
        }
    }

    // Optimistic toggle: the switch moves at once and goes back to the value held before the tap
    // if the request fails.
    fun updatePinned(checked: Boolean) {
        // A tap while a request is pending is dropped without a toast, so the switch keeps showing
        // the pending value.
        if (pinUpdating) return
        val previous = pinned
        pinned = checked
        pinUpdating = true
        scope.launch {
            runCatching {
                val sessionId = SessionId(projectId)
                if (checked) conversationListRepository.pin(sessionId) else conversationListRepository.unpin(sessionId)
            }
                .onSuccess {
                    CozeToastManager.showText(if (checked) "置顶成功" else "取消置顶成功")
                }
                .onFailure { error ->
                    pinned = previous
                    CozeToastManager.showError(
                        error.message ?: if (checked) "置顶失败" else "取消置顶失败",
                    )
                }
            // Cleared after success and after failure, so the switch becomes usable again either
            // way.
            pinUpdating = false
        }
    }

    // Reloads when projectId or any repository instance changes.
    LaunchedEffect(
        authRepository,
        commerceRepository,
        deviceRepository,
        videoProjectRepository,
        conversationListRepository,
        projectId,
    ) { load() }
    // Runs again on every new list. If this project is in the list, its isPinned overwrites
    // pinned, even during a pending toggle. If it is absent, pinned keeps its current value.
    LaunchedEffect(conversations, projectId) {
        conversations.firstOrNull { it.id.value == projectId }?.let { summary ->
            pinned = summary.isPinned
        }
    }

    // A Box is used so that the report sheet and the toast host can draw over the scaffold.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        SettingsScaffold(
            title = "Agent 详情",
            onBack = onBack,
            actions = {
                Icon(
                    imageVector = CozeIcons.ellipsis,
                    contentDescription = "更多",
                    modifier = Modifier
                        .size(24.dp)
                        .cozeClickable { reportMenuVisible = true },
                    tint = SettingsPrimaryText,
                )
            },
            content = {
                when {
                    // The skeleton shows only while nothing has loaded yet; a reload with an
                    // existing profile keeps the content visible.
                    loading && profile == null -> PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.Profile,
                        modifier = Modifier.fillMaxSize(),
                        description = "视频 Agent 资料加载中",
                    )

                    // Reached when loading has finished without a profile. The throwable is passed
                    // on when one was recorded, and the second form covers a missing profile with
                    // no recorded error. Both retry through load.
                    profile == null -> loadError?.let { error ->
                        PageErrorState(
                            error = error,
                            scene = "video_project_profile",
                            copy = PageFailureCopy("视频 Agent 资料加载失败"),
                            onRetry = { load() },
                        )
                    } ?: PageErrorState(
                        scene = "video_project_profile",
                        copy = PageFailureCopy("视频 Agent 资料加载失败"),
                        onRetry = { load() },
                    )

                    else -> profile?.let { currentProfile ->
                        val creditExhausted = isCreditExhausted(creditBalance)
                        // Recomputed on each recomposition from the latest creditBalance, so a
                        // reload that changes the balance updates both the header and the quota
                        // card.
                        SettingsPageColumn {
                            VideoAgentHeader(
                                profile = currentProfile,
                                offline = creditExhausted,
                            )
                            if (creditExhausted) {
                                VideoAgentQuotaCard(
                                    isOwner = isOwner,
                                    onBuyCredits = onOpenPoints,
                                    onUpgrade = onOpenSubscription,
                                )
                            }
                            // Passes the local updatePinned function by reference, so each switch
                            // change goes through its in-flight guard.
                            VideoAgentPinCard(
                                checked = pinned,
                                onCheckedChange = ::updatePinned,
                            )
                        }
                    }
                }
            },
        )
        // The sheet exists only while the flag is set. Report closes the sheet before calling the
        // outer onReport.
        if (reportMenuVisible) {
            VideoAgentReportActionSheet(
                onDismiss = { reportMenuVisible = false },
                onReport = {
                    reportMenuVisible = false
                    onReport()
                },
            )
        }
        // Placed last in the Box so that toasts draw above the scaffold and the sheet.
        CozeToastHost()
    }
}

/**
 * Lays out its content in a column centred on both axes inside the full area, inset by s6 padding.
 */
@Composable
private fun VideoProfileCenterState(
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * Shows the avatar clipped to an 80 dp circle, a label, a 1 by 10 dp divider and a status dot with
 * text.
 */
@Composable
internal fun VideoAgentHeader(
    profile: VideoAgentProfile,
    offline: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s2, bottom = CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        SettingsAvatar(
            name = profile.name,
            avatarUrl = profile.avatarUrl,
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape),
        )
        Row(
            modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                text = "视频Agent",
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
            Surface(
                modifier = Modifier.size(width = 1.dp, height = 10.dp),
                color = SettingsTertiaryText,
            ) {}
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                // offline comes from credit exhaustion, not from any connection state. The dot
                // color and the text beside it switch together on that flag.
                Surface(
                    modifier = Modifier.size(6.dp),
                    shape = CircleShape,
                    color = Color(if (offline) 0xFF9CA3AF else 0xFF22C55E),
                ) {}
                Text(
                    text = if (offline) "离线" else "在线",
                    color = settingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}

/**
 * The rest message always shows; the purchase buttons are gated on isOwner.
 */
@Composable
internal fun VideoAgentQuotaCard(
    isOwner: Boolean,
    onBuyCredits: () -> Unit,
    onUpgrade: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = CozeTheme.colorScheme.outline,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                Icon(
                    imageVector = CozeIcons.frown,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
                // weight(1f) gives the text column all the width left after the 22 dp icon, so
                // long text wraps instead of pushing the icon out.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = "你的伙伴暂时休息了",
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    )
                    Text(
                        text = "积分不足，当前 Agent 无法响应。",
                        color = CozeTheme.colorScheme.text1.copy(alpha = 0.7f),
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
            // Non-owners see only the message, with no action to take.
            if (isOwner) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // Both buttons carry weight(1f), so they split the row width equally.
                    VideoQuotaButton(
                        text = "购买积分",
                        primary = false,
                        onClick = onBuyCredits,
                        modifier = Modifier.weight(1f),
                    )
                    VideoQuotaButton(
                        text = "升级套餐",
                        primary = true,
                        onClick = onUpgrade,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier comes first in the chain, so fillMaxWidth fills only the share given by
 * the caller's weight, not the whole row.
 */
@Composable
private fun VideoQuotaButton(
    text: String,
    primary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 32 dp height is given as a modifier.
    CozeButton(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp),
        variant = if (primary) ButtonVariant.Primary else ButtonVariant.Secondary,
        size = ButtonSize.Small,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        onClick = onClick,
    ) {
        Text(
            text = text,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * The title takes weight(1f) and the leftover width, which pushes the value to the trailing edge.
 * A long value is cut to one line with an ellipsis.
 */
@Composable
internal fun VideoAgentInfoCard(
    title: String,
    value: String,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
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
            Text(
                text = value,
                color = settingsMutedText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The signature text has no line limit, so it wraps to full length under the heading.
 */
@Composable
internal fun VideoAgentSignatureCard(signature: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "简介",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16,
            )
            Text(
                text = signature,
                modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                color = settingsMutedText,
                style = CozeTokens.Typography.base16,
            )
        }
    }
}

/**
 * Stateless: it shows the checked value it is given and passes each toggle to onCheckedChange
 * without changing anything itself.
 */
@Composable
internal fun VideoAgentPinCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s3,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "置顶对话",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                Text(
                    text = "置顶到你当前的消息列表最上方",
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            CozeSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
            )
        }
    }
}

/**
 * Without a drag handle, the sheet closes through onDismissRequest or the cancel row, and both
 * call onDismiss.
 */
@Composable
private fun VideoAgentReportActionSheet(
    onDismiss: () -> Unit,
    onReport: () -> Unit,
) {
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsCardBackground,
        dragHandle = null,
    ) {
        Text(
            text = "举报",
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable { onReport() }
                .padding(vertical = CozeTokens.Spacing.s4),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
        // An s2-high strip of subtle background that separates the report action from cancel.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.s2)
                .background(settingsSubtleBackground),
        )
        Text(
            text = "取消",
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable { onDismiss() }
                .padding(vertical = CozeTokens.Spacing.s4),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            textAlign = TextAlign.Center,
        )
    }
}

// Keeps only digits, '.' and '-'; an unparseable amount counts as unlimited, never as exhausted.
private fun String.toCreditNumber(): Double = filter { it.isDigit() || it == '.' || it == '-' }.toDoubleOrNull() ?: Double.POSITIVE_INFINITY

/**
 * A missing summary never counts as exhausted, so a failed or pending balance load shows the agent
 * online.
 */
private fun isCreditExhausted(summary: CreditBalanceSummary?): Boolean {
    if (summary == null) return false
    // totalRemain is used unless it is blank, in which case totalBalance is used. For example,
    // "1,200" filters to "1200" and gives 1200.0, while "1.2.3" fails to parse and gives infinity.
    val remain = summary.totalRemain.ifBlank { summary.totalBalance }.toCreditNumber()
    // Zero and negative amounts both count, so "0.00" gives 0.0 and is exhausted, and "-5" gives
    // -5.0 and is exhausted.
    return remain <= 0.0
}
