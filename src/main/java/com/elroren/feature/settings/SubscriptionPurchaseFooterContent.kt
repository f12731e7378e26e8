/*
 * Renders the subscription purchase footer as a horizontally scrolling row of plan cards, one per
 * entry in orderedTypes. invoke sizes the cards from the available width. RenderPlanCard then
 * derives, for each type, the seat count, SKU, campaign material, price and description from the
 * selected plan, and draws the card. A card reports exposure only while it is at least half inside
 * planSelectorViewportBounds, which the caller must populate; reportedPlanIdentities is mutated
 * here so each subscription id yields one show event. Clicking a card that has a SKU tracks a
 * click and passes the type to onSelectType.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.SubscriptionCurrent
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.ui.components.commerce.campaignMaterialColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.navigation.disableCozePageBackGesture
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds one composition's inputs and callbacks; reportedPlanIdentities is written here, and
 * planSelectorViewportBounds is only read, so both must outlive recomposition on the caller's
 * side.
 */
private class SubscriptionPurchaseFooterContent(
    private val orderedTypes: List<SubscriptionPlanType>,
    private val footerHorizontalPadding: Dp,
    private val selectedPlan: SubscriptionPlanOption?,
    private val selectedVersionTab: SubscriptionVersionTab,
    private val commercePlatform: SettingsCommercePlatform?,
    private val selectedBindSeatCount: Int?,
    private val current: SubscriptionCurrent?,
    private val planCardMaterials: List<PaywallPlanCardMaterial>,
    private val selectedType: SubscriptionPlanType?,
    private val reportedPlanIdentities: MutableSet<String>,
    private val onTrackPlan: (String, SubscriptionPlanType, Int?, String) -> Unit,
    private val onCampaignVisible: (PaywallCampaignReportable) -> Unit,
    private val onCampaignBadgeVisible: (PaywallPlanCardMaterial, SubscriptionPlanType) -> Unit,
    private val onSelectType: (SubscriptionPlanType) -> Unit,
    private val planSelectorViewportBounds: MutableState<Rect?>,
) {
    @Composable
    operator fun invoke(constraints: BoxWithConstraintsScope) {
        // All spacing goes through CozeTokens.Spacing.app, so the dp figures in the examples below
        // assume a scale of 1.
        val cardGap = CozeTokens.Spacing.app(10)
        val itemGap = if (orderedTypes.size == 2) cardGap else CozeTokens.Spacing.app(4)
        // The two-column width uses itemGap, while the Row always spaces cards by cardGap. With
        // maxWidth 360dp, 16dp padding and two types, each card is (360 - 32 - 10) / 2 = 159dp.
        // With three or more types it is (360 - 32 - 4) / 2 = 162dp, so two cards plus their 10dp
        // gap take 334dp of the 328dp padded width.
        val cardWidth = (constraints.maxWidth - footerHorizontalPadding * 2 - itemGap) / 2
        // IntrinsicSize.Min height, together with each card's fillMaxHeight, stretches every card
        // to the tallest card's height; horizontalScroll lets cards beyond the width be reached.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .disableCozePageBackGesture()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = footerHorizontalPadding)
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(cardGap),
            verticalAlignment = Alignment.Top,
        ) {
            // The index decides sizing and badge spacing: the first two cards are fixed width and
            // later ones size to their content.
            orderedTypes.forEachIndexed { index, type ->
                RenderPlanCard(
                    type = type,
                    index = index,
                    cardWidth = cardWidth,
                )
            }
        }
    }

    @Composable
    private fun RenderPlanCard(
        type: SubscriptionPlanType,
        index: Int,
        cardWidth: Dp,
    ) {
        // Without a selected plan each card returns before drawing, so the row is empty.
        val plan = selectedPlan ?: return
        // The seat count is resolved per type from the tab, platform, user-selected count and
        // current subscription's count, and feeds both the SKU lookup and tracking.
        val bindSeatCount = subscriptionBindSeatCountForPlanType(
            plan,
            type,
            selectedVersionTab,
            commercePlatform,
            selectedBindSeatCount,
            current?.bindSeatCount,
        )
        // A null SKU marks the type as not purchasable; the card still draws but its click is
        // disabled.
        val sku = resolveSubscriptionSkuForPlatform(
            plan,
            type,
            bindSeatCount,
            selectedVersionTab,
            commercePlatform,
        )
        // The campaign material is matched by the SKU's goodsId, so a missing SKU passes a null
        // id.
        val material = matchingPaywallPlanCardMaterial(planCardMaterials, sku?.goodsId)
        val selected = type == selectedType
        val purchasable = sku != null
        val price = subscriptionPurchaseCardPrice(plan, type, sku)
        // The border width is also added to every inner padding and to the badge offset, so
        // content clears the thicker selected border.
        val selectedBorderWidth = CozeTokens.Spacing.app(if (selected) 1.5f else 1f)
        // 各档位的计费周期说明，单次购买没有。
        val periodText = when (type) {
            SubscriptionPlanType.Annual -> {
                // The SKU's per-month price wins over the plan's annual per-month price; blank
                // strings count as missing.
                val perMonthPrice = sku?.perMonthPrice?.takeIf { it.isNotBlank() }
                    ?: plan.annualPerMonthPrice?.takeIf { it.isNotBlank() }
                // For example, a per-month price of "30" gives "折合 ¥30/月，按年计费"; if neither source
                // has one, the text is just "/年".
                perMonthPrice?.takeIf { it.isNotBlank() }?.let { "折合 ¥$it/月，按年计费" } ?: "/年"
            }
            // A missing or blank next-period price is shown as "*".
            SubscriptionPlanType.Monthly -> "次月 ¥${sku?.nextPeriodPrice?.takeIf { it.isNotBlank() } ?: "*"}/月"
            SubscriptionPlanType.Single -> null
        }
        // The result may be null, in which case no description line is drawn.
        val description = subscriptionPurchaseCardDescription(
            periodText,
            selectedVersionTab,
            commercePlatform,
            sku?.bindSeatCount,
            material?.priceText,
        )
        // Later cards get a wider end gap (16 vs 8) before the badge; this same value drives the
        // badge offset.
        val badgeEndGap = CozeTokens.Spacing.app(if (index < 2) 8 else 16)
        val shape = RoundedCornerShape(CozeTokens.Spacing.app(12))
        Box(
            modifier = Modifier
                .then(if (material != null) Modifier.testTag("paywall-plan-card-campaign") else Modifier)
                .then(
                    if (index < 2) Modifier.width(cardWidth)
                    else Modifier
                        // 第 3 张起每张卡按自身内容定宽，并限制在 128dp 与 cardWidth 之间。
                        .width(IntrinsicSize.Max)
                        .widthIn(min = 128.dp, max = cardWidth),
                )
                // 填满行高，并保证基础高度下限。
                .fillMaxHeight()
                .heightIn(min = CozeTokens.Spacing.app(108))
                .clip(shape)
                .background(SettingsCardBackground)
                .border(
                    BorderStroke(
                        width = selectedBorderWidth,
                        color = if (selected) SettingsPrimaryText else CozeTheme.colorScheme.border3,
                    ),
                    shape = shape,
                )
                // 卡片在视口内的可见面积不少于一半时上报曝光。
                .onGloballyPositioned { coordinates ->
                    val position = coordinates.positionInWindow()
                    // Window coordinates are used so the bounds can be compared with the viewport
                    // rectangle, which is read in the same space.
                    val visibleBounds = Rect(
                        left = position.x,
                        top = position.y,
                        right = position.x + coordinates.size.width,
                        bottom = position.y + coordinates.size.height,
                    )
                    // Until the caller stores viewport bounds, no show or campaign event fires.
                    val viewportBounds = planSelectorViewportBounds.value
                    if (
                        viewportBounds != null &&
                        isPaywallCampaignAtLeastHalfVisible(
                            visibleBounds.left,
                            visibleBounds.top,
                            visibleBounds.right,
                            visibleBounds.bottom,
                            viewportBounds.left,
                            viewportBounds.top,
                            viewportBounds.right,
                            viewportBounds.bottom,
                        )
                    ) {
                        // show 上报按 subscriptionId 去重。
                        val showKey = subscriptionTrackingSubscriptionId(
                            type,
                            plan,
                            selectedVersionTab,
                            bindSeatCount,
                        )
                        // This callback runs on every layout pass, including each scroll step, so
                        // the set is what limits show events. add returns false for a key already
                        // reported, and a blank key is never reported.
                        if (showKey.isNotBlank() && reportedPlanIdentities.add(showKey)) {
                            // The plan name is passed as the last tracking argument for both show
                            // and click events.
                            onTrackPlan("show", type, bindSeatCount, plan.name)
                        }
                        // 营销素材曝光。
                        material?.let { resolved ->
                            onCampaignVisible(resolved)
                            // Unlike show events, these campaign callbacks are not deduplicated
                            // here and fire on every positioning pass while the card is at least
                            // half visible.
                            onCampaignBadgeVisible(resolved, type)
                        }
                    }
                }
                .cozeClickable(enabled = purchasable) {
                    // The click is tracked before selection is handed to the caller.
                    onTrackPlan("click", type, bindSeatCount, plan.name)
                    onSelectType(type)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // The inner box carries the per-index test tag and the padding that the badge offset
            // reverses.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(PaywallPlanCardTestTags.card(index))
                    .padding(
                        start = CozeTokens.Spacing.app(16) + selectedBorderWidth,
                        top = CozeTokens.Spacing.app(16) + selectedBorderWidth,
                        end = badgeEndGap + selectedBorderWidth,
                        bottom = CozeTokens.Spacing.app(16) + selectedBorderWidth,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The type's own label is the card title.
                    Text(
                        text = type.label,
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.Medium),
                    )
                    // 价格与折扣标签同行。
                    Row(
                        modifier = Modifier.padding(top = CozeTokens.Spacing.app(10)),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A blank price is rendered as "¥ --" rather than an empty amount.
                        Text(
                            modifier = Modifier.height(CozeTokens.Spacing.app(24)),
                            text = "¥ ${price.ifBlank { "--" }}",
                            color = SettingsPrimaryText,
                            maxLines = 1,
                            style = CozeTokens.Typography.xl24.copy(
                                fontWeight = FontWeight.Bold,
                                letterSpacing = (-0.5f * CozeTokens.Spacing.appScale).sp,
                                lineHeight = 24.sp,
                            ),
                        )
                        // The discount pill appears only when the SKU has non-blank discount text;
                        // its colour depends on the plan level.
                        sku?.discountText
                            ?.takeIf { it.isNotBlank() }
                            ?.let { discount ->
                                Surface(
                                    modifier = Modifier.height(CozeTokens.Spacing.app(18)),
                                    shape = CircleShape,
                                    color = subscriptionDiscountBackground(plan.level),
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .padding(horizontal = CozeTokens.Spacing.app(6)),
                                        contentAlignment = Alignment.CenterStart,
                                    ) {
                                        // A single line keeps the pill within its fixed 18dp
                                        // height.
                                        Text(
                                            text = discount,
                                            color = CozeTheme.colorScheme.white,
                                            maxLines = 1,
                                            style = settingsTypography().fontSize10LineHeight14,
                                        )
                                    }
                                }
                            }
                    }
                    description?.let {
                        // 描述色优先使用素材色，解析失败回退到主题色。
                        val descriptionColor = campaignMaterialColor(material?.priceColor) ?: SettingsTertiaryText
                        Text(
                            modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                            text = it,
                            color = descriptionColor,
                            maxLines = 2,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
                // 推荐徽章贴在卡片右上角，偏移抵消内边距。
                val showRecommendBadge = material?.recommendBadgeTitle != null || sku?.recommended == true
                if (showRecommendBadge) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(
                                x = badgeEndGap + selectedBorderWidth,
                                y = -(CozeTokens.Spacing.app(16) + selectedBorderWidth),
                            ),
                        shape = RoundedCornerShape(bottomStart = CozeTokens.Spacing.app(10)),
                        color = campaignMaterialColor(material?.recommendBadgeBackgroundColor)
                            ?: SettingsPrimaryText,
                    ) {
                        // Start padding is smaller than end padding; only the badge's bottom-start
                        // corner is rounded.
                        Text(
                            modifier = Modifier.padding(
                                start = CozeTokens.Spacing.app(2),
                                end = CozeTokens.Spacing.app(6),
                                top = CozeTokens.Spacing.app(3),
                                bottom = CozeTokens.Spacing.app(2),
                            ),
                            text = material?.recommendBadgeTitle ?: "推荐",
                            color = SettingsCardBackground,
                            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
            }
        }
    }
}
