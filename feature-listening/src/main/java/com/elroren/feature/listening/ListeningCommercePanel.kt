/*
 * Renders the listening feature's commerce UI in Compose: a quota bottom sheet, a countdown
 * warning pill, a blocking decision dialog and an upload-failure dialog, plus the plain helpers
 * that pick their texts and buttons. Callers pass domain values (a snapshot, a Warn or Block
 * decision, recommended actions) with a flag saying whether the user may manage the subscription.
 * The filter functions narrow the recommended actions for each surface before drawing, and each
 * composable maps a tapped action back to one of its callbacks. No composable here remembers
 * state, so countdowns move only when the caller recomposes with a new nowMillis.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningCommerceBlockedReason
import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningCommerceWarningReason
import com.elroren.domain.listening.ListeningMeetingLimitBehavior
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shared by dialogTitle and dialogDescription, so the FreeQuotaExhausted reason keeps one title
 * and one description text.
 */
private const val FreeQuotaExhaustedTitle = "免费旁听时长已用完"
private const val FreeQuotaExhaustedDescription =
    "当前套餐的免费旁听时长已达上限。升级套餐可获得更多免费时长，也可使用积分继续旁听。"

/**
 * Draws the quota card without its own container, so ListeningQuotaSheet can host it and it can
 * also be placed elsewhere. It has three states: a full error box when a refresh failed and no
 * snapshot exists, a loading card when both are null, and the data card with an optional
 * refresh-failure note. The actions row appears only when actions is non-empty. The last action is
 * styled Primary and the rest Secondary, so callers control emphasis by list order.
 */
@Composable
fun ListeningQuotaPanel(
    snapshot: ListeningCommerceSnapshot?,
    refreshErrorMessage: String?,
    actions: List<ListeningCommerceAction>,
    onAction: (ListeningCommerceAction) -> Unit,
    onDismiss: () -> Unit,
    nowMillis: Long? = null
) {
    val colorScheme = CozeTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header box: the title is centered over the full width and the close circle is aligned to
        // the end inside the same box, so the title stays centered whatever the button size.
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "旁听额度",
                color = colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium
            )
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(colorScheme.alphaBlack90)
                    .clickable(onClick = onDismiss)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(18.dp),
                    tint = colorScheme.text2
                )
            }
        }
        // Only a failed refresh with no data falls into this branch. A failure while an older
        // snapshot is held keeps showing that data and adds the small note at the bottom of the
        // card.
        if (refreshErrorMessage != null && snapshot == null) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorScheme.bg1)
                    .padding(vertical = 28.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "暂时无法获取旁听额度，请稍后重试",
                    color = colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorScheme.bg1)
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null snapshot or a blank plan name both show the loading placeholder, so an
                // empty string from the server never leaves an empty title.
                Text(
                    text = snapshot?.planDisplayName?.takeIf { it.isNotBlank() } ?: "额度加载中",
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = colorScheme.text1,
                    style = CozeTokens.Typography.lg18Medium
                )
                // With nowMillis, the count is handed to resolveListeningQuotaRemainingSeconds
                // along with the snapshot's receive time. If that call gives null, the raw
                // snapshot value is used instead. Without nowMillis, the raw snapshot value is
                // shown as it is. A null snapshot gives null, and formatListeningFreeQuota then
                // receives null for both remaining and total.
                val displayedFreeSeconds = when {
                    snapshot == null -> null
                    nowMillis != null -> {
                        resolveListeningQuotaRemainingSeconds(
                            remainingSeconds = snapshot.freeQuotaRemainingSeconds,
                            receivedAtMillis = snapshot.receivedAtMillis,
                            nowMillis = nowMillis
                        ) ?: snapshot.freeQuotaRemainingSeconds
                    }
                    else -> snapshot.freeQuotaRemainingSeconds
                }
                ListeningQuotaRow(
                    label = "旁听免费额度",
                    value = formatListeningFreeQuota(
                        remainingSeconds = displayedFreeSeconds,
                        totalSeconds = snapshot?.freeQuotaTotalSeconds
                    )
                )
                // A null snapshot or a null balance gives the "--" placeholder. Otherwise the
                // balance goes through formatListeningPointsBalance and gets the points unit
                // appended.
                ListeningQuotaRow(
                    label = "账户积分余额",
                    value = snapshot?.pointsBalance?.let(::formatListeningPointsBalance)
                        ?.let { "${it}积分" } ?: "--"
                )
                // Reached only when a snapshot is also present, since the other case took the
                // error-box branch above.
                if (refreshErrorMessage != null) {
                    Text(
                        text = "刷新失败，请网络恢复后重试",
                        modifier = Modifier.padding(top = 8.dp),
                        color = colorScheme.orange3,
                        style = CozeTokens.Typography.xs12
                    )
                }
            }
        }
        if (actions.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Every button gets weight 1f, so the buttons share the row width equally whatever
                // their labels. Upgrade and PurchasePoints use labels specific to this panel
                // instead of the dialog labels from buttonText().
                actions.forEachIndexed { index, action ->
                    CozeButton(
                        onClick = { onAction(action) },
                        modifier = Modifier.weight(1f),
                        variant = if (index == actions.lastIndex) {
                            ButtonVariant.Primary
                        } else {
                            ButtonVariant.Secondary
                        },
                        size = ButtonSize.Large
                    ) {
                        CozeButtonText(
                            when (action) {
                                ListeningCommerceAction.Upgrade -> "升级版本"
                                ListeningCommerceAction.PurchasePoints -> "增购积分"
                                else -> action.buttonText()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Wraps ListeningQuotaPanel in a modal bottom sheet without a drag handle. Upgrade is offered only
 * when canManageSubscription is true.
 */
@Composable
fun ListeningQuotaSheet(
    uiState: ListeningUiState,
    canManageSubscription: Boolean,
    nowMillis: Long,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
    onPurchasePoints: () -> Unit
) {
    val colorScheme = CozeTheme.colorScheme
    val snapshot = uiState.commerceSnapshot
    // Only PurchasePoints and, when permitted, Upgrade survive, in the server's order. For
    // example, [Abandon, Upgrade, PurchasePoints] with canUpgrade false becomes [PurchasePoints].
    val actions = resolveListeningQuotaActions(
        recommendedActions = snapshot?.recommendedActions.orEmpty(),
        canUpgrade = canManageSubscription
    )
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = colorScheme.bg2,
        dragHandle = null
    ) {
        // The error text is passed only while the load status is Error. A null server message is
        // replaced by a generic failure text, so the panel still switches into its error
        // presentation.
        ListeningQuotaPanel(
            snapshot = snapshot,
            refreshErrorMessage = if (uiState.commerceLoadStatus == ListeningCommerceLoadStatus.Error) {
                uiState.commerceErrorMessage ?: "额度加载失败"
            } else {
                null
            },
            actions = actions,
            onAction = { action ->
                when (action) {
                    ListeningCommerceAction.Upgrade -> onUpgrade()
                    ListeningCommerceAction.PurchasePoints -> onPurchasePoints()
                    else -> Unit
                }
            },
            onDismiss = onDismiss,
            nowMillis = nowMillis
        )
    }
}

/**
 * One label/value line of the quota card. The label takes weight 1f, so it fills the free space
 * and pushes the value to the end edge.
 */
@Composable
private fun ListeningQuotaRow(
    label: String,
    value: String
) {
    val colorScheme = CozeTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(28.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = colorScheme.text3,
            style = CozeTokens.Typography.sm14
        )
        Text(
            text = value,
            color = colorScheme.text3,
            style = CozeTokens.Typography.sm14
        )
    }
}

/**
 * Pure mapping from a warning to its pill text prefix and to whether the upgrade link shows, so it
 * can be checked without composing. The FreeQuotaLow wording changes below 60 seconds:
 * remainingSeconds 59 selects the free-time prefix, 60 selects the general one. The upgrade link
 * is hidden when canUpgrade is false. It is also hidden for a MeetingLimitLow warning whose
 * meeting-limit behavior is Finalize. For example, MeetingLimitLow with Finalize and canUpgrade
 * true gives showUpgrade false, while MeetingLimitLow with a null behavior gives true.
 */
internal fun resolveListeningCommerceWarningPresentation(
    warning: ListeningCommerceDecision.Warn,
    remainingSeconds: Long,
    meetingLimitBehavior: ListeningMeetingLimitBehavior?,
    canUpgrade: Boolean = true
): ListeningCommerceWarningPresentation {
    val prefix = when (warning.reason) {
        ListeningCommerceWarningReason.MeetingLimitLow -> "本次旁听剩余"
        ListeningCommerceWarningReason.OfflineLimitLow -> "离线录音剩余"
        ListeningCommerceWarningReason.FreeQuotaLow -> {
            if (remainingSeconds < 60) "旁听剩余免费时长" else "旁听剩余时长"
        }
    }
    val showUpgrade = canUpgrade &&
        !(
            warning.reason == ListeningCommerceWarningReason.MeetingLimitLow &&
                meetingLimitBehavior == ListeningMeetingLimitBehavior.Finalize
            )
    return ListeningCommerceWarningPresentation(
        prefix = prefix,
        showUpgrade = showUpgrade
    )
}

/**
 * A rounded pill showing a prefix, an mm:ss countdown, an optional upgrade link and a close icon.
 * It is placed inside a full-size box whose top padding depends on placement. The countdown is
 * computed from nowMillis, so the caller must recompose with fresh time to make it tick.
 */
@Composable
fun ListeningCommerceWarning(
    warning: ListeningCommerceDecision.Warn,
    nowMillis: Long,
    snapshot: ListeningCommerceSnapshot?,
    placement: ListeningCommerceWarningPlacement,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
    canManageSubscription: Boolean
) {
    val colorScheme = CozeTheme.colorScheme
    // Rounds the remaining milliseconds up to whole seconds and never goes below zero. For
    // example, 1 ms gives 1 s, 1000 ms gives 1 s, 1001 ms gives 2 s, and a deadline already past
    // gives 0. So the pill shows 00:00 only once the deadline has actually been reached.
    val remainingSeconds = ((warning.deadlineAtMillis - nowMillis).coerceAtLeast(0L) + 999L) / 1000L
    val presentation = resolveListeningCommerceWarningPresentation(
        warning = warning,
        remainingSeconds = remainingSeconds,
        meetingLimitBehavior = snapshot?.meetingLimitBehavior,
        canUpgrade = canManageSubscription
    )
    // BoxWithConstraints supplies maxWidth and maxHeight, which the Panel placement needs to line
    // the pill up with the scaled, vertically centered listening panel.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        val panelScale = listeningPanelScale(maxWidth)
        val panelHeight = 696.dp * panelScale
        // The panel is 696 dp tall at full scale and centered vertically, so its top sits half the
        // spare height down, or at zero when it is taller than the box. Worked example: maxWidth
        // 300 dp gives scale 0.8 and panel height 556.8 dp. With maxHeight 700 dp, the inset is
        // 71.6 dp, and the Panel top padding is 71.6 + 32.8 = 104.4 dp.
        val panelTopInset = ((maxHeight - panelHeight) / 2f).coerceAtLeast(0.dp)
        val topPadding = when (placement) {
            ListeningCommerceWarningPlacement.Panel -> {
                panelTopInset + (41.dp * panelScale)
            }
            // Floating ignores the panel geometry and uses a fixed spacing token from the top.
            ListeningCommerceWarningPlacement.Floating -> CozeTokens.Spacing.app(150)
        }
        Row(
            modifier = Modifier
                .padding(top = topPadding)
                .widthIn(max = maxWidth - CozeTokens.Spacing.app(32))
                .height(CozeTokens.Spacing.app(40))
                .clip(RoundedCornerShape(CozeTokens.Radius.max))
                .background(colorScheme.text1)
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, fill = false) lets the text shrink and ellipsize on one line before the
            // upgrade link and close icon are squeezed. A short text keeps only its own width.
            Text(
                text = "${presentation.prefix} ${formatCountdown(remainingSeconds)}",
                modifier = Modifier.weight(1f, fill = false),
                color = colorScheme.bg1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (presentation.showUpgrade) {
                Text(
                    text = "去升级",
                    modifier = Modifier.clickable(onClick = onUpgrade),
                    color = Color(0xFFFFB079).copy(alpha = 0.55f),
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1
                )
            }
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭提醒",
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(20))
                    .clickable(onClick = onDismiss),
                tint = colorScheme.text3
            )
        }
    }
}

/**
 * Modal dialog for a Block decision: an icon, a reason title and description, up to two action
 * buttons, and an optional abandon text link. Tapping the scrim calls onDismiss. The
 * primary-button colors follow the dark theme flag.
 */
@Composable
fun ListeningCommerceDecisionDialog(
    decision: ListeningCommerceDecision.Block,
    canManageSubscription: Boolean,
    onDismiss: () -> Unit,
    onUsePoints: () -> Unit,
    onUpgrade: () -> Unit,
    onPurchasePoints: () -> Unit,
    onContactAdmin: () -> Unit,
    onAbandon: () -> Unit
) {
    val colorScheme = CozeTheme.colorScheme
    val dark = CozeTheme.isDark
    val primaryContainer = if (dark) {
        CozeTokens.Palette.Base.primaryDark
    } else {
        CozeTokens.Palette.Base.primary
    }
    val onPrimaryContainer = if (dark) {
        CozeTokens.Palette.Base.primaryForegroundDark
    } else {
        CozeTokens.Palette.Base.primaryForeground
    }
    val spacing = CozeTokens.Spacing
    val buttonSpacing = spacing.app(8)
    // Abandon and ContactAdmin are removed, Upgrade is kept only when canManageSubscription is
    // true, and the first two survivors are kept. For example, [Abandon, ContactAdmin, UsePoints,
    // Upgrade, PurchasePoints] with permission gives [UsePoints, Upgrade].
    val actions = resolveListeningDialogActions(
        recommendedActions = decision.actions,
        canUpgrade = canManageSubscription
    )
    val dialogShape = RoundedCornerShape(spacing.app(18))
    CozeOverlay(
        visible = true,
        onDismiss = onDismiss,
        scrimColor = CozeTokens.Palette.Alpha.black30,
        dismissOnOverlayClick = true
    ) {
        Column(
            modifier = Modifier
                .width(spacing.app(280))
                .shadow(
                    elevation = spacing.app(24),
                    shape = dialogShape,
                    ambientColor = colorScheme.alphaBlack30,
                    spotColor = colorScheme.alphaBlack30
                )
                .clip(dialogShape)
                .background(colorScheme.bg1)
                .semantics { paneTitle = decision.reason.dialogTitle() }
                .testTag("listening_commerce_dialog_card")
                .padding(
                    start = spacing.app(16),
                    top = spacing.app(20),
                    end = spacing.app(16),
                    bottom = spacing.app(16)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = CozeIcons.Clock3,
                contentDescription = null,
                modifier = Modifier.size(spacing.app(16)),
                tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark
            )
            Spacer(modifier = Modifier.height(spacing.app(16)))
            Text(
                text = decision.reason.dialogTitle(),
                modifier = Modifier.fillMaxWidth(),
                color = colorScheme.text1,
                fontSize = 18.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(buttonSpacing))
            Text(
                text = decision.reason.dialogDescription(),
                modifier = Modifier.fillMaxWidth(),
                color = colorScheme.text2,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(spacing.app(16)))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("listening_commerce_dialog_actions"),
                horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
                verticalAlignment = Alignment.Top
            ) {
                // When filtering leaves nothing, a single acknowledge button closes the dialog, so
                // the user always has a button to tap.
                if (actions.isEmpty()) {
                    ListeningDialogButton(
                        "好的",
                        true,
                        colorScheme.alphaBlack95,
                        colorScheme.text1,
                        onDismiss,
                        Modifier.weight(1f)
                    )
                } else {
                    actions.forEachIndexed { index, action ->
                        val primary = index == actions.lastIndex
                        val onClick = when (action) {
                            ListeningCommerceAction.UsePoints -> onUsePoints
                            ListeningCommerceAction.Upgrade -> onUpgrade
                            ListeningCommerceAction.PurchasePoints -> onPurchasePoints
                            ListeningCommerceAction.ContactAdmin -> onContactAdmin
                            ListeningCommerceAction.Abandon -> onAbandon
                        }
                        ListeningDialogButton(
                            action.buttonText(),
                            true,
                            if (primary) {
                                primaryContainer
                            } else {
                                colorScheme.alphaBlack95
                            },
                            if (primary) {
                                onPrimaryContainer
                            } else {
                                colorScheme.text1
                            },
                            onClick,
                            Modifier.weight(1f),
                            horizontalPadding = if (primary) spacing.app(12) else buttonSpacing
                        )
                    }
                }
            }
            // Checks the unfiltered decision.actions, since Abandon was stripped from the button
            // list. Abandon therefore shows only as this low-emphasis link below the buttons,
            // whether or not the user may upgrade.
            if (decision.actions.contains(ListeningCommerceAction.Abandon)) {
                Spacer(modifier = Modifier.height(buttonSpacing))
                Text(
                    text = ListeningCommerceAction.Abandon.buttonText(),
                    modifier = Modifier.clickable(onClick = onAbandon),
                    color = colorScheme.text3,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * Fixed two-button dialog shown after an offline recording failed to upload. Tapping the scrim and
 * the defer button both call onDefer, so dismissing always means postponing rather than retrying.
 */
@Composable
fun ListeningPendingUploadFailureDialog(
    onDefer: () -> Unit,
    onRetry: () -> Unit
) {
    val colorScheme = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    val buttonSpacing = spacing.app(8)
    val dialogShape = RoundedCornerShape(spacing.app(18))
    CozeOverlay(
        visible = true,
        onDismiss = onDefer,
        scrimColor = CozeTokens.Palette.Alpha.black30,
        dismissOnOverlayClick = true
    ) {
        Column(
            modifier = Modifier
                .width(spacing.app(280))
                .shadow(
                    elevation = spacing.app(24),
                    shape = dialogShape,
                    ambientColor = colorScheme.alphaBlack30,
                    spotColor = colorScheme.alphaBlack30
                )
                .clip(dialogShape)
                .background(colorScheme.bg1)
                .semantics { paneTitle = "离线录音提交失败" }
                .testTag("listening_pending_upload_failure_card")
                .padding(
                    start = spacing.app(16),
                    top = spacing.app(20),
                    end = spacing.app(16),
                    bottom = spacing.app(16)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = CozeIcons.Clock3,
                contentDescription = null,
                modifier = Modifier.size(spacing.app(16)),
                tint = CozeTokens.Palette.LowSaturation.Orange.orange3Dark
            )
            Spacer(modifier = Modifier.height(spacing.app(16)))
            Text(
                text = "离线录音提交失败",
                modifier = Modifier.fillMaxWidth(),
                color = colorScheme.text1,
                fontSize = 18.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(buttonSpacing))
            Text(
                text = "本次录音已安全保存在本机，请检查网络或服务状态后重试。",
                modifier = Modifier.fillMaxWidth(),
                color = colorScheme.text2,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(spacing.app(16)))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(buttonSpacing),
                verticalAlignment = Alignment.Top
            ) {
                ListeningDialogButton(
                    "稍后处理",
                    true,
                    colorScheme.alphaBlack95,
                    colorScheme.text1,
                    onDefer,
                    Modifier.weight(1f)
                )
                ListeningDialogButton(
                    "重试",
                    true,
                    CozeTokens.Palette.Base.primary,
                    CozeTokens.Palette.Base.primaryForeground,
                    onRetry,
                    Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Each block reason maps to the heading shown in ListeningCommerceDecisionDialog. The same text
 * also becomes that dialog's accessibility pane title.
 */
private fun ListeningCommerceBlockedReason.dialogTitle(): String = when (this) {
    ListeningCommerceBlockedReason.AccountUnavailable -> "当前账号暂不可用"
    ListeningCommerceBlockedReason.SubscriptionUnavailable -> "当前套餐暂不支持"
    ListeningCommerceBlockedReason.FreeQuotaExhausted -> FreeQuotaExhaustedTitle
    ListeningCommerceBlockedReason.MeetingLimitReached -> "已达到单场时长上限"
    ListeningCommerceBlockedReason.OfflineLimitReached -> "本地录音时长已达上限"
    ListeningCommerceBlockedReason.VoiceprintLimitReached -> "声纹数量已达上限"
    ListeningCommerceBlockedReason.PointsInsufficient -> "积分不足"
}

/**
 * AccountUnavailable and SubscriptionUnavailable share one description, so both tell the user to
 * upgrade or ask an administrator.
 */
private fun ListeningCommerceBlockedReason.dialogDescription(): String = when (this) {
    ListeningCommerceBlockedReason.AccountUnavailable,
    ListeningCommerceBlockedReason.SubscriptionUnavailable -> "请升级套餐，组织成员可联系管理员处理。"
    ListeningCommerceBlockedReason.FreeQuotaExhausted -> FreeQuotaExhaustedDescription
    ListeningCommerceBlockedReason.MeetingLimitReached -> "本场会议不能继续录音，可以结束并生成会议纪要。"
    ListeningCommerceBlockedReason.OfflineLimitReached -> "请联网后结束当前录音，已录制内容会继续保留。"
    ListeningCommerceBlockedReason.VoiceprintLimitReached -> "请删除不再使用的声纹，或升级套餐后重试。"
    ListeningCommerceBlockedReason.PointsInsufficient -> "购买积分或升级套餐后，返回旁听页会重新确认服务端额度。"
}

/**
 * Labels used by the decision dialog and for actions the quota panel does not relabel, including
 * the abandon link.
 */
private fun ListeningCommerceAction.buttonText(): String = when (this) {
    ListeningCommerceAction.UsePoints -> "使用积分继续"
    ListeningCommerceAction.Upgrade -> "升级套餐"
    ListeningCommerceAction.PurchasePoints -> "购买积分"
    ListeningCommerceAction.ContactAdmin -> "联系管理员"
    ListeningCommerceAction.Abandon -> "结束本场旁听"
}

/**
 * Keeps the server's order and any duplicates. ContactAdmin is always dropped, Upgrade is kept
 * only when canUpgrade is true, and every other action passes through. An empty input gives an
 * empty list.
 */
internal fun resolveListeningDecisionActions(
    recommendedActions: List<ListeningCommerceAction>,
    canUpgrade: Boolean
): List<ListeningCommerceAction> = recommendedActions.filter { action ->
    when (action) {
        ListeningCommerceAction.ContactAdmin -> false
        ListeningCommerceAction.Upgrade -> canUpgrade
        else -> true
    }
}

/**
 * Works as an allow-list, unlike the decision filter: only PurchasePoints, and Upgrade when
 * canUpgrade is true, survive. UsePoints, ContactAdmin and Abandon never reach the quota sheet.
 */
internal fun resolveListeningQuotaActions(
    recommendedActions: List<ListeningCommerceAction>,
    canUpgrade: Boolean
): List<ListeningCommerceAction> = recommendedActions.filter { action ->
    when (action) {
        ListeningCommerceAction.PurchasePoints -> true
        ListeningCommerceAction.Upgrade -> canUpgrade
        else -> false
    }
}

/**
 * Abandon is removed before the shared decision filter and drawn separately as a link. take(2)
 * then limits the row to two equal-width buttons.
 */
internal fun resolveListeningDialogActions(
    recommendedActions: List<ListeningCommerceAction>,
    canUpgrade: Boolean
): List<ListeningCommerceAction> = resolveListeningDecisionActions(
    recommendedActions = recommendedActions.filterNot { it == ListeningCommerceAction.Abandon },
    canUpgrade = canUpgrade
).take(2)

/**
 * Counts whole minutes with no hour field, padding each part to at least two digits. For example,
 * 65 s gives 01:05 and 3725 s gives 62:05. Minutes above 99 simply widen the text.
 */
private fun formatCountdown(seconds: Long): String {
    val minutes = seconds / 60
    val restSeconds = seconds % 60
    return "${minutes.toString().padStart(2, '0')}:${restSeconds.toString().padStart(2, '0')}"
}

/** The listening panels are laid out for a 375 dp wide screen and shrink on narrower ones. */
internal fun listeningPanelScale(maxWidth: Dp): Float = (maxWidth / 375.dp).coerceAtMost(1f)

/** One button of the commerce dialogs' row: a filled rounded box holding its label. */
@Composable
internal fun ListeningDialogButton(
    text: String,
    enabled: Boolean,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = CozeTokens.Spacing.app(8),
) {
    // clickable comes after clip and before padding, so the ripple is clipped to the rounded shape
    // and the padded edges also react to taps.
    Box(
        modifier = modifier
            .height(CozeTokens.Spacing.app(40))
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .background(containerColor)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // One line only, so a long label in a narrow weighted button is cut off instead of growing
        // the 40-step fixed height.
        Text(text = text, color = contentColor, style = CozeTokens.Typography.sm14, maxLines = 1)
    }
}
