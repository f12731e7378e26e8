/*
 * Draws one placeholder row of the share session loading list, chosen by index from a list of
 * skeleton specs. Each row shows an avatar beside a name bar and a message block. The sizes of the
 * bar and the block come from the spec, so rows can differ from one another while the real
 * messages load.
 */
package com.elroren.feature.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.skeleton.SkeletonAvatar
import com.elroren.ui.components.skeleton.SkeletonText
import com.elroren.ui.theme.CozeTokens

/**
 * Holds the specs. The list must cover every index the lazy list asks for, because the lookup is a
 * plain get.
 */
internal class ShareSessionLoadingItemContent(
    private val items: List<ShareSessionLoadingSkeletonSpec>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // An index outside the list throws IndexOutOfBoundsException.
        val spec: ShareSessionLoadingSkeletonSpec = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = shareSessionLoadingRowTopSpacing),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            // The avatar size is fixed and is the same on every row, whatever the spec says.
            SkeletonAvatar(
                size = CozeTokens.Spacing.s9
            )
            // Weight 1 lets the text column take all the width that is left after the avatar and
            // the row spacing.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The name bar takes an absolute width from the spec and has a fixed height.
                SkeletonText(
                    modifier = Modifier
                        .width(spec.nameWidth)
                        .height(CozeTokens.Spacing.s4),
                    shape = RoundedCornerShape(4.dp)
                )
                Spacer(
                    Modifier.height(CozeTokens.Spacing.s1)
                )
                Box(
                    modifier = Modifier.padding(
                        end = CozeTokens.Spacing.s4
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The width is a fraction of the box width, which already excludes the end
                    // padding. For example, a fraction of 0.6 fills 60 percent of the width that
                    // remains.
                    SkeletonText(
                        modifier = Modifier
                            .fillMaxWidth(spec.messageWidthFraction)
                            .height(spec.messageHeight),
                        shape = RoundedCornerShape(CozeTokens.Radius.radiusMd)
                    )
                }
            }
        }
    }
}
