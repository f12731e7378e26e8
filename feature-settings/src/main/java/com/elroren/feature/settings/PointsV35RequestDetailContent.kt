/*
 * Renders the request-level usage detail as entries in a lazy list. An extension on LazyListScope
 * emits one card per request item in the current page, plus a trailing spinner card while another
 * page is loading. Each card shows a timestamp, a description with fallbacks, the consumed amount
 * without its leading minus sign, and an optional copy action that passes the item's copy text to
 * the caller. A card's shape is picked from its index against the list count including the
 * spinner. Dividers are picked against the real item count only, so both counts must be passed
 * together.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

import com.elroren.domain.commerce.PointsV35RequestDetailItem
import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

/**
 * Must be called from a lazy list's content block. Both loadingMore and the page items are read
 * once per call, so the caller re-invokes it when either changes.
 */
internal fun LazyListScope.pointsV35RequestDetailItems(
    detail: PointsV35UsageDetail.RequestDetails,
    timeZone: TimeZone,
    loadingMore: Boolean,
    onCopyText: (String) -> Unit,
) {
    // No key is given, so rows are identified by position. The index drives the shape, the body
    // test tag and the divider decision.
    itemsIndexed(detail.page.items) { index, item ->
        PointsV35RequestDetailRow(
            item = item,
            timeZone = timeZone,
            index = index,
            itemCount = detail.page.items.size,
            // The loading-more row counts as an extra list item for the row shapes.
            listItemCount = detail.page.items.size + if (loadingMore) 1 else 0,
            onCopyText = onCopyText,
        )
    }
    if (loadingMore) {
        // The constant key keeps the single spinner entry stable across recompositions. At most
        // one spinner is emitted per call.
        item(key = "load-more") {
            PointsV35UsageDetailLoadingMore()
        }
    }
}

/**
 * Composes one request card. Its corners depend on where it sits in the list, and its bottom
 * divider depends on whether another request follows.
 */
@Composable
private fun PointsV35RequestDetailRow(
    item: PointsV35RequestDetailItem,
    timeZone: TimeZone,
    index: Int,
    itemCount: Int,
    listItemCount: Int,
    onCopyText: (String) -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-detail-request"),
        shape = pointsV35UsageDetailRowShape(index, listItemCount),
        color = PointsCardBackground,
    ) {
        // Only the first row carries the body tag, so tests find exactly one body marker however
        // many rows exist.
        Column(
            modifier = if (index == 0) {
                Modifier.testTag("points-v35-usage-detail-body")
            } else {
                Modifier
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = CozeTokens.Spacing.app(8),
                        vertical = CozeTokens.Spacing.app(16),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = CozeTokens.Spacing.app(10)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Converts the epoch-second timestamp using the caller's time zone.
                    Text(
                        text = formatPointsV35Timestamp(item.consumeAtEpochSeconds, timeZone, false),
                        color = PointsTertiaryText,
                        style = CozeTokens.Typography.mini13,
                    )
                    // Falls back in order: description, then bizScene, then a fixed placeholder.
                    // For example, a blank description with bizScene "chat" shows "chat".
                    Text(
                        text = item.description.ifBlank { item.bizScene.ifBlank { "暂无可展示内容" } },
                        modifier = Modifier
                            .padding(top = CozeTokens.Spacing.app(2))
                            .testTag("points-v35-usage-detail-request-description"),
                        color = PointsSecondaryText,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A plain label is followed by the amount in a bold span built on the same
                    // base style.
                    Text(
                        text = buildAnnotatedString {
                            append("消耗 ")
                            withStyle(
                                CozeTokens.Typography.base16
                                    .copy(fontWeight = FontWeight.SemiBold)
                                    .toSpanStyle(),
                            ) {
                                // removePrefix drops only one leading "-". So "-12.5" is formatted
                                // as "12.5", and a value without a sign passes through unchanged.
                                append(formatCommerceBalanceForDisplay(item.changeAmount.removePrefix("-")))
                            }
                        },
                        modifier = Modifier
                            .padding(top = CozeTokens.Spacing.app(12))
                            .testTag("points-v35-usage-detail-request-amount"),
                        color = PointsPrimaryText,
                        style = CozeTokens.Typography.base16,
                        maxLines = 1,
                    )
                }
                // The copy action appears only for non-blank copyInfo. Tapping hands the whole
                // string to onCopyText, and the clipboard work is left to the caller.
                if (item.copyInfo.isNotBlank()) {
                    Row(
                        modifier = Modifier
                            .testTag("points-v35-usage-detail-request-copy")
                            .cozeClickable { onCopyText(item.copyInfo) },
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = CozeIcons.copy,
                            contentDescription = null,
                            modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                            tint = CozeTheme.colorScheme.text5,
                        )
                        Text(
                            text = "复制ID",
                            color = CozeTheme.colorScheme.text5,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                }
            }
            // Compares against itemCount, not listItemCount, so the last request never gets a
            // divider even when a spinner follows. With 3 items and loading, rows 0 and 1 get
            // dividers and row 2 does not.
            if (index < itemCount - 1) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("points-v35-usage-detail-request-divider"),
                    color = CozeTheme.colorScheme.alphaBlack90,
                    thickness = CozeTokens.Spacing.app(0.5f),
                )
            }
        }
    }
}

/**
 * Placeholder card shown at the end of the list while the next page loads. It uses the body shape
 * and a fixed height so the list does not jump when it appears or goes away.
 */
@Composable
private fun PointsV35UsageDetailLoadingMore() {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(PointsV35UsageDetailLoadingMoreHeight)
            .testTag("points-v35-usage-detail-loading-more"),
        shape = pointsV35UsageDetailBodyShape(),
        color = PointsCardBackground,
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Indeterminate spinner, since no loading progress is available.
            CircularProgressIndicator(
                color = CozeTheme.colorScheme.text3,
                strokeWidth = CozeTokens.Spacing.app(2),
            )
        }
    }
}
