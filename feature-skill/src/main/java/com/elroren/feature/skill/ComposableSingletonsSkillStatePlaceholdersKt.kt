/*
 * Holds two composable lambdas as properties of a singleton object, so each is built once and
 * reused. The first draws one skeleton row for a lazy list item. It places a square image
 * placeholder, a weighted column of three text-line bars and a trailing pill-shaped bar. Each
 * row's test tag is built from the item index, so tests can address a single row. The second draws
 * a folder icon inside a centering box.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Both vals are set when the object is first used and stay the same after that.
 */
object ComposableSingletonsSkillStatePlaceholdersKt {

    // Skeleton row shown for each placeholder item while search results load.
    internal val lambda1293301670: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4)
                .testTag(SkillStatePlaceholderTestTags.searchSkeletonRow(index)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // Fixed 54dp square with the medium token radius, so the row's left edge stays the
            // same width for every index.
            SkeletonBox(
                modifier = Modifier.size(54.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            // weight(1f) gives the column the width left after the 54dp and 64dp boxes and the two
            // s3 gaps. The bars therefore shrink with the row instead of pushing the trailing box
            // off screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                // Bar widths are fractions of the column, not of the row. For example, a 200dp
                // column gives bars of 120dp, 160dp and 80dp.
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.6f)
                        .height(16.dp),
                    shape = RoundedCornerShape(4.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.8f)
                        .height(12.dp),
                    shape = RoundedCornerShape(4.dp),
                )
                SkeletonBox(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.4f)
                        .height(12.dp),
                    shape = RoundedCornerShape(4.dp),
                )
            }
            // Fixed 64x32dp with the large token radius sits at the row's end, after the weighted
            // column.
            SkeletonBox(
                modifier = Modifier
                    .width(64.dp)
                    .height(32.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            )
        }
    }

    /**
     * The Box has no modifier, so it wraps the 24dp icon. Centering only shows when the parent
     * gives it a larger minimum size.
     */
    internal val lambda793279637: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A null contentDescription leaves the icon out of accessibility announcements.
            Icon(
                imageVector = CozeIcons.folder,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = SkillPrimaryText,
            )
        }
    }
}
