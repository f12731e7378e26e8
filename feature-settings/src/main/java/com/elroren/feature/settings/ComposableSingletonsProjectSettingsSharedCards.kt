/*
 * Holds a composable lambda that draws a centered 24 dp plus icon in the muted settings text
 * color, created once when the property initializes and reused by every caller.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

internal val addMemberIcon: @Composable () -> Unit = @Composable {
    Box(contentAlignment = Alignment.Center) {
        // The non-null content description gives screen readers a spoken label for this add-member
        // action.
        Icon(
            CozeIcons.plus,
            "添加成员",
            modifier = Modifier.size(24.dp),
            tint = SettingsMutedText,
        )
    }
}
