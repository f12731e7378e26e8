/*
 * Renders the rating and statistics parts of a skill detail screen with Jetpack Compose.
 * DetailStats lays out a scrollable strip of fixed-width cells, built by DetailRatingStat or
 * DetailStat on top of DetailStatContainer, which also draws the divider after a cell.
 * DetailRating shows the average score, a five-to-one star breakdown with proportional bars, and
 * an interactive star row that passes new user scores to onRate and reports visibility through
 * onVisible. Sections carry test tags and spoken descriptions built from the same SkillDetail
 * fields, and formatRatingScore applies one rounding rule to every displayed score.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.rate.CozeRate
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Six cells in a fixed order: rating, category, creator, version, users, open source. The row
 * scrolls horizontally, so cells keep their 88dp width on narrow screens instead of shrinking.
 */
@Composable
internal fun DetailStats(detail: SkillDetail) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .height(72.dp)
            .background(
                color = CozeTheme.colorScheme.alphaBlack95,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
            )
            .testTag("skill-detail-stats")
            .semantics {
                // One description covers the whole strip; detailStatsDescription repeats the cell
                // logic, so a change to a cell's text must be made in both places.
                contentDescription = detailStatsDescription(detail)
            },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every cell but the last passes showBorder = true, so a divider is drawn between cells
        // but not after the final one.
        DetailRatingStat(detail = detail, showBorder = true)
        DetailStat("category", "分类", detail.categoryName.ifBlank { "-" }, showBorder = true)
        // The official flag wins over the creator name: an official skill shows 官方 even when
        // creator is set, and a blank creator falls back to "-".
        DetailStat(
            "creator",
            "开发者",
            when {
                detail.official -> "官方"
                detail.creator.isNotBlank() -> detail.creator
                else -> "-"
            },
            showBorder = true
        )
        DetailStat("version", "版本", detail.version, showBorder = true)
        DetailStat("users", "用户", detail.installerCount, showBorder = true)
        // No showBorder here, so the default false leaves the strip without a trailing divider.
        DetailStat("open-source", "是否开源", if (detail.openSource) "是" else "否")
    }
}

/**
 * Rating section. userRating is null when the user has not rated, locked and allowRate together
 * decide whether the stars accept input, and onVisible is called from layout whenever the section
 * is visible enough.
 */
@Composable
internal fun DetailRating(
    detail: SkillDetail,
    userRating: Int?,
    locked: Boolean,
    onRate: (Int) -> Unit,
    allowRate: Boolean = false,
    onVisible: () -> Unit = {}
) {
    val average = detail.ratingScore
    // A null score gives an empty label, which the big number text below replaces with 暂无.
    val averageLabel = average?.let { formatRatingScore(it) }.orEmpty()
    // Used only as the divisor for bar widths; forcing it to at least 1 means a zero rating count
    // can't divide by zero. For example, 20 ratings with 5 at one score fill 5 / 20 = 0.25 of that
    // bar.
    val total = detail.ratingCount.coerceAtLeast(1)
    val view = LocalView.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInWindow()
                // Window container height in pixels, the same space as boundsInWindow, read after
                // layout.
                val screenHeightPx = view.windowContainerSize().height.toFloat()
                // onGloballyPositioned runs after each placement change, including scrolling, so
                // onVisible can fire many times; callers must tolerate repeated calls.
                if (isSkillRatingAtLeastThirtyPercentVisible(
                        top = bounds.top,
                        bottom = bounds.bottom,
                        viewportHeight = screenHeightPx
                    )
                ) {
                    onVisible()
                }
            }
            .testTag("skill-detail-rating")
            .semantics {
                // Combines the average, the rating count and the user's own score into one spoken
                // string so the section reads as a unit.
                contentDescription = detailRatingDescription(detail = detail, userRating = userRating)
            },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "评分",
            color = SkillPrimaryText,
            style = CozeTokens.Typography.base16Medium.copy(fontWeight = CozeTokens.Weight.semibold)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("skill-detail-rating-stats"),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s8),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                Text(
                    text = averageLabel.ifBlank { "暂无" },
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.xl24.copy(
                        fontSize = 28.sp,
                        fontWeight = CozeTokens.Weight.semibold,
                        lineHeight = 36.sp
                    )
                )
                // Null becomes 0.0 and the value is clamped to 0..5, so an out-of-range score
                // can't overfill the stars.
                CozeRate(
                    value = (average ?: 0.0).coerceIn(0.0, 5.0).toFloat(),
                    readOnly = true,
                    starSize = 14.dp,
                    starSpacing = 1.dp,
                    filledColor = CozeTheme.colorScheme.baseHighlight
                )
                // Uses the raw ratingCount, not the coerced total, so zero shows 评分数不足 rather than
                // a count of 1.
                Text(
                    text = if (detail.ratingCount > 0) {
                        "${detail.ratingCount} 条评分"
                    } else {
                        "评分数不足"
                    },
                    color = SkillTertiaryText,
                    style = CozeTokens.Typography.sm14
                )
            }
            // weight(1f) lets the breakdown take all width left after the average column.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                horizontalAlignment = Alignment.Start
            ) {
                (5 downTo 1).forEach { score ->
                    val count = detail.ratingBreakdown
                        .firstOrNull { it.score == score }
                        ?.count
                        ?: 0
                    // Rows run 5 down to 1. A score missing from ratingBreakdown counts as 0, and
                    // if a score appears twice only the first entry is used.
                    Row(
                        modifier = Modifier
                            .testTag(SkillDetailContentTestTags.ratingBreakdown(score))
                            .semantics { contentDescription = "$score 星，$count 条评分" },
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The fixed 24-unit label width keeps every bar starting at the same x
                        // position.
                        Text(
                            text = "$score 星",
                            modifier = Modifier
                                .width(CozeTokens.Spacing.app(24))
                                .testTag(SkillDetailContentTestTags.ratingLabel(score)),
                            color = SkillTertiaryText,
                            textAlign = TextAlign.End,
                            style = CozeTokens.Typography.xs12
                        )
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(CozeTokens.Spacing.app(4))
                                .testTag(SkillDetailContentTestTags.ratingBar(score)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Full-width track drawn first so the filled bar below paints on top
                            // of it.
                            Surface(
                                modifier = Modifier.fillMaxSize(),
                                shape = RoundedCornerShape(999.dp),
                                color = CozeTheme.colorScheme.ivoryYellow3,
                                content = {}
                            )
                            // Empty scores draw no fill at all instead of a zero-width bar.
                            if (count > 0) {
                                // Width is count / total of the track. With total 8 and count 2,
                                // the bar fills a quarter.
                                Surface(
                                    modifier = Modifier
                                        .fillMaxWidth(count.toFloat() / total.toFloat())
                                        .height(CozeTokens.Spacing.app(4)),
                                    shape = RoundedCornerShape(999.dp),
                                    color = CozeTheme.colorScheme.baseHighlight,
                                    content = {}
                                )
                            }
                        }
                    }
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.app(16))
                .testTag("skill-detail-user-rating")
                .semantics {
                    // Spoken text follows userRating only, so it reads 未评分 until a score arrives
                    // even when input is allowed.
                    contentDescription = if (userRating == null) {
                        "我的评分，未评分"
                    } else {
                        "我的评分，$userRating 星"
                    }
                },
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "欢迎使用后来评分",
                color = SkillPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                textAlign = TextAlign.Center
            )
            // onRatingChange drops changes while locked and re-taps of the current score, so
            // onRate only receives a new value. Read-only is set when allowRate is false or locked
            // is true.
            CozeRate(
                value = userRating?.toFloat() ?: 0f,
                readOnly = !allowRate || locked,
                starSize = 28.dp,
                starSpacing = CozeTokens.Spacing.s3,
                filledColor = CozeTheme.colorScheme.baseHighlight,
                emptyColor = CozeTheme.colorScheme.input,
                onValueChange = { rating ->
                    val score = rating.toInt()
                    if (!locked && score != userRating) onRate(score)
                }
            )
        }
    }
}

/**
 * Rating cell for the stats strip: a one-line score label above small read-only stars.
 */
@Composable
private fun DetailRatingStat(detail: SkillDetail, showBorder: Boolean) {
    val score = detail.ratingScore
    DetailStatContainer(
        modifier = Modifier
            .testTag(SkillDetailContentTestTags.stat("rating"))
            .semantics {
                // Spoken text uses a colon form while the visible label uses a space; both share
                // formatRatingScore.
                contentDescription = if (score == null) {
                    "评分：暂无评分"
                } else {
                    "评分：${formatRatingScore(score)}"
                }
            },
        showBorder = showBorder
    ) {
        Text(
            text = if (score == null) "暂无评分" else "评分 ${formatRatingScore(score)}",
            color = SkillPrimaryText,
            style = CozeTokens.Typography.mini13.copy(fontWeight = CozeTokens.Weight.medium),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Same null-to-zero and 0..5 clamp as the large stars in DetailRating.
        CozeRate(
            value = (score ?: 0.0).coerceIn(0.0, 5.0).toFloat(),
            readOnly = true,
            starSize = 11.dp,
            starSpacing = 0.dp,
            filledColor = CozeTheme.colorScheme.baseHighlight
        )
    }
}

/**
 * Generic text cell. tag builds the test tag through SkillDetailContentTestTags.stat, and label
 * plus value form the spoken description.
 */
@Composable
private fun DetailStat(tag: String, label: String, value: String, showBorder: Boolean = false) {
    DetailStatContainer(
        modifier = Modifier
            .testTag(SkillDetailContentTestTags.stat(tag))
            .semantics { contentDescription = "$label：$value" },
        showBorder = showBorder
    ) {
        // The value is cut with an ellipsis at one line, since the cell width is fixed.
        Text(
            text = value,
            color = SkillPrimaryText,
            style = CozeTokens.Typography.mini13.copy(fontWeight = CozeTokens.Weight.medium),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = label,
            color = SkillTertiaryText,
            style = CozeTokens.Typography.xs12,
            maxLines = 1
        )
    }
}

/**
 * Wraps a cell in an 88dp box with its content centred and, when showBorder is set, a thin divider
 * on the right edge.
 */
@Composable
private fun DetailStatContainer(
    modifier: Modifier = Modifier,
    showBorder: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first, so its test tag and semantics apply to the fixed-width
    // box.
    Box(
        modifier = modifier.width(88.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
        if (showBorder) {
            // Pushed 5dp past the cell edge, half of the 10dp spacing in DetailStats, so the
            // divider sits in the middle of the gap. Changing that spacing moves it off centre.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .offset(x = 5.dp)
                    .width(0.5.dp)
                    .height(28.dp)
                    .background(CozeTokens.Palette.Border.border2)
            )
        }
    }
}

/**
 * Parts are joined with a full-width comma, in the same order as the visible cells.
 */
private fun detailStatsDescription(detail: SkillDetail): String = listOf(
    "技能详情统计",
    detail.ratingScore?.let { "评分 ${formatRatingScore(it)}" } ?: "暂无评分",
    "分类 ${detail.categoryName.ifBlank { "-" }}",
    when {
        detail.official -> "开发者 官方"
        detail.creator.isNotBlank() -> "开发者 ${detail.creator}"
        else -> "开发者 -"
    },
    "版本 ${detail.version}",
    "用户 ${detail.installerCount}",
    "是否开源 ${if (detail.openSource) "是" else "否"}"
).joinToString("，")

/**
 * Four parts: section name, average or 暂无评分, rating count or 评分数不足, and the user's own score or
 * 未评分.
 */
private fun detailRatingDescription(detail: SkillDetail, userRating: Int?): String = listOf(
    "评分区",
    detail.ratingScore?.let { formatRatingScore(it) } ?: "暂无评分",
    if (detail.ratingCount > 0) "${detail.ratingCount} 条评分" else "评分数不足",
    if (userRating == null) "未评分" else "我的评分 $userRating 星"
).joinToString("，")

/**
 * Rounds to one decimal and drops a trailing .0. kotlin.math.round rounds ties to the even
 * integer.
 */
private fun formatRatingScore(value: Double): String {
    // 4.36 gives 43.6, rounds to 44 and then 4.4. 4.25 gives exactly 42.5, which rounds to 42 and
    // becomes 4.2.
    val rounded = kotlin.math.round(value * 10.0) / 10.0
    // 3.96 rounds to 4.0, has no fractional part and prints as "4"; 4.4 prints as "4.4".
    return if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
}
