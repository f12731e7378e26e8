/*
 * Draws placeholder page skeletons while content loads, picking one of five fixed arrangements of
 * boxes, avatars and text bars by PageLoadingSkeletonLayout. PageLoadingSkeleton wraps every
 * arrangement in one full-size column that carries the test tag, the accessibility description
 * and, when requested, the status bar inset. Each branch then lays out its own rows and
 * PageLoadingSectionCard blocks with hard-coded fractional widths. pageLoadingSkeletonSpec maps
 * each layout to a descriptor, and pageLoadingSkeletonConsumesStatusBarPadding combines the
 * request with the global flag; that combined result is only logged.
 */
package com.elroren.ui.components.skeleton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.insets.CozeWindowInsets
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

private const val PageLoadingSkeletonContentTopPaddingDp = 16

/**
 * Returns a new descriptor on each call, and the when has no else branch, so every layout needs
 * its own case here. PageLoadingSkeleton reads only the List case's primaryBlockCount; the other
 * branches hardcode their repeats, and geometryKey and leadingShape are not read in this file, so
 * changing those values leaves this rendering unchanged.
 */
fun pageLoadingSkeletonSpec(layout: PageLoadingSkeletonLayout): PageLoadingSkeletonSpec =
    when (layout) {
        PageLoadingSkeletonLayout.List ->
            PageLoadingSkeletonSpec(
                geometryKey = "list-rows",
                primaryBlockCount = 6,
                leadingShape = PageLoadingSkeletonLeadingShape.Icon,
            )
        PageLoadingSkeletonLayout.Profile ->
            PageLoadingSkeletonSpec(
                geometryKey = "profile-header-cards",
                primaryBlockCount = 5,
                leadingShape = PageLoadingSkeletonLeadingShape.Avatar,
            )
        PageLoadingSkeletonLayout.Detail ->
            PageLoadingSkeletonSpec(
                geometryKey = "detail-header-sections",
                primaryBlockCount = 4,
                leadingShape = PageLoadingSkeletonLeadingShape.Icon,
            )
        PageLoadingSkeletonLayout.Document ->
            PageLoadingSkeletonSpec(
                geometryKey = "document-paragraphs",
                primaryBlockCount = 7,
                leadingShape = PageLoadingSkeletonLeadingShape.None,
            )
        PageLoadingSkeletonLayout.Media ->
            PageLoadingSkeletonSpec(
                geometryKey = "media-preview-metadata",
                primaryBlockCount = 4,
                leadingShape = PageLoadingSkeletonLeadingShape.Media,
            )
    }

/**
 * The default test tag lowercases the layout name, so Profile becomes
 * "page-loading-skeleton-profile". The description becomes the content description of the whole
 * column rather than of each placeholder.
 */
@Composable
fun PageLoadingSkeleton(
    layout: PageLoadingSkeletonLayout,
    modifier: Modifier = Modifier,
    description: String = "页面加载中",
    testTag: String = "page-loading-skeleton-${layout.name.lowercase()}",
    statusBarsPadding: Boolean = false,
) {
    // When the inset is not requested, the bare Modifier adds nothing to the chain, so the column
    // starts at its caller's top edge.
    val statusBarModifier =
        if (statusBarsPadding) {
            Modifier.cozeStatusBarsPadding()
        } else {
            Modifier
        }
    val statusBarsPaddingEnabled = CozeWindowInsets.statusBarsPaddingEnabled
    val statusBarsPaddingApplied =
        pageLoadingSkeletonConsumesStatusBarPadding(statusBarsPadding, statusBarsPaddingEnabled)
    // Nothing is printed unless the inset was requested, even when it is enabled. Because remember
    // sits inside this condition, switching statusBarsPadding to false drops the remembered value,
    // and switching back prints again.
    if (statusBarsPadding) {
        // Prints the status bar diagnostics once per change of the keys.
        remember(testTag, layout, statusBarsPaddingEnabled, statusBarsPaddingApplied) {
            println(
                "[PageLoadingSkeletonDiag] source=PageLoadingSkeleton.kt:129 testTag=$testTag layout=${layout.name} " +
                    "contentTopPaddingDp=16 statusBarsPaddingRequested=$statusBarsPadding " +
                    "statusBarsPaddingEnabled=$statusBarsPaddingEnabled statusBarsPaddingApplied=$statusBarsPaddingApplied",
            )
            true
        }
    }
    // Order matters here. The caller's modifier is outermost, the status bar padding comes before
    // the tag and semantics so those bounds exclude the inset, and the inner padding comes last so
    // the 16 dp top gap sits below the inset instead of under it.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .then(statusBarModifier)
                .testTag(testTag)
                .semantics { contentDescription = description }
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        when (layout) {
            PageLoadingSkeletonLayout.List -> {
                // Draws six 64 dp rows. Even and odd rows alternate text widths: even rows use
                // 0.58 and 0.84, and odd rows use 0.46 and 0.72, so row index 3 gets 0.46 and
                // 0.72.
                repeat(pageLoadingSkeletonSpec(layout).primaryBlockCount) { index ->
                    Row(
                        modifier = Modifier.fillMaxWidth().height(64.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    ) {
                        SkeletonBox(
                            modifier = Modifier.size(40.dp),
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        )
                        // The weighted column takes the width left after the 40 dp icon, the 20 dp
                        // trailing box and the spacing, so the text fractions apply to that
                        // remainder, not to the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        ) {
                            SkeletonText(
                                modifier = Modifier.fillMaxWidth(if (index % 2 == 0) 0.58f else 0.46f),
                            )
                            SkeletonText(
                                modifier = Modifier.fillMaxWidth(if (index % 2 == 0) 0.84f else 0.72f),
                            )
                        }
                        SkeletonBox(
                            modifier = Modifier.size(20.dp),
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                        )
                    }
                }
            }
            PageLoadingSkeletonLayout.Profile -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                ) {
                    SkeletonAvatar(size = 64.dp)
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        SkeletonText(modifier = Modifier.fillMaxWidth(0.58f))
                        SkeletonText(modifier = Modifier.fillMaxWidth(0.36f))
                    }
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s1))
                // The middle card (index 1) is drawn wider, at 0.42 and 0.90, than the other two,
                // which use 0.34 and 0.72.
                repeat(3) { index ->
                    PageLoadingSectionCard(
                        firstWidth = if (index == 1) 0.42f else 0.34f,
                        secondWidth = if (index == 1) 0.90f else 0.72f,
                    )
                }
                SkeletonText(modifier = Modifier.fillMaxWidth(0.28f))
            }
            PageLoadingSkeletonLayout.Detail -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                ) {
                    SkeletonBox(
                        modifier = Modifier.size(48.dp),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    ) {
                        SkeletonText(modifier = Modifier.fillMaxWidth(0.52f))
                        SkeletonText(modifier = Modifier.fillMaxWidth(0.76f))
                    }
                }
                // Widths step with the index: index 0 gives 0.26 and 0.82, index 1 gives 0.32 and
                // 0.74, and index 2 gives 0.38 and 0.66. The first bar widens as the second
                // narrows.
                repeat(3) { index ->
                    PageLoadingSectionCard(
                        firstWidth = 0.26f + (0.06f * index),
                        secondWidth = 0.82f - (0.08f * index),
                    )
                }
            }
            PageLoadingSkeletonLayout.Document -> {
                SkeletonText(modifier = Modifier.fillMaxWidth(0.62f))
                SkeletonText(modifier = Modifier.fillMaxWidth(0.36f))
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
                repeat(5) { index ->
                    val width =
                        when (index) {
                            1 -> 0.88f
                            3 -> 0.72f
                            else -> 1f
                        }
                    SkeletonText(modifier = Modifier.fillMaxWidth(width))
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s3))
                PageLoadingSectionCard(firstWidth = 0.32f, secondWidth = 0.94f)
            }
            PageLoadingSkeletonLayout.Media -> {
                // The height follows the width at 16:9, so a 320 dp wide box is 180 dp tall.
                SkeletonBox(
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                )
                SkeletonText(modifier = Modifier.fillMaxWidth(0.66f))
                SkeletonText(modifier = Modifier.fillMaxWidth(0.42f))
                PageLoadingSectionCard(firstWidth = 0.30f, secondWidth = 0.78f)
            }
        }
    }
}

/**
 * Draws three stacked bars. The third is the second bar's width minus 0.16, floored at 0.32. For
 * example, 0.94 gives 0.78 and 0.78 gives 0.62, while a second width below 0.48, such as 0.42,
 * would be raised to 0.32. The card's own vertical padding adds to the parent column's spacing.
 */
@Composable
private fun PageLoadingSectionCard(
    firstWidth: Float,
    secondWidth: Float,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        SkeletonText(modifier = Modifier.fillMaxWidth(firstWidth))
        SkeletonText(modifier = Modifier.fillMaxWidth(secondWidth))
        SkeletonText(modifier = Modifier.fillMaxWidth((secondWidth - 0.16f).coerceAtLeast(0.32f)))
    }
}

/**
 * Returns true only when the inset is both requested and enabled. A request while the flag is
 * disabled yields false, and so does an enabled flag with no request.
 */
fun pageLoadingSkeletonConsumesStatusBarPadding(
    consumeStatusBarInset: Boolean,
    statusBarsPaddingEnabled: Boolean,
): Boolean = consumeStatusBarInset && statusBarsPaddingEnabled
