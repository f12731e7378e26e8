/*
 * Shows a small round clear button for the invite search keyword; tapping it passes an empty
 * keyword to onKeywordChange.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons

@Composable
private fun Clear(keyword: String, onKeywordChange: (String) -> Unit) {
    // The button is hidden when the keyword is empty or only whitespace, so a whitespace-only
    // keyword cannot be cleared with it.
    if (keyword.isNotBlank()) {
        Box(
            modifier = Modifier.size(24.dp).background(SettingsTertiaryText, CircleShape)
                .cozeClickable { onKeywordChange("") },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                CozeIcons.x,
                contentDescription = "清空",
                modifier = Modifier.size(14.dp),
                tint = SettingsCardBackground
            )
        }
    }
}
