/*
 * Builds a demo screen that lets a user open four configurations of CozeBasicPanel. Each
 * configuration has its own remembered boolean. Tapping a row's Open button sets that boolean, and
 * the matching panel in the scaffold's overlay slot reads it as its visibility. The rows are drawn
 * by a private helper, and a preview renders the screen inside the app theme.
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
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * All open or closed state lives in this composable. Because it uses remember rather than
 * rememberSaveable, the flags survive recomposition but are lost when the screen leaves
 * composition or the configuration changes.
 */
@Composable
fun BasicPanelGalleryScreen(onBackClick: () -> Unit) {
    // The four flags are independent, one per panel and row. Nothing here forces only one panel to
    // be open at a time.
    var showDefault by remember { mutableStateOf(false) }
    var showTitle by remember { mutableStateOf(false) }
    var showNoClose by remember { mutableStateOf(false) }
    var showDraggable by remember { mutableStateOf(false) }

    // Panels in the overlay only read their flag. The rows in the content set it to true, and each
    // onDismiss sets it back to false so the panel can be opened again. The draggable one snaps at
    // fractions 0.5 and 0.9.
    GalleryScreenScaffold(
        title = "BasicPanel 基础面板",
        onBackClick = onBackClick,
        overlay = {
            CozeBasicPanel(visible = showDefault, onDismiss = { showDefault = false }) {}
            CozeBasicPanel(
                visible = showTitle,
                onDismiss = { showTitle = false },
                title = "Panel Title",
                showClose = true
            ) {}
            CozeBasicPanel(visible = showNoClose, onDismiss = { showNoClose = false }, showClose = false, title = "No Close Button") {}
            CozeBasicPanel(
                visible = showDraggable,
                onDismiss = { showDraggable = false },
                title = "Draggable panel",
                showClose = true,
                draggable = true,
                panelHeight = BasicPanelHeight.SnapPoints(
                    listOf(BasicPanelHeight.Fraction(0.5f), BasicPanelHeight.Fraction(0.9f))
                ),
                panelColor = BasicPanelColor.Grey,) {}
        },
        content = {
            SectionTitle("Variants 变体")
            VariantRow("Default") { showDefault = true }
            VariantRow("With Title") { showTitle = true }
            VariantRow("No Close") { showNoClose = true }
            VariantRow("Draggable") { showDraggable = true }
            Spacer(Modifier.height(32.dp))
        }
    )
}

/**
 * Emits two children: the Row and a trailing Spacer. The Spacer sits outside the Row, so it goes
 * into the caller's layout and only separates rows when that layout stacks its children
 * vertically.
 */
@Composable
private fun VariantRow(name: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        // The fixed 80 dp width keeps every Open button lined up. A longer name wraps inside that
        // width, since Text wraps by default.
        Text(name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        CozeButton(onClick = onClick) { Text("Open") }
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * Every flag starts false, so the preview shows only the rows and no panels.
 */
@Preview
@Composable
private fun BasicPanelGalleryScreenPreview() { KotlinAndroidUITheme { BasicPanelGalleryScreen(onBackClick = {}) } }
