/*
 * Renders a modal dialog in which a user, after an upgrade, chooses between keeping the remaining
 * benefits of the old plan and asking for a refund, across three steps. A caller passes either raw
 * state plus a mapper, which yields a model or null, or the model itself. From then on the model
 * drives everything. Its step picks the header icon, the body and the button set. Its submitting
 * flag blocks dismissal, disables buttons, shows a loading state and adds spoken announcements.
 * Every user action leaves the dialog only as an UpgradeRefundDecisionDialogIntent passed to
 * onIntent, so the dialog keeps no state of its own beyond remembered callbacks and scroll
 * position.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Entry point for callers that hold arbitrary state. When mapper.map returns null, nothing is
 * composed, so a null mapping is how the dialog stays hidden. Otherwise the model overload takes
 * over with the same onIntent.
 */
@Composable
fun <State> UpgradeRefundDecisionDialog(
    state: State,
    mapper: UpgradeRefundDecisionDialogMapper<State>,
    onIntent: (UpgradeRefundDecisionDialogIntent) -> Unit,
) {
    mapper.map(state)?.let { model ->
        UpgradeRefundDecisionDialog(model = model, onIntent = onIntent)
    }
}

/**
 * Builds the dialog from a ready model. The header, the step body and the action area are stacked
 * in one column, and the dialog frame's dismiss path goes through the guarded onClose.
 */
@Composable
fun UpgradeRefundDecisionDialog(
    model: UpgradeRefundDecisionDialogModel,
    onIntent: (UpgradeRefundDecisionDialogIntent) -> Unit,
) {
    val metrics = CozeRefundDecisionMetrics
    val spacing = CozeTokens.Spacing
    // Dismissal is ignored while a request is in flight.
    val onClose = remember(model, onIntent) {
        { if (!model.submitting) onIntent(UpgradeRefundDecisionDialogIntent.Close) }
    }
    SubscriptionDialogFrame(
        onDismiss = onClose,
        shape = metrics.dialogShape,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("upgrade-refund-dialog")
                .semantics {
                    // The pane title is the same string the header shows. stateDescription is set
                    // only while submitting, so assistive technology hears the submitting copy as
                    // the pane state exactly for the length of a request.
                    paneTitle = model.accessibilityTitle()
                    if (model.submitting) {
                        stateDescription = model.copy.submitting
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header is given an unguarded Close intent rather than onClose. It still cannot
            // fire during a request, because the header disables its close button whenever
            // submitting is true.
            UpgradeRefundDecisionHeader(
                step = model.step,
                title = model.accessibilityTitle(),
                closeLabel = model.copy.close,
                submitting = model.submitting,
                onClose = {
                    onIntent(UpgradeRefundDecisionDialogIntent.Close)
                },
            )
            Spacer(Modifier.height(spacing.app(16)))
            // The step is matched with no else branch here, in the action area and in headerIcon.
            // A new step needs a branch in each of them.
            when (model.step) {
                UpgradeRefundDecisionDialogStep.UpgradeSuccess -> UpgradeSuccessContent(model)
                UpgradeRefundDecisionDialogStep.RefundConfirm -> RefundConfirmationContent(model)
                UpgradeRefundDecisionDialogStep.Retained -> RetainedContent(model)
            }
            // The actions come last, so the error line and the submitting line appear under the
            // body, next to the buttons they relate to.
            UpgradeRefundDecisionActions(model = model, onAction = onIntent)
        }
    }
}

/**
 * Body for the UpgradeSuccess step: a centered activation sentence, an optional scrollable
 * benefits card, then a notice about the remaining benefits.
 */
@Composable
fun UpgradeSuccessContent(model: UpgradeRefundDecisionDialogModel) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.app(16)),
        horizontalAlignment = Alignment.Start,
    ) {
        // The credited-points sentence is appended straight after the activation text with no
        // separator, so any spacing must come from the copy strings. If creditedPoints is null,
        // the text is only newPlanActivated. Otherwise the points go through toLong and
        // toUpgradeRefundPointsText and fill the "points" key of creditedPointsTemplate.
        val successText = buildString {
            append(model.copy.newPlanActivated)
            model.creditedPoints?.let { points ->
                append(
                    model.copy.creditedPointsTemplate.formatUpgradeRefundTemplate(
                        mapOf("points" to points.toLong().toUpgradeRefundPointsText()),
                    ),
                )
            }
        }
        Text(
            text = successText,
            modifier = Modifier.fillMaxWidth(),
            style = typography.sm14,
            color = SettingsSecondaryText,
            textAlign = TextAlign.Center,
        )
        // An empty benefits list leaves out the whole card, background included, rather than
        // showing an empty box.
        if (model.benefits.isNotEmpty()) {
            // The card is capped at a height of 74 spacing units and scrolls beyond that.
            // Background and padding are chained after verticalScroll, so they belong to the
            // scrolled content inside the capped viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = spacing.app(74))
                    .verticalScroll(rememberScrollState())
                    .background(
                        refundDecisionCardColor(),
                        CozeRefundDecisionMetrics.detailCardShape,
                    )
                    .padding(spacing.app(10))
                    .testTag("upgrade-refund-benefits"),
                verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
                horizontalAlignment = Alignment.Start,
            ) {
                // Benefits are shown in list order, one row each; duplicate strings give duplicate
                // rows.
                model.benefits.forEach { benefit ->
                    BenefitRow(text = benefit)
                }
            }
        }
        // This notice always appears on this step, whatever the benefits and points. Its icon has
        // a null description, so only the text is read aloud.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    refundDecisionSecondaryColor(),
                    CozeRefundDecisionMetrics.noticeShape,
                )
                .padding(spacing.app(12))
                .testTag("upgrade-refund-remaining-notice"),
            horizontalArrangement = Arrangement.spacedBy(spacing.app(4)),
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                imageVector = CozeIcons.info,
                contentDescription = null,
                tint = SettingsMutedText,
                modifier = Modifier.size(spacing.app(14)),
            )
            // weight(1f) gives the text the row width left after the icon, so long copy wraps
            // instead of pushing the icon out of the row.
            Text(
                text = model.copy.remainingDescriptionTemplate.formatDecisionCopy(model),
                style = typography.xs12,
                color = SettingsMutedText,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Body for the RefundConfirm step: a description filled from the model, then a card of four
 * label/value rows. The plan row is the only one whose value comes from the model, namely
 * originPlanName. The other three values are fixed copy strings.
 */
@Composable
private fun RefundConfirmationContent(model: UpgradeRefundDecisionDialogModel) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.app(16)),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = model.copy.refundConfirmDescriptionTemplate.formatDecisionCopy(model),
            modifier = Modifier.fillMaxWidth(),
            style = typography.xs12,
            color = SettingsSecondaryText,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    refundDecisionCardColor(),
                    CozeRefundDecisionMetrics.detailCardShape,
                )
                .padding(spacing.app(12))
                .testTag("upgrade-refund-details"),
            verticalArrangement = Arrangement.spacedBy(spacing.app(12)),
            horizontalAlignment = Alignment.Start,
        ) {
            RefundInfoRow(model.copy.refundPlanLabel, model.originPlanName)
            RefundInfoRow(
                model.copy.refundCalculationBasisLabel,
                model.copy.refundCalculationValue,
            )
            RefundInfoRow(model.copy.refundMethodLabel, model.copy.refundMethodValue)
            RefundInfoRow(model.copy.refundArrivalLabel, model.copy.refundArrivalValue)
        }
    }
}

/**
 * Body for the Retained step: a summary and a description, both filled from the model, in a single
 * card. This step has no separate description above the card.
 */
@Composable
private fun RetainedContent(model: UpgradeRefundDecisionDialogModel) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                refundDecisionCardColor(),
                CozeRefundDecisionMetrics.detailCardShape,
            )
            .padding(spacing.app(12))
            .testTag("upgrade-refund-retained-details"),
        verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = model.copy.retainedSummaryTemplate.formatDecisionCopy(model),
            style = typography.sm14,
            color = SettingsPrimaryText,
        )
        Text(
            text = model.copy.retainedDescriptionTemplate.formatDecisionCopy(model),
            style = typography.xs12,
            color = SettingsMutedText,
        )
    }
}

/**
 * Action area: an optional error line, the buttons for the current step, then a submitting line
 * while a request runs.
 */
@Composable
private fun UpgradeRefundDecisionActions(
    model: UpgradeRefundDecisionDialogModel,
    onAction: (UpgradeRefundDecisionDialogIntent) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.app(20)),
        verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
        horizontalAlignment = Alignment.Start,
    ) {
        // The error is shown only when it is non-null and not blank; null, "" or "  " render
        // nothing. An assertive live region makes it announced at once when it appears or changes.
        model.errorMessage?.takeIf { it.isNotBlank() }?.let { error ->
            Text(
                text = error,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("upgrade-refund-error")
                    .semantics {
                        liveRegion = LiveRegionMode.Assertive
                    },
                color = SettingsDangerText,
                style = CozeTokens.Typography.xs12,
                textAlign = TextAlign.Center,
            )
        }
        // Retain is the primary button on both of the first two steps. Only the primary button
        // shows loading, and every button is disabled while submitting, so no second intent can go
        // out during a request. Only the UpgradeSuccess Retain button carries the recommended
        // badge.
        when (model.step) {
            UpgradeRefundDecisionDialogStep.UpgradeSuccess -> {
                RefundDecisionButton(
                    text = model.copy.retainRemainingBenefits,
                    intent = UpgradeRefundDecisionDialogIntent.Retain,
                    primary = true,
                    enabled = !model.submitting,
                    tag = "upgrade-refund-retain",
                    onIntent = onAction,
                    loading = model.submitting,
                    suffix = {
                        RecommendedBadge(text = model.copy.recommended)
                    },
                )
                RefundDecisionButton(
                    text = model.copy.requestRefund,
                    intent = UpgradeRefundDecisionDialogIntent.RequestRefund,
                    primary = false,
                    enabled = !model.submitting,
                    tag = "upgrade-refund-request",
                    onIntent = onAction,
                )
                // laterEntry is plain centered text with no click handler, so tapping it sends no
                // intent.
                Text(
                    text = model.copy.laterEntry,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("upgrade-refund-later-entry"),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    textAlign = TextAlign.Center,
                )
            }
            // On confirmation the refund button sends ConfirmRefund, while the first step sends
            // RequestRefund, which leads to this step.
            UpgradeRefundDecisionDialogStep.RefundConfirm -> {
                RefundDecisionButton(
                    text = model.copy.retainRemainingBenefits,
                    intent = UpgradeRefundDecisionDialogIntent.Retain,
                    primary = true,
                    enabled = !model.submitting,
                    tag = "upgrade-refund-retain",
                    onIntent = onAction,
                    loading = model.submitting,
                )
                RefundDecisionButton(
                    text = model.copy.confirmRefund,
                    intent = UpgradeRefundDecisionDialogIntent.ConfirmRefund,
                    primary = false,
                    enabled = !model.submitting,
                    tag = "upgrade-refund-confirm",
                    onIntent = onAction,
                )
            }
            // Retained has a single acknowledge button, and the dialog's close and dismiss paths
            // stay available apart from during a request.
            UpgradeRefundDecisionDialogStep.Retained -> {
                RefundDecisionButton(
                    text = model.copy.acknowledge,
                    intent = UpgradeRefundDecisionDialogIntent.AcknowledgeRetained,
                    primary = true,
                    enabled = !model.submitting,
                    tag = "upgrade-refund-acknowledge",
                    onIntent = onAction,
                    loading = model.submitting,
                )
            }
        }
        // A polite live region lets this notice wait for current speech, unlike the assertive
        // error above it.
        if (model.submitting) {
            Text(
                text = model.copy.submitting,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("upgrade-refund-submitting")
                    .semantics {
                        liveRegion = LiveRegionMode.Polite
                    },
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.xs12,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shared full-width large button that sends one fixed intent. primary picks the Primary variant;
 * otherwise the button is Outline.
 */
@Composable
private fun RefundDecisionButton(
    text: String,
    intent: UpgradeRefundDecisionDialogIntent,
    primary: Boolean,
    enabled: Boolean,
    tag: String,
    onIntent: (UpgradeRefundDecisionDialogIntent) -> Unit,
    loading: Boolean = false,
    suffix: (@Composable () -> Unit)? = null,
) {
    val spacing = CozeTokens.Spacing
    CozeButton(
        variant = if (primary) ButtonVariant.Primary else ButtonVariant.Outline,
        size = ButtonSize.Large,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag)
            .semantics(mergeDescendants = false) {
                role = Role.Button
                contentDescription = text
            },
        loading = loading,
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = spacing.app(12)),
        onClick = remember(onIntent, intent) { { onIntent(intent) } },
    ) {
        CozeButtonText(text = text)
        // The 8-unit gap is added only when a suffix exists, so buttons without a badge end right
        // after their text.
        suffix?.let {
            Spacer(Modifier.width(spacing.app(8)))
            it()
        }
    }
}

/**
 * Header: a close button overlaid at the top-end corner, above a centered circular step icon and
 * the title.
 */
@Composable
private fun UpgradeRefundDecisionHeader(
    step: UpgradeRefundDecisionDialogStep,
    title: String,
    closeLabel: String,
    submitting: Boolean,
    onClose: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    val metrics = CozeRefundDecisionMetrics
    Box(modifier = Modifier.fillMaxWidth()) {
        // The offset moves the close button 11 units right and 11 units up, past the header's
        // top-end corner. The button is disabled while submitting, and that is what keeps the
        // parent's unguarded Close intent from firing mid-request.
        CozeButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = spacing.app(11), y = -(spacing.app(11)))
                .size(metrics.closeButtonSize)
                .testTag("upgrade-refund-close"),
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Tiny,
            shape = CircleShape,
            enabled = !submitting,
            content = {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = closeLabel,
                    tint = Color.White,
                    modifier = Modifier.size(spacing.app(18)),
                )
            },
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.app(10)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon sits in a fixed-size circular container whose size comes from the metrics
            // object, so every step's glyph is framed the same way.
            Box(
                modifier = Modifier
                    .size(metrics.headerIconContainerSize)
                    .background(CozeTheme.colorScheme.alphaBlack95, CircleShape)
                    .testTag("upgrade-refund-header-icon"),
                contentAlignment = Alignment.Center,
            ) {
                // The glyph is decorative, with a null description; the title below carries the
                // meaning for screen readers.
                Icon(
                    imageVector = step.headerIcon(),
                    contentDescription = null,
                    tint = SettingsPrimaryText,
                    modifier = Modifier
                        .size(metrics.headerIconSize)
                        .testTag("upgrade-refund-header-glyph"),
                )
            }
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("upgrade-refund-title")
                    .semantics {
                        // Marking the title as a heading lets screen-reader heading navigation
                        // land on it directly.
                        heading()
                    },
                color = SettingsPrimaryText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.lg18Medium,
            )
        }
    }
}

/**
 * Small pill that sits after the Retain label on the first step. Its background follows the
 * dark-theme flag, and the badge node is described by its own text.
 */
@Composable
private fun RecommendedBadge(text: String) {
    val spacing = CozeTokens.Spacing
    val isDark = CozeTheme.isDark
    Box(
        modifier = Modifier
            .background(
                if (isDark) CozeTokens.Palette.Base.backgroundDark
                else CozeTokens.Palette.Base.background,
                CozeRefundDecisionMetrics.recommendedBadgeShape,
            )
            .padding(
                horizontal = spacing.app(8),
                vertical = spacing.app(2),
            )
            .testTag("upgrade-refund-recommended")
            .semantics(mergeDescendants = false) {
                contentDescription = text
            },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = CozeTokens.Typography.cssPx(10, 14),
            fontWeight = FontWeight.Normal,
            color = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * One benefit line: a decorative check icon, then text that takes the remaining width and wraps
 * under its own column, not under the icon.
 */
@Composable
private fun BenefitRow(text: String) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
    ) {
        Icon(
            imageVector = CozeIcons.check,
            contentDescription = null,
            tint = SettingsSecondaryText,
            modifier = Modifier.size(spacing.app(16)),
        )
        Text(
            text = text,
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.xs12,
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Label/value line for the refund details card. Merging descendants makes the label and value one
 * accessibility node, so they are read together as a pair.
 */
@Composable
private fun RefundInfoRow(
    label: String,
    value: String,
) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(spacing.app(12)),
    ) {
        Text(
            text = label,
            style = typography.xs12,
            color = SettingsMutedText,
        )
        // The weighted spacer pushes the value to the trailing edge, whatever the label's length.
        Spacer(modifier = Modifier.weight(1f))
        // The value has a fixed width of 124 units and is end-aligned. Long values wrap inside
        // that column, and a long label may press against it.
        Text(
            text = value,
            style = typography.xs12,
            color = SettingsPrimaryText,
            textAlign = TextAlign.End,
            modifier = Modifier.width(spacing.app(124)),
        )
    }
}

/**
 * Chooses the header glyph for each step. The when has no else branch, so adding a step fails to
 * compile until it is given an icon here.
 */
private fun UpgradeRefundDecisionDialogStep.headerIcon(): ImageVector =
    when (this) {
        UpgradeRefundDecisionDialogStep.UpgradeSuccess -> CozeIcons.circleCheckBig
        UpgradeRefundDecisionDialogStep.RefundConfirm -> UpgradeRefundDatabaseBackupIcon
        UpgradeRefundDecisionDialogStep.Retained -> CozeIcons.save
    }

/**
 * Card fill for the benefits, refund details and retained cards; it reads the theme's dark flag on
 * each composition, so it follows theme changes.
 */
@Composable
private fun refundDecisionCardColor(): Color {
    val isDark = CozeTheme.isDark
    return if (isDark) CozeTokens.Palette.Base.cardDark else CozeTokens.Palette.Base.card
}

/**
 * Fill for the remaining-benefits notice on the first step, chosen by the dark-theme flag in the
 * same way as the card colour.
 */
@Composable
private fun refundDecisionSecondaryColor(): Color {
    val isDark = CozeTheme.isDark
    return if (isDark) CozeTokens.Palette.Base.secondaryDark else CozeTokens.Palette.Base.secondary
}
