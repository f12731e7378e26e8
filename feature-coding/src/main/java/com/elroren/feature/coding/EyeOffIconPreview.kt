/*
 * Draws the CozeIcons eyeOff vector at a fixed 24 dp, tinted with SettingsCardBackground and
 * centered in a Box.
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

@Composable
internal fun EyeOffIconPreview() {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        // With a null contentDescription, accessibility services treat the icon as decorative and
        // announce nothing.
        Icon(
            imageVector = CozeIcons.eyeOff,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SettingsCardBackground,
        )
    }
}
