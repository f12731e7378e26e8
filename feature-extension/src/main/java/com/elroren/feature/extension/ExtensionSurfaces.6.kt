package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

// Loading skeleton for the extension detail page, built from nested columns and rows of
// placeholder boxes, dividers and an optional surface.
@Composable
fun ExtensionDetailLoadingSkeleton(
    isCompact: Boolean,
    isEmbedded: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("extension-store-detail-loading")
            .semantics {
                // Exposes the layout variant in semantics, so tests and accessibility services can
                // tell the compact skeleton from the regular one.
                stateDescription = if (isCompact) "compact" else "regular"
            },
    ) {
        // The weight makes this column take all height left over after any trailing surface below
        // it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ExtensionDetailSkeletonBox(Modifier.size(72.dp), 14.dp)
                // The weight fills the width left after the 72dp box and this column's 16dp start
                // padding.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The staggered widths (50%, 100% and 75% of the row) make the lines look like
                    // uneven text.
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.5f).height(20.dp))
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth().height(16.dp))
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.75f).height(16.dp))
                }
            }
            Divider(
                modifier = Modifier.padding(top = 16.dp),
                color = ExtensionTheme.border,
                thickness = 0.5.dp,
            )
            ExtensionDetailSkeletonBox(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .width(if (isCompact) 64.dp else 40.dp)
                    .height(20.dp),
            )
            // The clip comes before the background so the tint gets rounded corners, and the
            // padding comes after it so the tint spans the full width while the rows are inset by
            // 12dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(ExtensionTheme.subtleSurface)
                    .padding(horizontal = 12.dp),
            ) {
                repeat(3) { index ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ExtensionDetailSkeletonBox(Modifier.size(28.dp), 8.dp)
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.4f).height(12.dp))
                            ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.8f).height(12.dp))
                        }
                    }
                    // Dividers go only between rows, so the three rows get two dividers and none
                    // follows the last.
                    if (index < 2) {
                        Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
                    }
                }
            }
            ExtensionDetailSkeletonBox(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .width(64.dp)
                    .height(20.dp),
            )
            // Three label-over-value pairs, 12dp apart.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                repeat(3) {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        ExtensionDetailSkeletonBox(Modifier.width(40.dp).height(12.dp))
                        ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.6f).height(16.dp))
                    }
                }
            }
        }
        if (!isEmbedded) {
            Surface(color = ExtensionTheme.pageBackground, elevation = 0.dp) {}
        }
    }
}
