/*
 * Turns a list of campaign placements into a paywall presentation and provides pure helpers for
 * placing, timing and measuring that content. Placements are filtered by exact scene and template
 * strings, and their parsed materials become at most one button campaign plus a flat list of
 * plan-card materials. Plan-card materials are found by SKU, and their benefit rows are
 * interleaved with a plan's own benefits by index. The countdown and half-visibility helpers share
 * no state; they read only the private constants at the end.
 */
@file:JvmName("PaywallCampaignPresentationKt")

package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignBenefit
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement

fun List<CampaignPlacement>.toPaywallCampaignPresentation(): PaywallCampaignPresentation {
    // Because the sequence is lazy, it stops at the first placement that yields a campaign, so
    // later matching placements are never examined.
    val buttonCampaign = asSequence()
        .filter { placement ->
            placement.scene == "paywall.button" &&
                placement.templateId == "paywall_button_banner"
        }
        .mapNotNull { placement ->
            val material = placement.parsedMaterial as? CampaignMaterial.PaywallButton ?: return@mapNotNull null
            // A button material qualifies only if at least one item title has non-whitespace text;
            // otherwise the next matching placement is tried.
            if (material.items.none { it.title.isNotBlank() }) return@mapNotNull null
            PaywallButtonCampaign(
                placementId = placement.placementId,
                activityId = placement.activityId,
                activityName = placement.name,
                material = material,
                countdownEndAtMillis = placement.countdownEndAtMillis,
            )
        }
        .firstOrNull()
    // Every matching placement contributes all of its items, so the list keeps placement order and
    // then item order, and it may hold several entries with the same skuId.
    val planCardMaterials = asSequence()
        .filter { placement ->
            placement.scene == "paywall.plan_card" &&
                placement.templateId == "paywall_plan_card"
        }
        .flatMap { placement ->
            val material = placement.parsedMaterial as? CampaignMaterial.PaywallPlanCard
                ?: return@flatMap emptySequence()
            material.items.asSequence().mapNotNull { item ->
                val rows = item.benefits.toPresentationRows()
                val price = item.priceInfo?.text
                val badgeTitle = item.recommendBadge?.title
                // An item is dropped only when it would show nothing: no benefit rows, and a price
                // and badge title that are each null or blank.
                if (rows.isEmpty() && price.isNullOrBlank() && badgeTitle.isNullOrBlank()) return@mapNotNull null
                PaywallPlanCardMaterial(
                    skuId = item.skuId,
                    placementId = placement.placementId,
                    activityId = placement.activityId,
                    activityName = placement.name,
                    countdownEndAtMillis = placement.countdownEndAtMillis,
                    benefitRows = rows,
                    priceText = item.priceInfo?.text,
                    priceColor = item.priceInfo?.color,
                    recommendBadgeTitle = item.recommendBadge?.title,
                    recommendBadgeIcon = item.recommendBadge?.icon,
                    recommendBadgeBackgroundColor = item.recommendBadge?.backgroundColor,
                    recommendBadgeIconColor = item.recommendBadge?.iconColor,
                    recommendBadgeTextColor = item.recommendBadge?.textColor,
                )
            }
        }
        .toList()
    return PaywallCampaignPresentation(
        buttonCampaign = buttonCampaign,
        planCardMaterials = planCardMaterials,
    )
}

/**
 * Each benefit expands into one row per text, all sharing its index and icon, so a benefit with no
 * texts adds no rows.
 */
private fun List<CampaignBenefit>.toPresentationRows(): List<PaywallCampaignBenefitRow> =
    flatMap { benefit ->
        benefit.texts.map { text ->
            PaywallCampaignBenefitRow(
                index = benefit.index,
                text = text,
                icon = benefit.icon,
                iconColor = benefit.iconColor,
            )
        }
    }

internal fun List<PaywallPlanCardMaterial>.matchingPaywallPlanCardMaterial(
    goodsId: String?,
): PaywallPlanCardMaterial? {
    // Returns null when nothing matches; if there are duplicate SKUs, the earliest one wins.
    return firstOrNull { it.skuId == goodsId }
}

internal fun paywallPlanBenefitSections(
    planBenefitCount: Int,
    campaignBenefits: List<PaywallCampaignBenefitRow>,
): List<PaywallPlanBenefitSection> {
    // Clamping at zero turns a negative count into an empty plan, so the loop below never runs.
    val normalizedPlanBenefitCount = planBenefitCount.coerceAtLeast(0)
    // Indices are clamped into 0..count. Negative indices are grouped with 0, and indices past the
    // end are grouped with count, keeping input order within each group.
    val benefitsByIndex = campaignBenefits.groupBy { row ->
        row.index.coerceIn(0, normalizedPlanBenefitCount)
    }
    return buildList {
        repeat(normalizedPlanBenefitCount) { index ->
            benefitsByIndex[index]?.let { benefits ->
                add(PaywallPlanBenefitSection.CampaignBenefits(benefits))
            }
            // Campaign rows for index i come just before plan benefit i. For example, with count 2
            // and row indices -1, 0 and 5, the result is Campaign[-1, 0], Plan(0), Plan(1),
            // Campaign[5].
            add(PaywallPlanBenefitSection.PlanBenefit(index))
        }
        // Trailing rows land here, and with a count of 0 every row ends up in this single section.
        benefitsByIndex[normalizedPlanBenefitCount]?.let { benefits ->
            add(PaywallPlanBenefitSection.CampaignBenefits(benefits))
        }
    }
}

internal fun formatPaywallCountdown(remainingMillis: Long): String {
    val remaining = remainingMillis.coerceAtLeast(0L)
    if (remaining >= MillisecondsPerDay) {
        // Whole days are rounded up, so exactly 86,400,000 ms shows 1 and one extra millisecond
        // shows 2.
        return "${((remaining - 1L) / MillisecondsPerDay) + 1L}天"
    }
    // Rounds to the nearest tenth of a second before splitting. 3,723,449 ms rounds to 3,723,400,
    // giving 1h, 2min, tenths 34, so "01:02:03.4".
    val roundedMillis = (remaining + MillisecondsPerTenth / 2) / MillisecondsPerTenth * MillisecondsPerTenth
    val hours = roundedMillis / MillisecondsPerHour
    val minutes = (roundedMillis % MillisecondsPerHour) / MillisecondsPerMinute
    val tenths = ((roundedMillis % MillisecondsPerMinute) /
        MillisecondsPerTenth)
    val seconds = tenths / TenthsPerSecond
    val tenthDigit = tenths % TenthsPerSecond
    return "${hours.twoDigits()}:${minutes.twoDigits()}:${seconds.twoDigits()}.$tenthDigit"
}

/**
 * Never returns a negative value; a deadline at or before now gives 0.
 */
internal fun paywallCountdownRemainingMillis(deadlineMillis: Long, nowMillis: Long): Long =
    if (deadlineMillis <= nowMillis) 0L else deadlineMillis - nowMillis

internal fun isPaywallCampaignAtLeastHalfVisible(
    itemLeft: Float,
    itemTop: Float,
    itemRight: Float,
    itemBottom: Float,
    viewportLeft: Float,
    viewportTop: Float,
    viewportRight: Float,
    viewportBottom: Float,
): Boolean {
    val itemArea = (itemRight - itemLeft).coerceAtLeast(0f) *
        (itemBottom - itemTop).coerceAtLeast(0f)
    // An empty or inverted item rectangle is never counted as visible, which stops a zero overlap
    // from passing as at least half of zero.
    if (itemArea <= 0f) return false
    // Each side of the intersection is clamped at zero, so disjoint rectangles overlap by 0.
    val overlapArea = (minOf(itemRight, viewportRight) - maxOf(itemLeft, viewportLeft))
        .coerceAtLeast(0f) *
        (minOf(itemBottom, viewportBottom) - maxOf(itemTop, viewportTop)).coerceAtLeast(0f)
    // The check is inclusive. For example, a 100×100 item with 50 rows inside the viewport
    // overlaps 5000 of 10000 and counts as visible.
    return overlapArea >= itemArea * PaywallCampaignExposureThreshold
}

private const val MillisecondsPerDay = 24L * 60L * 60L * 1000L
private const val MillisecondsPerHour = 60L * 60L * 1000L
private const val MillisecondsPerMinute = 60L * 1000L
private const val MillisecondsPerSecond = 1_000L
private const val MillisecondsPerTenth = 100L
private const val TenthsPerSecond = 10L
private const val PaywallCampaignExposureThreshold = 0.5f

/**
 * Values of two or more digits are returned unchanged.
 */
private fun Long.twoDigits(): String = toString().padStart(2, '0')
