/*
 * Draws a centered 28 dp plus icon tinted with SettingsPrimaryText; it takes no parameters, so
 * every call renders the same glyph.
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

@Composable
internal fun AddImageIconLambda() {
    Box(contentAlignment = Alignment.Center) {
        // The content description is the fixed text screen readers announce for this icon.
        Icon(
            imageVector = CozeIcons.plus,
            contentDescription = "添加图片",
            modifier = Modifier.size(28.dp),
            tint = SettingsPrimaryText,
        )
    }
}
