package com.elroren.feature.schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.components.skeleton.SkeletonIcon
import com.elroren.ui.components.skeleton.SkeletonText
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ScheduleEventSkeleton(kind: ScheduleListKind) {
    // All sizes, counts and spacings come from the per-kind spec, so each list kind gets its own
    // placeholder layout.
    val spec = scheduleLoadingSkeletonSpec(kind)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spec.blockSpacing),
    ) {
        // With a zero blockCount the outer column has no children and takes no height; spacedBy
        // adds gaps only between blocks, never before the first or after the last.
        repeat(spec.blockCount) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(spec.titleItemsSpacing),
            ) {
                // Block title placeholder above its list of event cards.
                SkeletonText(
                    Modifier
                        .fillMaxWidth(spec.blockTitleWidthFraction)
                        .height(spec.blockTitleHeight),
                )
                // Item spacing sits in its own column so it stays separate from the gap between
                // the title and the card list.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(spec.itemSpacing),
                ) {
                    repeat(spec.itemsPerBlock) {
                        // Card shell: icon slot and two lines of text inside a transparent, bordered surface.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
                            color = Color.Transparent,
                            border = BorderStroke(spec.cardBorderWidth, settingsBorderColor),
                        ) {
                            Row(
                                modifier = Modifier.padding(spec.cardPadding),
                                horizontalArrangement = Arrangement.spacedBy(spec.iconTextSpacing),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                SkeletonIcon(Modifier.size(spec.iconSize))
                                // Weight makes the text column take the row width left after the
                                // icon and spacing, so the width fractions below are fractions of
                                // that remainder, not of the card.
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(spec.textSpacing),
                                ) {
                                    // Title and description widths differ so the two lines read as
                                    // separate lines of text.
                                    SkeletonText(
                                        Modifier
                                            .fillMaxWidth(spec.titleWidthFraction)
                                            .height(spec.titleHeight),
                                    )
                                    SkeletonText(
                                        Modifier
                                            .fillMaxWidth(spec.descriptionWidthFraction)
                                            .height(spec.descriptionHeight),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
