/*
 * Builds a gallery page that shows CozeSwitch in four combinations of checked and enabled, each in
 * a labelled row inside the shared scaffold and section. Each row keeps its own checked state,
 * seeded from its argument, and the switch callback writes new values back into it. Interactive
 * rows therefore toggle in place while the page itself holds no state.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
public fun SwitchGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Switch 开关", onBackClick = onBackClick) {
        GallerySection("Default Style") {
            StateRow("Off", false)
            StateRow("On", true)
            // interactive = false is forwarded as the switch's enabled flag, and the initial value
            // still decides which position the disabled switch shows.
            StateRow("Disabled Off", false, interactive = false)
            StateRow("Disabled On", true, interactive = false)
        }
    }
}

@Composable
private fun StateRow(label: String, initialChecked: Boolean, interactive: Boolean = true) {
    // remember keeps the value across recompositions, and initialChecked is read only when the
    // state is first created, so a later change to the argument does not reset it.
    var checked by remember { mutableStateOf(initialChecked) }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, fontSize = 14.sp, color = MaterialTheme.colors.onSurface, modifier = Modifier.width(80.dp))
        // The callback stores the reported value in checked, which recomposes the row so the
        // switch is drawn with the new value.
        CozeSwitch(checked = checked, onCheckedChange = { checked = it }, enabled = interactive)
    }
    // Placed after the Row, so every state row is followed by an 8.dp gap.
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun SwitchGalleryScreenPreview() {
    KotlinAndroidUITheme { SwitchGalleryScreen(onBackClick = {}) }
}
