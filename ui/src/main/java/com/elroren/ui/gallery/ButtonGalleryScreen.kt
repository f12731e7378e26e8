/*
 * Lists the design-system button in every variant at the default size, then in every size at the
 * default variant, then disabled and loading side by side. Every click does nothing.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText

/** Button 按钮 Gallery 展示页面：每种变体、尺寸，以及禁用与加载状态。 */
@Composable
fun ButtonGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Button 按钮", onBackClick = onBackClick) {
        SectionTitle("变体 Variant")
        // The labels are the enum names, so each added variant or size gets its own button here.
        ButtonVariant.entries.forEach { variant ->
            CozeButton(onClick = {}, variant = variant) { CozeButtonText(variant.name) }
            // The buttons sit in a column, so each one is followed by an 8dp gap.
            Spacer(Modifier.height(8.dp))
        }
        SectionTitle("尺寸 Size")
        ButtonSize.entries.forEach { size ->
            CozeButton(onClick = {}, size = size) { CozeButtonText(size.name) }
            Spacer(Modifier.height(8.dp))
        }
        SectionTitle("状态 State")
        // Both state buttons keep the default variant and size, so only enabled or loading differs
        // from the plain button.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CozeButton(onClick = {}, enabled = false) { CozeButtonText("Disabled") }
            CozeButton(onClick = {}, loading = true) { CozeButtonText("Loading") }
        }
    }
}
