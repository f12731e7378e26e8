/*
 * Stacks three placeholder bars for a message skeleton row.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Being a RowScope extension restricts calls to inside a Row and makes weight available.
 */
@Composable
internal fun RowScope.MessageSkeletonRowContent() {
    // weight(1f) claims the Row's leftover width after unweighted siblings, minus 16dp end
    // padding.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // With 20dp gaps and each bar at its height argument, the column is 28 + 36 + 36 + 2 × 20
        // = 140dp tall.
        MessageSkeletonBar(height = 28.dp, width = 144.dp)
        // These two bars pass maxWidth instead of a fixed width.
        MessageSkeletonBar(height = 36.dp, maxWidth = 296.dp)
        MessageSkeletonBar(height = 36.dp, maxWidth = 239.dp)
    }
}
