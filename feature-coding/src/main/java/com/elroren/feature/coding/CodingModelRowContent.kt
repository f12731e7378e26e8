/*
 * Draws a centred icon for a model row. The auto flag chooses between the auto-model icon and a
 * tinted 20dp box icon.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

internal class CodingModelRowContent(
    private val auto: Boolean,
) {
    @Composable
    fun Content() {
        Box(contentAlignment = Alignment.Center) {
            // When auto is true, only CodingAutoModelIcon is drawn and the box icon is skipped.
            if (auto) {
                CodingAutoModelIcon()
            } else {
                // The null content description marks this icon as decorative for accessibility
                // services.
                Icon(
                    imageVector = CozeIcons.box,
                    contentDescription = null,
                    tint = SettingsPrimaryText,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}
