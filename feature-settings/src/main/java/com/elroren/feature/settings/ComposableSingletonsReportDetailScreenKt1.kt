/*
 * Defines the placeholder drawn while report detail content loads: a column padded by 12 dp, with
 * its rows spaced 8 dp apart, imitating the real label/value layout.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.skeleton.SkeletonText

/** Loading placeholder: five rows of label/value skeletons. */
internal val reportDetailSkeleton: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.Start) {
        // The count is a fixed five and does not depend on any data.
        repeat(5) {
            Row(
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // The fixed 64 dp width keeps every label skeleton lined up in
                                    // one column.
                                    SkeletonText(modifier = Modifier.width(64.dp).height(20.dp))
                                    // weight(1f) lets the value skeleton take all the width left
                                    // after the label and the 12 dp gap.
                                    SkeletonText(modifier = Modifier.weight(1f).height(20.dp))
                                }
        }
    }
}
