/*
 * Renders a storage-expansion purchase panel with two parts: a scrollable body and a footer below
 * it. The body holds the current-capacity summary, a year/month period switch and a three-column
 * grid of capacity SKUs; the footer holds the purchase button, the agreement checkbox and the
 * expiry note. Every piece of state comes in as a parameter and every interaction goes out through
 * a callback, so the caller owns the period, the selected SKU, the agreement flag and the
 * purchasing flag. preferredStorageExpansionSku and isAvailable choose which SKU to preselect and
 * whether the selection can be bought. formatStorageBytesCompact turns the quota byte counts into
 * short size labels.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.DriveCommerceText
import com.elroren.domain.commerce.StorageExpansionPeriod
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.file.DriveQuota
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.round

/**
 * Stacks the body and the footer in one column. periodSkus is drawn exactly as given, with no
 * filtering by period here. A card is highlighted when its goodsId equals the goodsId of sku, so a
 * null sku highlights no card. The footer's availability flag is worked out here from the user's
 * current subscription level.
 */
@Composable
internal fun StorageExpansionContent(
    data: StorageExpansionPanelData,
    text: DriveCommerceText,
    period: StorageExpansionPeriod,
    periodSkus: List<StorageExpansionSku>,
    sku: StorageExpansionSku?,
    hasSubscription: Boolean,
    isPurchaseEnabled: Boolean,
    purchasing: Boolean,
    isAgreed: Boolean,
    onPeriodChange: (StorageExpansionPeriod) -> Unit,
    onSelectSku: (StorageExpansionSku) -> Unit,
    onAgreementChange: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onPurchase: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The unweighted footer is measured first, so this weighted body gets only the height that
        // is left. With fill = false the body can stay shorter than that height when its content
        // is small, and it scrolls when its content is taller. Padding comes after verticalScroll,
        // so the side insets belong to the scrolled content.
        Column(
            modifier = Modifier
                .weight(weight = 1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.app(16)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(20)),
            horizontalAlignment = Alignment.Start,
        ) {
            StorageExpansionCapacitySummary(data = data)
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(28)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = text.selectCapacity,
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    // The 4dp gap sits inside the condition, so when the discount tag is hidden no
                    // stray space is left before the weighted spacer.
                    if (data.product.hasLimitedDiscount) {
                        Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(4)))
                        StorageExpansionLimitedDiscountTag(text = text.limitedDiscount)
                    }
                    // This weighted spacer takes all the leftover row width, which pushes the
                    // period tabs to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    StorageExpansionPeriodTabs(
                        period = period,
                        yearLabel = text.purchaseYearly,
                        monthLabel = text.purchaseMonthly,
                        onPeriodChange = onPeriodChange,
                    )
                }
                // When the period has no SKUs, a centred placeholder replaces the grid. The footer
                // is still drawn, using whatever sku the caller passed.
                if (periodSkus.isEmpty()) {
                    Text(
                        text = text.noCapacityOptions,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = CozeTokens.Spacing.app(24)),
                        color = CozeTheme.colorScheme.text3,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.sm14,
                    )
                } else {
                    // The grid has its own scroll inside the outer scroll. The 256dp cap gives it
                    // a bounded height, because a nested vertical scroll cannot be measured with
                    // unbounded height constraints.
                    Column(
                        modifier = Modifier
                            .heightIn(max = STORAGE_EXPANSION_SKU_GRID_MAX_HEIGHT)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // chunked splits the list into rows of at most three. For example, 7 SKUs
                        // give rows of 3, 3 and 1, and the last row is then padded with two
                        // weighted spacers.
                        periodSkus.chunked(STORAGE_EXPANSION_SKU_COLUMNS).forEach { rowOptions ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                rowOptions.forEach { option ->
                                    StorageExpansionSkuCard(
                                        sku = option,
                                        recommendedText = text.recommended,
                                        isSelected = option.goodsId == sku?.goodsId,
                                        onClick = { onSelectSku(option) },
                                        modifier = Modifier.weight(1f),
                                    )
                                }
                                // Pad an incomplete last row so the cards keep the same width
                                repeat(STORAGE_EXPANSION_SKU_COLUMNS - rowOptions.size) {
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                }
            }
        }
        // isSkuAvailable is false both when no SKU is selected and when the selected SKU's level
        // list excludes data.subscription.currentLevel.
        StorageExpansionFooter(
            sku = sku,
            text = text,
            detail = data.subscription,
            isSkuAvailable = sku?.isAvailable(data.subscription.currentLevel) == true,
            hasSubscription = hasSubscription,
            isPurchaseEnabled = isPurchaseEnabled,
            purchasing = purchasing,
            isAgreed = isAgreed,
            onAgreementChange = onAgreementChange,
            onOpenAgreement = onOpenAgreement,
            onPurchase = onPurchase,
        )
    }
}

/**
 * This is the second preference in preferredStorageExpansionSku. Because it is compared with == on
 * a Double, only a capacityGb of exactly 50.0 matches.
 */
private const val DEFAULT_STORAGE_EXPANSION_CAPACITY_GB = 50.0
/**
 * This is the maximum height of the SKU grid. Above this height the grid scrolls inside the body
 * instead of growing.
 */
private val STORAGE_EXPANSION_SKU_GRID_MAX_HEIGHT = 256.dp
/**
 * This is the number of cards per grid row, and also the count that the padding spacers fill each
 * row up to.
 */
private const val STORAGE_EXPANSION_SKU_COLUMNS = 3

/**
 * The card has a fixed 96dp height and takes its width from the weight the caller passes in. A
 * selected card gets a 1dp border in the text colour and an 8dp corner radius; an unselected card
 * gets a 0.5dp border and a 6dp radius. The recommended badge is placed after the Surface in the
 * Box, so it is drawn on top of the card's top-right corner.
 */
@Composable
private fun StorageExpansionSkuCard(
    sku: StorageExpansionSku,
    recommendedText: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(if (isSelected) 8 else 6))
    Box(
        modifier = modifier.height(CozeTokens.Spacing.app(96)),
        contentAlignment = Alignment.TopStart,
    ) {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .cozeClickable(onClick = onClick),
            shape = shape,
            color = when {
                // A selected card uses bg1 in both themes. An unselected card uses translucent
                // white in dark theme but also bg1 in light theme, so in light theme only the
                // border and corner radius show the selection.
                isSelected -> CozeTheme.colorScheme.bg1
                CozeTheme.isDark -> Color.White.copy(alpha = 0.05f)
                else -> CozeTheme.colorScheme.bg1
            },
            border = BorderStroke(
                width = if (isSelected) 1.dp else 0.5.dp,
                color = if (isSelected) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.border2,
            ),
        ) {
            Column(
                modifier = Modifier.padding(CozeTokens.Spacing.app(8)),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This spacer and the matching one below have equal weight, which centres the
                // capacity and price lines vertically inside the card.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = sku.displayCapacity,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The label is the formatted price, a slash, the period length only when it is
                // greater than 1, then the year suffix for Year and the month suffix otherwise.
                // For example, a periodLength of 3 on a monthly SKU gives the price, "/3" and the
                // month suffix. A length of 1, or any length of 0 or less, drops the number.
                Text(
                    text = "${sku.price.formatted}/${sku.periodLength.takeIf { it > 1 }?.toString().orEmpty()}${if (sku.period == StorageExpansionPeriod.Year) "年" else "月"}",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        // Only recommended SKUs get the badge. Its rounded top-end corner uses the same 8dp radius
        // as a selected card.
        if (sku.recommended) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .height(22.dp),
                shape = RoundedCornerShape(topEnd = CozeTokens.Spacing.app(8), bottomStart = CozeTokens.Spacing.app(8)),
                color = storageExpansionTransIndigoForeground(dark = CozeTheme.isDark),
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(8)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = recommendedText,
                        color = Color.White,
                        style = CozeTokens.Typography.xs12.copy(
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 18.sp,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Applying the background after the top padding leaves the 24dp gap above it untinted; the
 * horizontal padding then insets the content inside the tinted area.
 * storageExpansionPurchaseButtonText builds the button label, while the enabled state comes
 * separately as isPurchaseEnabled. This function does not combine isAgreed or purchasing into that
 * enabled state itself.
 */
@Composable
private fun StorageExpansionFooter(
    sku: StorageExpansionSku?,
    text: DriveCommerceText,
    detail: SubscriptionDetail,
    isSkuAvailable: Boolean,
    hasSubscription: Boolean,
    isPurchaseEnabled: Boolean,
    purchasing: Boolean,
    isAgreed: Boolean,
    onAgreementChange: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onPurchase: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.app(24))
            .background(CozeTheme.colorScheme.bg2)
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        StorageExpansionActionButton(
            storageExpansionPurchaseButtonText(
                text,
                sku,
                isSkuAvailable,
                detail,
                hasSubscription,
                purchasing,
            ),
            isPurchaseEnabled,
            onPurchase,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checkbox shows isAgreed only, so it changes only after the caller updates
                // that value in response to onAgreementChange.
                CozeCheckbox(
                    checked = isAgreed,
                    onCheckedChange = onAgreementChange,
                    variant = CheckboxVariant.Square,
                )
                Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(4)))
                Text(
                    text = text.paymentAgreementPrefix,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.xs12,
                )
                // Only the agreement name is clickable, and it reports the tap through
                // onOpenAgreement. The prefix text before it does nothing when tapped.
                Text(
                    text = text.paymentAgreement,
                    modifier = Modifier.cozeClickable(onClick = onOpenAgreement),
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.xs12.copy(textDecoration = TextDecoration.Underline),
                )
            }
            Text(
                text = text.capacityExpiryNote,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = CozeTokens.Spacing.app(16)),
                color = CozeTheme.colorScheme.text3,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * The switch is a fixed 148dp-wide track with two equal tabs, Year first and then Month. Tapping a
 * tab calls onPeriodChange even when that tab is already selected.
 */
@Composable
private fun StorageExpansionPeriodTabs(
    period: StorageExpansionPeriod,
    yearLabel: String,
    monthLabel: String,
    onPeriodChange: (StorageExpansionPeriod) -> Unit,
) {
    Row(
        modifier = Modifier
            .width(CozeTokens.Spacing.app(148))
            .height(CozeTokens.Spacing.app(28))
            .background(
                CozeTheme.colorScheme.alphaBlack90,
                RoundedCornerShape(CozeTokens.Spacing.app(10)),
            )
            .padding(CozeTokens.Spacing.app(2)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        listOf(
            StorageExpansionPeriod.Year to yearLabel,
            StorageExpansionPeriod.Month to monthLabel,
        ).forEach { (tabPeriod, label) ->
            val isSelected = period == tabPeriod
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(CozeTokens.Spacing.app(24))
                    .cozeClickable(onClick = { onPeriodChange(tabPeriod) }),
                shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                color = when {
                    // In dark theme a selected tab gets a dark fill plus a faint white border. In
                    // light theme a selected tab gets bg1 and no border. Unselected tabs are
                    // transparent, so the track colour shows through.
                    isSelected && CozeTheme.isDark -> CozeTheme.colorScheme.alphaBlack95
                    isSelected -> CozeTheme.colorScheme.bg1
                    else -> Color.Transparent
                },
                border = if (isSelected && CozeTheme.isDark) BorderStroke(0.5.dp, Color.White.copy(alpha = 0.15f)) else null,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = label,
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }
    }
}

/**
 * This draws a 1dp by 10dp vertical line with 6dp of space on each side, separating the capacity
 * labels.
 */
@Composable
private fun StorageExpansionCapacityDivider() {
    Spacer(
        modifier = Modifier
            .padding(horizontal = CozeTokens.Spacing.app(6))
            .width(1.dp)
            .height(10.dp)
            .background(CozeTheme.colorScheme.border2),
    )
}

/**
 * The tag is fully rounded, with a translucent indigo fill and an opaque indigo icon and text. The
 * icon has no content description, so only the text is announced.
 */
@Composable
private fun StorageExpansionLimitedDiscountTag(text: String) {
    val transIndigo = storageExpansionTransIndigoForeground(dark = CozeTheme.isDark)
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = storageExpansionTransIndigoBackground(dark = CozeTheme.isDark),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(2)),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = CozeIcons.hourglass,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(12)),
                tint = transIndigo,
            )
            Text(
                text = text,
                color = transIndigo,
                style = CozeTokens.Typography.xs12.copy(
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                ),
            )
        }
    }
}

/**
 * Reads quota from data.overview and shows four compact sizes: basic, expanded, and used over
 * total, all formatted by formatStorageBytesCompact.
 */
@Composable
private fun StorageExpansionCapacitySummary(data: StorageExpansionPanelData) {
    val quota: DriveQuota = data.overview.quota
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.app(12),
                vertical = CozeTokens.Spacing.app(13),
            ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "当前容量",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium, lineHeight = 14.sp),
            )
            // The three labels sit in a Row with no weights and are measured in order, so a long
            // early label can leave less width for the later ones, which are then ellipsized.
            Row(verticalAlignment = Alignment.CenterVertically) {
                StorageExpansionCapacityText("基础容量: ${formatStorageBytesCompact(quota.basicQuotaBytes)}")
                StorageExpansionCapacityDivider()
                StorageExpansionCapacityText("扩容: ${formatStorageBytesCompact(quota.expandedQuotaBytes)}")
                StorageExpansionCapacityDivider()
                // The used and total values share one label. For example, 1.5 GiB used of 100 GiB
                // shows as "2GB/100GB".
                StorageExpansionCapacityText("已用: ${formatStorageBytesCompact(quota.usedBytes)}/${formatStorageBytesCompact(quota.totalBytes)}")
            }
        }
    }
}

@Composable
private fun StorageExpansionCapacityText(s: String) {
    Text(
        text = s,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.sm14,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

// Prefers a recommended SKU, then the default capacity, then any available SKU of the period.
internal fun preferredStorageExpansionSku(
    skus: List<StorageExpansionSku>,
    period: StorageExpansionPeriod,
    userLevel: Int,
): StorageExpansionSku? {
    val periodSkus = skus.filter { it.period == period }
    val availableSkus = periodSkus.filter { it.isAvailable(userLevel) }
    // Each fallback step applies only when the one before finds nothing. For example, with
    // available 20, 50 and 100 GB SKUs and none recommended, it picks the 50 GB SKU. If only the
    // 20 GB SKU is available to the level, it picks that one. If none is available, it returns the
    // period's first SKU even though that SKU cannot be bought, so the result is null only when
    // the period has no SKUs.
    return availableSkus.firstOrNull { it.recommended }
        ?: availableSkus.firstOrNull { it.capacityGb == DEFAULT_STORAGE_EXPANSION_CAPACITY_GB }
        ?: availableSkus.firstOrNull()
        ?: periodSkus.firstOrNull()
}

/**
 * Gives the translucent indigo used behind the limited-discount tag, with separate values for dark
 * and light themes.
 */
internal fun storageExpansionTransIndigoBackground(dark: Boolean): Color {
    return if (dark) Color(0x33AFA9FF) else Color(0x266366F1)
}

/**
 * Gives the opaque indigo used for the discount tag's icon and text and for the recommended badge
 * fill, with separate values for dark and light themes.
 */
internal fun storageExpansionTransIndigoForeground(dark: Boolean): Color {
    return if (dark) Color(0xFFAFA9FF) else Color(0xFF6366F1)
}

// An empty level list means the SKU is open to every user level.
internal fun StorageExpansionSku.isAvailable(userLevel: Int): Boolean {
    // The user level is checked only when the list is non-empty. A non-empty list that does not
    // contain the level makes the SKU unavailable.
    return availableUserLevels.isEmpty() || availableUserLevels.contains(userLevel)
}

/**
 * These units are binary, 1024-based, even though the labels read MB, GB and TB.
 */
private const val STORAGE_BYTES_PER_MB = 1024.0 * 1024
private const val STORAGE_BYTES_PER_GB = 1024.0 * 1024 * 1024
private const val STORAGE_BYTES_PER_TB = 1024.0 * 1024 * 1024 * 1024

/**
 * Negative byte counts are clamped to zero. The function then picks the largest unit the value
 * reaches. TB keeps one decimal and drops a trailing ".0", so 1.5 TiB gives "1.5TB" and exactly 2
 * TiB gives "2TB".
 */
internal fun formatStorageBytesCompact(bytes: Long): String {
    val value = bytes.coerceAtLeast(0L).toDouble()
    return when {
        value >= STORAGE_BYTES_PER_TB -> "${(round(value / STORAGE_BYTES_PER_TB * 10.0) / 10.0).toString().removeSuffix(".0")}TB"
        // kotlin.math.round sends ties to the even number, so 1.5 GiB gives "2GB" and 2.5 GiB also
        // gives "2GB". A value just under 1 TiB, such as 1023.6 GiB, stays in this branch and
        // gives "1024GB".
        value >= STORAGE_BYTES_PER_GB -> "${round(value / STORAGE_BYTES_PER_GB).toLong()}GB"
        // The same rounding gives, for example, "1024MB" for 1023.7 MiB. Anything under 1 MiB is
        // shown in raw bytes, so 500000 gives "500000B" and zero or negative input gives "0B".
        value >= STORAGE_BYTES_PER_MB -> "${round(value / STORAGE_BYTES_PER_MB).toLong()}MB"
        else -> "${round(value).toLong()}B"
    }
}
