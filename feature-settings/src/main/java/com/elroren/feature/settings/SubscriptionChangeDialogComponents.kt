/*
 * Provides the shared Compose building blocks for subscription change dialogs: a circled-icon
 * header, a two-button row, a lost-benefit card, a scrollable bullet list and a full-width
 * acknowledge button. It also holds plain helpers that produce the text and colors these pieces
 * use. subscriptionLostBenefitSummary turns a plan and a benefit list into a
 * SubscriptionLostBenefitSummary, and SubscriptionLostBenefitCard lays that out as bullet rows.
 * The card and the notification list both draw their rows through the private
 * SubscriptionNotificationItem overloads, so the bullets look the same in both.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val FrozenRestoreAgreementAnnotationTag = "frozen_restore_agreement"
/**
 * Caps how many lost benefits subscriptionLostBenefitSummary keeps, so with six lost benefits only
 * the first four reach the card.
 */
private const val MaximumLostBenefitCount = 4
@Composable
fun SubscriptionDialogHeader(
    icon: @Composable () -> Unit,
    title: String,
    subtitle: String? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's icon is centered in a fixed 60-unit circle, so the header keeps the same
        // height whatever icon is passed.
        Box(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(60))
                .background(
                    color = CozeTheme.colorScheme.alphaBlack95,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) { icon() }
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = SettingsPrimaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.lg18Medium,
        )
        // The subtitle is drawn only when it is non-null; an empty string still adds a Text and
        // its 10-unit spacing. It uses a fixed 30sp bold size instead of a typography token.
        subtitle?.let { Text(
            text = it,
            color = SettingsPrimaryText,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 36.sp,
        ) }
    }
}

/**
 * Lays the secondary button at the start and the primary at the end. Both have weight 1f, so each
 * gets half the row whatever the label lengths. Shape, enabled and loading are passed straight to
 * each CozeButton.
 */
@Composable
fun SubscriptionDialogButtons(
    primaryText: String,
    secondaryText: String,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape? = null,
    primaryEnabled: Boolean = true,
    secondaryEnabled: Boolean = true,
    primaryLoading: Boolean = false,
    secondaryLoading: Boolean = false,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.app(20)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.Top,
    ) {
        CozeButton(
            modifier = Modifier.weight(1f),
            onClick = onSecondary,
            enabled = secondaryEnabled,
            loading = secondaryLoading,
            shape = shape,
            variant = ButtonVariant.Secondary,
            size = ButtonSize.Large,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(24)),
        ) { CozeButtonText(text = secondaryText) }
        CozeButton(
            modifier = Modifier.weight(1f),
            onClick = onPrimary,
            enabled = primaryEnabled,
            loading = primaryLoading,
            shape = shape,
            variant = ButtonVariant.Primary,
            size = ButtonSize.Large,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(24)),
        ) { CozeButtonText(text = primaryText) }
    }
}

/**
 * Builds a rounded card with the diamond-icon subtitle row, then two bullet rows: the monthly
 * points line, and the plan title followed by the benefit lines. An empty benefits list still
 * shows the title with nothing under it.
 */
@Composable
fun SubscriptionLostBenefitCard(
    summary: SubscriptionLostBenefitSummary,
    subtitle: String = "降配后您将失去以下高阶权益",
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(subscriptionDialogCardColor(), RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .padding(horizontal = CozeTokens.Spacing.app(6), vertical = CozeTokens.Spacing.app(12)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            CozeCreditDiamondIcon(modifier = Modifier.size(CozeTokens.Spacing.app(16)))
            Text(
                text = subtitle,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = CozeTokens.Weight.medium,
                    lineHeight = 19.sp,
                ),
            )
        }
        // Uses the String overload, while the next row uses the slot overload so it can stack a
        // title and several lines under one bullet.
        SubscriptionNotificationItem(summary.monthlyPoints)
        SubscriptionNotificationItem {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = summary.planBenefitsTitle,
                    color = SettingsSecondaryText,
                    style = CozeTokens.Typography.sm14.copy(lineHeight = 19.sp),
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Benefits are drawn exactly as given; the cap and the trailing suffix are
                    // already applied by subscriptionLostBenefitSummary.
                    summary.benefits.forEach { benefit ->
                        Text(
                            text = benefit,
                            modifier = Modifier.fillMaxWidth(),
                            color = SettingsSecondaryText,
                            style = CozeTokens.Typography.sm14.copy(lineHeight = 19.sp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SubscriptionNotificationList(
    notifications: List<String>,
    modifier: Modifier = Modifier,
    backgroundColor: Color = subscriptionDialogCardColor(),
) {
    // Returning early means an empty list draws no background card at all.
    if (notifications.isEmpty()) return
    // padding comes before heightIn, so the 240-unit cap applies to the content inside the
    // padding. heightIn also comes before verticalScroll, which gives the scroll a bounded
    // viewport, so long lists scroll inside the card instead of growing it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(CozeTokens.Spacing.app(8)))
            .padding(horizontal = CozeTokens.Spacing.app(6), vertical = CozeTokens.Spacing.app(10))
            .heightIn(max = CozeTokens.Spacing.app(240))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        notifications.forEach { text -> SubscriptionNotificationItem(text) }
    }
}

@Composable
private fun SubscriptionNotificationItem(text: String) {
    // Wraps the plain text in the shared bullet row so single-line items match the card's rows.
    SubscriptionNotificationItem {
        Text(
            text = text,
            color = SettingsSecondaryText,
            style = CozeTokens.Typography.sm14.copy(lineHeight = 19.sp),
        )
    }
}

@Composable
private fun SubscriptionNotificationItem(content: @Composable ColumnScope.() -> Unit) {
    // Top alignment keeps the bullet next to the first line of multi-line content. The content
    // column takes weight 1f, so text wraps within the space left after the 16-unit bullet slot.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.Top,
    ) {
        // Bullet dot centered in a fixed-size slot
        Box(
            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
            contentAlignment = Alignment.Center,
        ) {
            // The 4-unit dot uses the secondary text color at 20% alpha, centered in its 16-unit
            // slot.
            Box(
                modifier = Modifier
                    .size(CozeTokens.Spacing.app(4))
                    .background(
                        SettingsSecondaryText.copy(alpha = 0.2f),
                        CircleShape,
                    ),
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )
    }
}

@Composable
fun SubscriptionAcknowledgeButton(text: String, onClick: () -> Unit) {
    // A single full-width primary button with no enabled or loading control, for dialogs that only
    // need acknowledgment.
    CozeButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.app(20)),
        onClick = onClick,
        variant = ButtonVariant.Primary,
        size = ButtonSize.Large,
    ) { CozeButtonText(text = text) }
}

/**
 * Picks the dark or light card color from the theme's dark flag. It is also the default background
 * of SubscriptionNotificationList.
 */
@Composable
fun subscriptionDialogCardColor(): Color =
    if (CozeTheme.isDark) CozeTokens.Palette.Base.cardDark else CozeTokens.Palette.Base.card

/**
 * Returns the same alphaBlack95 color that the header uses for its icon circle.
 */
@Composable
fun frozenCreditRestoreNotificationCardColor(): Color =
    CozeTheme.colorScheme.alphaBlack95

// Keeps at most MaximumLostBenefitCount benefits and marks the last one shown with a trailing suffix.
fun subscriptionLostBenefitSummary(
    currentPlan: SubscriptionPlanOption?,
    lostBenefits: List<String>,
): SubscriptionLostBenefitSummary? {
    // With no current plan there is no summary, and the function returns null.
    currentPlan ?: return null
    // The suffix goes on the last kept item, even if no benefits were dropped. For three benefits,
    // min(3,4)-1 = 2, so the third gets it. For six, only four are kept and min(6,4)-1 = 3 marks
    // the fourth. An empty list gives an empty result with no suffix.
    val visibleBenefits = lostBenefits.take(MaximumLostBenefitCount).mapIndexed { index, benefit ->
        if (index == minOf(lostBenefits.size, MaximumLostBenefitCount) - 1) "${benefit}等权益" else benefit
    }
    // A blank packageAmount falls back to "0" and a blank plan name falls back to a fixed word, so
    // the lines never show a gap.
    return SubscriptionLostBenefitSummary(
        monthlyPoints = "每个月套餐内的 ${currentPlan.packageAmount.ifBlank { "0" }} 积分",
        planBenefitsTitle = "${currentPlan.name.ifBlank { "套餐" }}可享受的：",
        benefits = visibleBenefits,
    )
}

/**
 * Splits non-negative cents into yuan and two-digit fen by integer division and remainder. For
 * example, 12345 gives ¥123.45 and 5 gives ¥0.05, because padStart turns "5" into "05".
 */
fun subscriptionDialogPriceText(cents: Long): String =
    "¥${cents / 100}.${(cents % 100).toString().padStart(2, '0')}"

/**
 * This when has no else branch, so it compiles only while it covers every action. Any new
 * SubscriptionChangeAction value must get its own title here.
 */
fun subscriptionChangeConfirmButtonTitle(action: SubscriptionChangeAction): String = when (action) {
    SubscriptionChangeAction.New -> "确认购买"
    SubscriptionChangeAction.Upgrade -> "确认升级"
    SubscriptionChangeAction.Downgrade -> "立即降配"
    SubscriptionChangeAction.Modify -> "立即变更"
}
