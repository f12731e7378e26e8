/*
 * Builds a gallery page with one "Default Style" section inside the shared gallery scaffold,
 * listing labelled rows that each pair a caption with a CozeButton. The back callback is passed
 * straight through to GalleryScreenScaffold.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
public fun SlideMenuGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "SlideMenu 滑动菜单", onBackClick = onBackClick) {
        GallerySection("Default Style") {
            VariantRow("Default") {}
            VariantRow("Checked") {}
        }
    }
}

@Composable
private fun VariantRow(label: String, onClick: () -> Unit) {
    // fillMaxWidth with SpaceBetween pins the caption to the left edge and the button to the
    // right, and the caption's fixed 80.dp width keeps it from pushing the button.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, fontSize = 14.sp, color = MaterialTheme.colors.onSurface, modifier = Modifier.width(80.dp))
        CozeButton(onClick = onClick) { Text("Open") }
    }
    // The spacer sits outside the Row, so each call adds 8.dp below its own row, separating
    // consecutive rows.
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun SlideMenuGalleryScreenPreview() {
    // The theme wrapper lets MaterialTheme.colors resolve in the preview.
    KotlinAndroidUITheme { SlideMenuGalleryScreen(onBackClick = {}) }
}
