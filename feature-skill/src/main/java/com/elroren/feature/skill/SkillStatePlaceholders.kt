/*
 * Builds Compose placeholders for the skill feature: empty-state panels, and skeleton layouts that
 * stand in for list, detail and search content. Every skeleton is made of SkeletonBox shapes sized
 * in dp and spaced with CozeTokens values. Each public entry point tags its root with a testTag
 * and a contentDescription, so UI tests and screen readers can find the state.
 * SkillMineListSkeleton and SkillEnterpriseListSkeleton share one private row builder and differ
 * only in tag and description. SkillStoreSkeleton reuses the private editor-pick card below its
 * chip row. None of these composables holds state; each renders from its parameters alone.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

// Skill 空态和加载占位。
@Composable
fun SkillEmptyState(
    icon: ImageVector,
    title: String,
    description: String,
) {
    // The root carries the whole message as one description, with title and description joined by
    // a full-width comma: title "A" and description "B" are announced as "A，B". The tag
    // "skill-empty-state" is also used by SkillExtensionMineEmptyState, so a test that looks up
    // that tag matches either composable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.s12)
            .testTag("skill-empty-state")
            .semantics { contentDescription = "$title，$description" },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 48dp rounded tile on the subtle background frames a 24dp icon, so the centring Box
        // leaves 12dp of tile on every side.
        Surface(
            modifier = Modifier.size(48.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SkillSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // contentDescription is null because the root semantics already describe the
                // state, so the icon adds nothing to what is announced.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = SkillPrimaryText,
                )
            }
        }
        // The title and description carry their own tags, so tests can check each text apart from
        // the combined root description.
        Text(
            text = title,
            modifier = Modifier.testTag("skill-empty-state-title"),
            color = SkillPrimaryText,
            style = CozeTokens.Typography.base16Medium,
        )
        Text(
            text = description,
            modifier = Modifier.testTag("skill-empty-state-description"),
            color = SkillTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

// Skill 商店首屏加载结构。
@Composable
fun SkillStoreSkeleton() {
    // Stacks a horizontal chip row above one editor-pick card. Arrangement.Top adds no spacing, so
    // any gap between them comes from the card's own padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("skill-store-skeleton")
            .semantics { contentDescription = "技能列表加载中" },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row is fixed at 48dp and centres 32dp chips, which leaves 8dp above and below each
        // chip.
        LazyRow(
            modifier = Modifier.height(48.dp),
            contentPadding = PaddingValues(
                horizontal = CozeTokens.Spacing.s4,
            ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Four fixed widths give four chips of different lengths. With 6dp gaps they span
            // 64+80+72+88+3×6 = 322dp between the s4 content padding on each side, and the LazyRow
            // scrolls when that is wider than the viewport.
            items(
                listOf(64.dp, 80.dp, 72.dp, 88.dp),
            ) { width ->
                SkeletonBox(
                    modifier = Modifier
                        .width(width)
                        .height(32.dp),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                )
            }
        }
        SkillEditorPickSkeleton()
    }
}

// Skill 详情加载结构。
@Composable
fun SkillDetailSkeleton() {
    // Stacks five blocks with s4 gaps between them: the header row, the stats strip, the
    // description lines, a standalone heading bar and the case cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s6)
            .testTag("skill-detail-skeleton")
            .semantics { contentDescription = "技能详情加载中" },
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SkeletonBox(
                modifier = Modifier.size(80.dp),
                shape = RoundedCornerShape(14.dp),
            )
            // weight(1f) gives this column the width left after the 80dp box and the s4 gap. The
            // fractional widths below are fractions of that remainder: 0.8f of a 200dp remainder
            // is a 160dp bar.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                SkeletonBox(modifier = Modifier.fillMaxWidth(0.8f).height(24.dp))
                SkeletonBox(modifier = Modifier.fillMaxWidth().height(16.dp))
                SkeletonBox(modifier = Modifier.width(40.dp).height(20.dp))
            }
        }
        // The stats strip has a fixed 72dp height and draws its own rounded subtle background,
        // with each column centred vertically inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(
                    color = SkillSubtleBackground,
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                )
                .testTag("skill-detail-skeleton-stats"),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Four fixed 78dp columns with 10dp gaps need 4×78 + 3×10 = 342dp. spacedBy starts
            // them at the left edge rather than spreading them across the row.
            repeat(4) {
                Column(
                    modifier = Modifier.width(78.dp),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SkeletonBox(modifier = Modifier.width(40.dp).height(16.dp))
                    SkeletonBox(modifier = Modifier.width(32.dp).height(12.dp))
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("skill-detail-skeleton-description"),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            // A fixed 64dp bar comes first, then two full-width lines, and the last line is cut to
            // 0.75f of the width.
            SkeletonBox(modifier = Modifier.width(64.dp).height(20.dp))
            SkeletonBox(modifier = Modifier.fillMaxWidth().height(16.dp))
            SkeletonBox(modifier = Modifier.fillMaxWidth().height(16.dp))
            SkeletonBox(modifier = Modifier.fillMaxWidth(0.75f).height(16.dp))
        }
        // This bar sits directly in the outer column, so it gets the s4 gap above and below
        // instead of the s2 spacing used inside the description block.
        SkeletonBox(modifier = Modifier.width(64.dp).height(20.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("skill-detail-skeleton-cases"),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // Places two case cards, each fixed at 242dp, side by side with an s3 gap in a Row
            // that does not scroll.
            repeat(2) {
                // The background is applied before the padding, so the card colour also covers the
                // s3 inset around the bars.
                Column(
                    modifier = Modifier
                        .width(242.dp)
                        .background(
                            color = SkillCardBackground,
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        )
                        .padding(CozeTokens.Spacing.s3),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SkeletonBox(modifier = Modifier.width(120.dp).height(16.dp))
                    // fillMaxWidth here fills the 242dp card minus the s3 padding on both sides.
                    SkeletonBox(
                        modifier = Modifier.fillMaxWidth().height(124.dp),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                    )
                }
            }
        }
    }
}

/**
 * Private card layout used only by SkillStoreSkeleton. It has a 64dp header row, a hairline
 * divider, and a footer row of overlapping squares followed by a text bar.
 */
@Composable
private fun SkillEditorPickSkeleton() {
    // The two padding calls add up. The first leaves 16dp at the sides, 12dp at the top and 2dp at
    // the bottom, and the second adds 12dp to each side. Content therefore starts 28dp from each
    // side and 24dp from the top, and ends 14dp above the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 2.dp)
            .padding(12.dp)
            .testTag("skill-editor-pick-skeleton"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The fixed 64dp height matches the 64dp box. The three bars in the middle column take 16
        // + 12 + 18 + 2×4 = 54dp, so they fit and are centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SkeletonBox(
                modifier = Modifier.size(64.dp),
                shape = RoundedCornerShape(8.dp),
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // 0.6666667f makes this bar two thirds of the middle column's width.
                SkeletonBox(
                    modifier = Modifier.fillMaxWidth(0.6666667f).height(16.dp),
                    shape = CircleShape,
                )
                SkeletonBox(
                    modifier = Modifier.fillMaxWidth().height(12.dp),
                    shape = CircleShape,
                )
                SkeletonBox(
                    modifier = Modifier.width(56.dp).height(18.dp),
                    shape = CircleShape,
                )
            }
            // Row measures weighted children last, so this 66×32dp box keeps its full size and the
            // middle column takes what remains.
            SkeletonBox(
                modifier = Modifier.width(66.dp).height(32.dp),
                shape = RoundedCornerShape(6.dp),
            )
        }
        // The 12dp top padding is inside the Divider's modifier, so it separates the line from the
        // header row. A thickness of 0.5dp gives a hairline.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            color = CozeTokens.Palette.Base.border,
            thickness = 0.5.dp,
        )
        // The 36dp height includes the 12dp top padding, which leaves a 24dp band in which the
        // children are vertically centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(36.dp)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Negative spacing makes each 22dp square overlap the one before it by 9dp. The three
            // squares span 3×22 − 2×9 = 48dp instead of 66dp.
            Row(
                horizontalArrangement = Arrangement.spacedBy((-9).dp),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(3) {
                    SkeletonBox(
                        modifier = Modifier.size(22.dp),
                        shape = RoundedCornerShape(6.dp),
                    )
                }
            }
            // The width and height set ahead of the Divider's own sizing turn it into a 0.5dp ×
            // 8dp vertical separator. The horizontal padding keeps 8dp of clearance on each side.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .width(0.5.dp)
                    .height(8.dp),
                color = CozeTokens.Palette.Base.border,
            )
            SkeletonBox(
                modifier = Modifier.width(96.dp).height(12.dp),
                shape = CircleShape,
            )
        }
    }
}

/**
 * Builds count identical row placeholders, and a count of 0 or less leaves only the empty,
 * described Column. All rows are composed at once in a plain Column, unlike the lazy list in
 * SkillSearchSkeleton.
 */
@Composable
private fun SkillExtensionListSkeleton(
    count: Int,
    modifier: Modifier = Modifier,
    contentDescription: String,
) {
    // The caller's modifier starts the chain, so its test tag comes before fillMaxWidth. `this.`
    // is needed because the contentDescription parameter shadows the semantics property of the
    // same name.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { this.contentDescription = contentDescription },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row gets its tag from SkillStatePlaceholderTestTags.storeSkeletonRow(index), so
        // rows 0 to count−1 can be addressed one by one in tests. The stacked paddings put row
        // content 28dp in from each side and 16dp in from the top and bottom.
        repeat(count) { index ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .padding(12.dp)
                    .testTag(SkillStatePlaceholderTestTags.storeSkeletonRow(index)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    SkeletonBox(
                        modifier = Modifier.size(56.dp),
                        shape = RoundedCornerShape(8.dp),
                    )
                    // Three 16dp bars with 8dp gaps make this column 64dp tall. It is taller than
                    // the 56dp box, so it sets the row height, and the box and the 32dp trailing
                    // square are centred against it.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        SkeletonBox(
                            modifier = Modifier.fillMaxWidth(0.5f).height(16.dp),
                            shape = CircleShape,
                        )
                        SkeletonBox(
                            modifier = Modifier.fillMaxWidth().height(16.dp),
                            shape = CircleShape,
                        )
                        SkeletonBox(
                            modifier = Modifier.fillMaxWidth(0.75f).height(16.dp),
                            shape = CircleShape,
                        )
                    }
                    SkeletonBox(
                        modifier = Modifier.size(32.dp),
                        shape = RoundedCornerShape(6.dp),
                    )
                }
                // This divider is 1dp thick, thicker than the 0.5dp line in the editor-pick card.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    color = CozeTokens.Palette.Base.border,
                    thickness = 1.dp,
                )
                // The padding comes before the height, so this element takes 12 + 24 = 36dp of
                // height, with the 12dp serving as the gap below the divider.
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(0.6666667f)
                        .padding(top = 12.dp)
                        .height(24.dp),
                    shape = RoundedCornerShape(2.dp),
                )
            }
        }
    }
}

/**
 * A title-only empty state that uses the same "skill-empty-state" and "skill-empty-state-title"
 * tags as SkillEmptyState, so tests written against those tags cover both.
 */
@Composable
fun SkillExtensionMineEmptyState(title: String) {
    // fillMaxSize with a 160dp top padding puts the circle 160dp below the top of the available
    // area instead of centring it vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 160.dp)
            .testTag("skill-empty-state")
            .semantics { contentDescription = title },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(60.dp),
            shape = CircleShape,
            color = SkillSubtleBackground,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Draws a 12dp tabler_lock drawable inside a 60dp circle, tinted with the muted
                // foreground colour through a ColorFilter. Its description is null because the
                // root already names the state.
                Image(
                    painter = painterResource(id = R.drawable.tabler_lock),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(CozeTokens.Palette.Base.mutedForeground),
                )
            }
        }
        // This 16dp top padding is the only gap between the circle and the title, because the
        // column uses Arrangement.Top with no spacing.
        Text(
            text = title,
            modifier = Modifier
                .padding(top = 16.dp)
                .testTag("skill-empty-state-title"),
            color = SkillPrimaryText,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}

@Composable
fun SkillMineListSkeleton() {
    // Renders twelve shared rows under the "skill-mine-skeleton" tag.
    SkillExtensionListSkeleton(
        count = 12,
        modifier = Modifier.testTag("skill-mine-skeleton"),
        contentDescription = "我的技能加载中",
    )
}

@Composable
fun SkillEnterpriseListSkeleton() {
    // Uses the same twelve-row layout as SkillMineListSkeleton; only the root tag and the spoken
    // description differ.
    SkillExtensionListSkeleton(
        count = 12,
        modifier = Modifier.testTag("skill-enterprise-skeleton"),
        contentDescription = "企业技能加载中",
    )
}

@Composable
fun SkillSearchSkeleton(
    modifier: Modifier = Modifier,
) {
    // A LazyColumn composes only the rows that are visible, and the caller's modifier starts the
    // chain, so the caller can size or offset the list.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .testTag("skill-search-skeleton")
            .semantics { contentDescription = "技能搜索结果加载中" },
    ) {
        // Keys are built from the index, "search-skeleton-0" through "search-skeleton-11", which
        // keeps them unique as LazyColumn requires.
        items(
            count = 12,
            key = { index -> "search-skeleton-$index" },
        ) {
            // No horizontal padding is added, so each row spans the full width the caller's
            // modifier allows.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = CozeTokens.Spacing.s1),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SkeletonBox(
                    modifier = Modifier.size(48.dp),
                    shape = RoundedCornerShape(12.dp),
                )
                // The text column takes the width left beside the 48dp box and the s2 gap. Its
                // bars are 0.5f and 0.7f of that remainder.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    SkeletonBox(modifier = Modifier.fillMaxWidth(0.5f).height(16.dp))
                    SkeletonBox(modifier = Modifier.fillMaxWidth(0.7f).height(12.dp))
                }
            }
        }
    }
}
