/*
 * Lays out two ImageDetailTab calls side by side in a row with 2 dp padding, packed to the start
 * and vertically centered.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun TabsRowLambda() {
    Row(
        modifier = Modifier.padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the first tab is passed true, and both flags are constants that no state here
        // changes.
        ImageDetailTab("图片", true)
        ImageDetailTab("图片理解", false)
    }
}
