/*
 * Renders the points balance card: a title, the formatted total balance, an optional refund help
 * icon, an optional top-up button, a row of per-source subtotals and a tier coin image in the
 * top-end corner. PointsV35Overview reads PointsV35UiState and PointsV35TopUpState. It passes the
 * account to pointsV35BalanceOverviewSources to choose which balance sources feed the subtotal
 * row. It passes the level to the coin helpers to pick an image and a shadow color. A local flag,
 * set by the help icon and cleared by the dialog's dismiss callback, controls the refund
 * explanation dialog.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35BalanceSource
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.subscription_coin_advance
import torletor.features_settings.generated.resources.subscription_coin_basic
import torletor.features_settings.generated.resources.subscription_coin_plus
import torletor.features_settings.generated.resources.subscription_coin_pro
import torletor.features_settings.generated.resources.subscription_coin_ultra
import org.jetbrains.compose.resources.DrawableResource

/**
 * Fill color of the top-up button, drawn with a rounded shape behind its label.
 */
val PointsV35TopUpBackground = Color.Black

val PointsV35TopUpContent = Color.White

val PointsV35BalanceValueFontSize = 16.sp
val PointsV35BalanceValueLineHeight = 16.sp
/**
 * A negative letter spacing tightens the big balance figure; it pairs with the size and line
 * height above.
 */
val PointsV35BalanceValueLetterSpacing = (-0.32).sp

/**
 * Picks the dark-theme variant of the same alpha token so the title keeps its contrast when the
 * theme switches.
 */
internal fun pointsV35BalanceLabelColor(dark: Boolean): Color =
    if (dark) CozeTokens.Palette.Alpha.black70Dark else CozeTokens.Palette.Alpha.black70

/**
 * The level defaults to the account's user level, so callers only pass it to show a different
 * coin.
 */
@Composable
internal fun PointsV35Overview(
    state: PointsV35UiState,
    topUpState: PointsV35TopUpState,
    level: Int = state.account.userLevel,
    onTopUp: (PointsV35TopUpAction) -> Unit,
) {
    // Works out whether the top-up button is shown, its label, and the action handed to onTopUp on
    // click.
    val topUp = pointsV35TopUpPresentation(state.account, topUpState)
    // Only the first RuntimeRefund item counts. It is kept only when its total parses to a number
    // above zero; an unparseable or zero total yields null, which hides both the help icon and the
    // dialog.
    val refundBalance = state.balance?.items?.firstOrNull {
        it.source == PointsV35BalanceSource.RuntimeRefund
    }?.takeIf { (it.total.toDoubleOrNull() ?: 0.0) > 0.0 }
    // Keyed on refundBalance, so the dialog-open flag goes back to false whenever the refund item
    // changes or disappears.
    var showRefundExplanation by remember(refundBalance) { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-balance")
            .padding(
                horizontal = CozeTokens.Spacing.app(20),
                vertical = CozeTokens.Spacing.app(24),
            ),
    ) {
        // Drawn first inside the Box, so the column below paints over it.
        PointsV35OverviewCoin(
            level = level,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(
                    x = -CozeTokens.Spacing.app(15),
                    y = -CozeTokens.Spacing.app(24),
                ),
        )
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = CozeTokens.Spacing.app(88)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
            ) {
                Text(
                    text = state.account.balanceTitle(),
                    color = pointsV35BalanceLabelColor(CozeTheme.isDark),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.sp,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                    modifier = Modifier,
                ) {
                    Text(
                        text = state.balance?.totalRemain
                            ?.takeUnless { it.isBlank() }
                            ?.let { formatCommerceBalanceForDisplay(it) } ?: "0",
                        color = PointsPrimaryText,
                        fontSize = PointsV35BalanceValueFontSize,
                        lineHeight = PointsV35BalanceValueLineHeight,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = PointsV35BalanceValueLetterSpacing,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The icon has no content description of its own. Its label is set through
                    // semantics, and tapping it only opens the dialog declared after the Box.
                    refundBalance?.let {
                        Icon(
                            imageVector = CozeIcons.circleHelp,
                            contentDescription = null,
                            modifier = Modifier
                                .size(CozeTokens.Spacing.app(16))
                                .semantics { contentDescription = "查看退款积分说明" }
                                .cozeClickable { showRefundExplanation = true },
                            tint = PointsTertiaryText,
                        )
                    }
                    // When this is false the button is left out entirely, and the balance row
                    // holds only the figure and any help icon.
                    if (topUp.visible) {
                        Box(
                            modifier = Modifier
                                .height(CozeTokens.Spacing.app(32))
                                .background(
                                    color = PointsV35TopUpBackground,
                                    shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                                )
                                .cozeClickable { onTopUp(topUp.action) }
                                .padding(horizontal = CozeTokens.Spacing.app(16)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = topUp.label,
                                color = PointsV35TopUpContent,
                                maxLines = 1,
                                style = CozeTokens.Typography.sm14.copy(
                                    fontWeight = FontWeight.Medium,
                                ),
                            )
                        }
                    }
                }
            }
            PointsV35OverviewSources(
                state = state,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
            )
        }
    }

    // Shares the same refund item as the icon, so the dialog exists only while a positive refund
    // total exists; visible decides whether it is on screen.
    refundBalance?.let { balance ->
        val total = balance.total.toDoubleOrNull() ?: 0.0
        val remaining = balance.remaining.toDoubleOrNull() ?: 0.0
        PointsV35RefundExplanationDialog(
            visible = showRefundExplanation,
            total = formatDisplayBalance(total, trimTrailingZeros = true),
            used = formatDisplayBalance((total - remaining).coerceAtLeast(0.0), trimTrailingZeros = true),
            remaining = formatDisplayBalance(remaining, trimTrailingZeros = true),
            onDismiss = { showRefundExplanation = false },
        )
    }
}

@Composable
private fun PointsV35OverviewCoin(
    level: Int,
    modifier: Modifier,
) {
    val width = CozeTokens.Spacing.app(80)
    SubscriptionInclineCoinV35(
        resource = pointsV35CoinResource(level),
        width = subscriptionInclineCoinContentWidth(width),
        imageWidth = subscriptionInclineCoinImageWidth(width),
        height = width,
        color = pointsV35CoinShadowColor(level),
        alpha = if (level == 0) 0.6f else 0.5f,
        modifier = modifier,
    )
}

@Composable
private fun PointsV35OverviewSources(
    state: PointsV35UiState,
    modifier: Modifier = Modifier,
) {
    // Keeps only the items whose source belongs to the account's overview set. A null balance
    // gives an empty list, so every subtotal shows 0.
    val items = state.balance?.items.orEmpty().filter { item ->
        pointsV35BalanceOverviewSources(state.account).contains(item.source)
    }
    // Sources that share a group label are summed by remaining amount, and unparseable values
    // count as 0. For example, two items in one group with "3" and "4.5" give 7.5.
    val displaySources = items
        .groupBy { it.source.groupLabel() }
        .mapValues { (_, sourceItems) -> sourceItems.sumOf { it.remaining.toDoubleOrNull() ?: 0.0 } }

    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    ) {
        // Displayed title paired with the group label used as the lookup key.
        val labels = listOf("订阅积分" to "套餐积分", "增购积分" to "增购积分", "活动积分" to "活动积分")
        // All three entries are always drawn, even when a group has no items. A label missing from
        // displaySources shows 0.
        labels.forEachIndexed { index, (title, label) ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            ) {
                // The thin vertical divider goes before every entry except the first, so it
                // separates entries without leading the row.
                if (index > 0) {
                    Box(
                        modifier = Modifier
                            .size(
                                width = 1.dp,
                                height = CozeTokens.Spacing.app(12),
                            )
                            .background(PointsBorderColor),
                    )
                }
                Text(
                    text = "$title ${formatDisplayBalance(displaySources[label] ?: 0.0, trimTrailingZeros = true)}",
                    color = PointsTertiaryText,
                    maxLines = 1,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}

/**
 * A non-enterprise account is checked first, so isCozeTeam only matters for enterprise accounts.
 * Activity is included in all three sets.
 */
internal fun pointsV35BalanceOverviewSources(
    account: PointsV35AccountContext,
): Set<PointsV35BalanceSource> = when {
    !account.isEnterprise -> setOf(
        PointsV35BalanceSource.PersonalPlan,
        PointsV35BalanceSource.ResourcePointCharge,
        PointsV35BalanceSource.Activity,
    )
    account.isCozeTeam -> setOf(
        PointsV35BalanceSource.CozeTeamPlan,
        PointsV35BalanceSource.EnterpriseTopUpPoint,
        PointsV35BalanceSource.Activity,
    )
    else -> setOf(
        PointsV35BalanceSource.EnterprisePlan,
        PointsV35BalanceSource.EnterpriseTopUpPoint,
        PointsV35BalanceSource.Activity,
    )
}

/**
 * Levels 2200, 2300 and 2400 map to their images directly. The listed smaller levels map through
 * the inner when; for example, 125 maps to the plus image and 135 to the pro image. Any other
 * level, including 0, maps to the basic image.
 */
private fun pointsV35CoinResource(level: Int): DrawableResource = when (level) {
    2200 -> Res.drawable.subscription_coin_advance
    2300 -> Res.drawable.subscription_coin_pro
    2400 -> Res.drawable.subscription_coin_ultra
    112, 114, 116, 118, 125, 130, 135 -> when (level) {
        112, 125, 130 -> Res.drawable.subscription_coin_plus
        114 -> Res.drawable.subscription_coin_advance
        116, 135 -> Res.drawable.subscription_coin_pro
        118 -> Res.drawable.subscription_coin_ultra
        else -> Res.drawable.subscription_coin_basic
    }
    else -> Res.drawable.subscription_coin_basic
}

/**
 * Shadow tints follow the same level groups as the coin images. Any level not listed here, 0
 * included, falls to the last color.
 */
private fun pointsV35CoinShadowColor(level: Int): Color = when (level) {
    112, 125, 130 -> Color(0xFF284666)
    114, 116 -> Color(0xFF523770)
    118 -> Color(0xFF25265D)
    2200, 135 -> Color(0xFF523770)
    2300 -> Color(0xFF523770)
    2400 -> Color(0xFF25265D)
    else -> Color(0xFF717171)
}
