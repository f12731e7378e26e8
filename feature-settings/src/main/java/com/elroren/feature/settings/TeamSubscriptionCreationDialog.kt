/*
 * Shows a modal dialog that follows a team-creation flow through the Creating, Timeout and Success
 * statuses. Creating shows a spinner and text about the purchase or redemption. Timeout shows a
 * spinner with a single remind-later action. Success shows the organization card and two actions
 * that depend on the selection status. The public composable skips hidden presentations and
 * reports a "show" event for each flow generation and status. It wraps every user action in a
 * "click" event before calling the caller's callback, then chooses the content composable by
 * status.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.elroren.domain.commerce.TeamCreatePresentation
import com.elroren.domain.commerce.TeamCreateSelectionStatus
import com.elroren.domain.commerce.TeamCreateStatus
import com.elroren.domain.commerce.TeamSubscriptionSuccessSource
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Spinner layout shared by Creating and Timeout: the title is announced for the pane, and the
 * action row appears only when showCancel is true.
 */
@Composable
private fun TeamCreateProgressContent(
    title: String,
    description: String,
    showCancel: Boolean,
    onRemindLater: () -> Unit
) {
    // The title is both paneTitle and stateDescription, so accessibility services can announce it
    // when the title text changes between Creating and Timeout. mergeDescendants = false keeps the
    // loader and texts as separate semantic nodes.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("team-subscription-creation-dialog")
            .semantics(mergeDescendants = false) {
                paneTitle = title
                stateDescription = title
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(TeamSubscriptionCreationDialogMetrics.ContentPadding),
            verticalArrangement = Arrangement.spacedBy(TeamSubscriptionCreationDialogMetrics.ContentGap),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(TeamSubscriptionCreationDialogMetrics.LoaderSize)
                    .testTag("team-subscription-creation-loader")
                    .semantics(mergeDescendants = false) {
                        contentDescription = "团队创建中"
                        // Indeterminate because the flow exposes no numeric progress, so assistive
                        // services should not read a percentage.
                        progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
                    },
                color = CozeTheme.colorScheme.text1,
                strokeWidth = TeamSubscriptionCreationDialogMetrics.LoaderStrokeWidth
            )
            TeamCreateTitleAndDescription(title = title, description = description)
        }

        // In the shown code only the Timeout branch passes true, so Creating never offers a way
        // out of the dialog.
        if (showCancel) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = TeamSubscriptionCreationDialogMetrics.ActionHorizontalPadding,
                        end = TeamSubscriptionCreationDialogMetrics.ActionHorizontalPadding,
                        bottom = TeamSubscriptionCreationDialogMetrics.ActionBottomPadding
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Positional arguments: label, variant, two flags (true, then false), test tag and
                // click callback; onRemindLater here is whatever the caller passed, which for
                // Timeout already includes the tracking call.
                TeamCreateAction(
                    "稍后提醒我",
                    ButtonVariant.Secondary,
                    true,
                    false,
                    "team-subscription-creation-remind-later",
                    onRemindLater
                )
            }
        }
    }
}

/**
 * Entry point: presentation may be null or hidden, in which case nothing is composed; reporter and
 * trackingFromPath only feed tracking events, with a null path sent as an empty string.
 */
@Composable
fun TeamSubscriptionCreationDialog(
    presentation: TeamCreatePresentation?,
    onRemindLater: () -> Unit,
    onKeepCurrentVersion: () -> Unit,
    onSwitchToTeam: () -> Unit,
    onRetry: () -> Unit,
    reporter: SettingsProductTrackingReporter? = NoopSettingsProductTrackingReporter,
    trackingFromPath: String? = ""
) {
    // The early return comes before the LaunchedEffect, so a hidden dialog reports nothing and
    // becoming visible again starts a fresh effect that reports "show" once more.
    val resolvedPresentation = presentation?.takeIf { it.dialogVisible } ?: return
    // Keyed on flowGeneration and status, so recompositions with the same values do not re-report.
    // Creating then Timeout in one generation gives two "show" events, and a new generation
    // reporting Creating again gives another.
    LaunchedEffect(resolvedPresentation.flowGeneration, resolvedPresentation.status) {
        reporter.reportSafely(
            teamCreationDialogTrackingEvent("show", resolvedPresentation.status, trackingFromPath.orEmpty())
        )
    }

    // Resolved once here and passed to the Success content, so the dialog background and the
    // outline button colors come from the same palette.
    val palette = teamSubscriptionCreationPalette()
    // An enabled handler with a no-op action consumes the back gesture, so back cannot leave the
    // flow while the dialog is shown.
    CozePlatformBackHandler(enabled = true, onBack = NoOpAction)
    // Back press and outside taps are both disabled and onDismissRequest does nothing, so the
    // dialog only goes away when the caller's state makes presentation null or not visible.
    // usePlatformDefaultWidth = false lets the content size itself.
    CozeDialog(
        onDismissRequest = NoOpAction,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        SubscriptionDialogWindowStyle(customScrim = false)
        // Fills the whole window, because the platform default width is off; the horizontal
        // padding keeps a margin at the screen edges, and the surface is centred inside it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = TeamSubscriptionCreationDialogMetrics.ViewportHorizontalPadding),
            contentAlignment = Alignment.Center
        ) {
            // Width comes from the status, so the dialog can resize when the flow moves between
            // statuses. The Surface's own elevation is 0, so the only shadow is the one drawn by
            // the modifier with the same shape.
            Surface(
                modifier = Modifier
                    .width(resolvedPresentation.status.dialogWidth())
                    .shadow(
                        elevation = TeamSubscriptionCreationDialogMetrics.DialogShadow,
                        shape = TeamSubscriptionCreationDialogMetrics.Shape
                    ),
                shape = TeamSubscriptionCreationDialogMetrics.Shape,
                color = palette.dialogBackground,
                elevation = 0.dp
            ) {
                when (resolvedPresentation.status) {
                    TeamCreateStatus.Creating -> TeamCreateProgressContent(
                        title = "团队创建中...",
                        description = teamCreationProgressDescription(resolvedPresentation),
                        showCancel = false,
                        onRemindLater = onRemindLater
                    )

                    // Only this branch reports a "click" event for the remind-later action, and it
                    // reports before handing control to the caller's callback.
                    TeamCreateStatus.Timeout -> TeamCreateProgressContent(
                        title = "正在努力创建中...",
                        description = "当前创建遇到点问题正在努力创建中，创建成功后将会自动提示",
                        showCancel = true,
                        onRemindLater = {
                            reporter.reportSafely(
                                teamCreationDialogTrackingEvent("click", TeamCreateStatus.Timeout, trackingFromPath.orEmpty())
                            )
                            onRemindLater()
                        }
                    )

                    // All three wrapped callbacks report the same event, built from "click" and
                    // Success, so tracking alone does not tell which Success button was pressed;
                    // each then calls its own caller callback.
                    TeamCreateStatus.Success -> TeamCreateSuccessContent(
                        presentation = resolvedPresentation,
                        palette = palette,
                        onKeepCurrentVersion = {
                            reporter.reportSafely(
                                teamCreationDialogTrackingEvent("click", TeamCreateStatus.Success, trackingFromPath.orEmpty())
                            )
                            onKeepCurrentVersion()
                        },
                        onSwitchToTeam = {
                            reporter.reportSafely(
                                teamCreationDialogTrackingEvent("click", TeamCreateStatus.Success, trackingFromPath.orEmpty())
                            )
                            onSwitchToTeam()
                        },
                        onRetry = {
                            reporter.reportSafely(
                                teamCreationDialogTrackingEvent("click", TeamCreateStatus.Success, trackingFromPath.orEmpty())
                            )
                            onRetry()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Success layout: title, description and organization card, an optional error line, then a primary
 * and an outline action whose labels, tags and flags follow presentation.selectionStatus.
 */
@Composable
private fun TeamCreateSuccessContent(
    presentation: TeamCreatePresentation,
    palette: TeamSubscriptionCreationPalette,
    onKeepCurrentVersion: () -> Unit,
    onSwitchToTeam: () -> Unit,
    onRetry: () -> Unit
) {
    val selectionStatus = presentation.selectionStatus
    // Idle and Switching are neither ready nor error, so in those states both actions get false as
    // their first flag.
    val isReady = selectionStatus == TeamCreateSelectionStatus.Ready
    val isError = selectionStatus == TeamCreateSelectionStatus.Error

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("team-subscription-creation-dialog")
            .semantics(mergeDescendants = false) {
                paneTitle = "团队创建成功"
                // The when covers all four selection statuses and gives the pane a state
                // description that changes with the selection flow.
                stateDescription = when (selectionStatus) {
                    TeamCreateSelectionStatus.Idle -> "正在准备团队信息"
                    TeamCreateSelectionStatus.Ready -> "请选择使用版本"
                    TeamCreateSelectionStatus.Switching -> "正在切换至团队版"
                    TeamCreateSelectionStatus.Error -> "切换团队版失败"
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(TeamSubscriptionCreationDialogMetrics.ContentPadding),
            verticalArrangement = Arrangement.spacedBy(TeamSubscriptionCreationDialogMetrics.ContentGap),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TeamCreateTitleAndDescription(
                title = "团队创建成功",
                description = "已为你分配默认头像和名称，如要修改和管理团队请前往网页端进行操作"
            )
            TeamCreateOrganizationCard(
                info = presentation.organization,
                palette = palette
            )
            // The Polite live region makes assistive services announce the error text when it
            // appears, without interrupting current speech.
            if (isError) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("team-subscription-creation-selection-error")
                        .semantics { liveRegion = LiveRegionMode.Polite },
                    text = "切换失败，请稍后重试",
                    style = CozeTokens.Typography.xs12,
                    color = CozeTheme.colorScheme.red3,
                    textAlign = TextAlign.Center
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = TeamSubscriptionCreationDialogMetrics.ActionHorizontalPadding,
                    end = TeamSubscriptionCreationDialogMetrics.ActionHorizontalPadding,
                    bottom = TeamSubscriptionCreationDialogMetrics.ActionBottomPadding
                ),
            verticalArrangement = Arrangement.spacedBy(TeamSubscriptionCreationDialogMetrics.ActionGap),
            horizontalAlignment = Alignment.Start
        ) {
            // In the Error status, the primary action swaps its label, test tag and callback from
            // switch to retry. The first flag is true for Ready or Error, and the second is true
            // only while Switching.
            TeamCreateAction(
                if (isError) "重试" else "切换至团队版",
                ButtonVariant.Primary,
                isReady || isError,
                selectionStatus == TeamCreateSelectionStatus.Switching,
                if (isError) {
                    "team-subscription-creation-retry"
                } else {
                    "team-subscription-creation-switch-to-team"
                },
                if (isError) onRetry else onSwitchToTeam
            )
            // Uses the same first flag as the primary action. Its second flag is always false, and
            // its colors come from the palette instead of variant defaults.
            TeamCreateAction(
                "仍使用当前版本",
                ButtonVariant.Outline,
                isReady || isError,
                false,
                "team-subscription-creation-keep-current-version",
                onKeepCurrentVersion,
                palette.outlineButtonBackground,
                palette.outlineButtonPressedBackground,
                palette.outlineButtonBorder,
                false
            )
        }
    }
}

/**
 * Builds the Creating description from the source and planName: both sources give two lines that
 * differ only in the verb before the plan name. With planName "Pro", the first line ends in "Pro,"
 * and the newline starts the second line.
 */
fun teamCreationProgressDescription(presentation: TeamCreatePresentation): String {
    return when (presentation.source) {
        TeamSubscriptionSuccessSource.Subscription ->
            "已成功购买${presentation.planName},\n自动创建团队中..."

        TeamSubscriptionSuccessSource.RedeemCode ->
            "已成功兑换${presentation.planName},\n自动创建团队中..."
    }
}
