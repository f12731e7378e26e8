/*
 * Builds a scrollable gallery page that shows five CozeMenu variants, each in its own labelled
 * row, inside GalleryScreenScaffold with the back callback passed straight through.
 * MenuGalleryScreen only supplies variant names, and VariantRow picks each menu's items and
 * settings with a `when` over that string. Every menu uses a plain Button as its trigger, and that
 * Button calls the toggle it is given. Item clicks do nothing. Only the "Open Fixture" row passes
 * the menu its own state value and a setter, and that state starts as true.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Share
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

import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun MenuGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Menu 菜单",
        onBackClick = onBackClick,
    ) {
        // verticalScroll keeps the rows reachable when they are taller than the scaffold's content
        // area.
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            Text("Variants", style = MaterialTheme.typography.h6, modifier = Modifier.padding(bottom = 8.dp))

            // A local class that holds only a label. The order of the list below is the order the
            // rows appear on screen.
            data class Variant(val name: String)

            // Each name must match the literal strings that VariantRow compares against. Any other
            // name gets the disabled-item menu.
            listOf(
                Variant("Default"),
                Variant("With Icons"),
                Variant("Checked"),
                Variant("Disabled Item"),
                Variant("Open Fixture"),
            ).forEach { v ->
                VariantRow(v.name)
            }
        }
    }
}

@Composable
private fun VariantRow(name: String) {
    // The state is remembered for each row, so each row has its own copy. It starts true only for
    // "Open Fixture" and is read or written only in that row's branch.
    var show by remember { mutableStateOf(name == "Open Fixture") }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp width lines up the menus in every row. Longer labels such as "Disabled
        // Item" have to fit inside that width.
        Text(text = name, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)

        when (name) {
            "Default" -> {
                CozeMenu(
                    items = listOf(
                        MenuItem("item1", "Item 1"),
                        MenuItem("item2", "Item 2")
                    ),
                    onItemClick = {},
                    trigger = { _, toggle ->
                        Button(onClick = toggle) { Text("Button") }
                    }
                )
            }
            "With Icons" -> {
                // Local composables, so the item lambdas below can call a named function instead
                // of building an Icon inline.
                @Composable fun FavoriteIcon() { Icon(Icons.Default.Favorite, contentDescription = "Favorite") }
                @Composable fun ShareIcon() { Icon(Icons.Default.Share, contentDescription = "Share") }

                CozeMenu(
                    items = listOf(
                        MenuItem("favorite", "Favorite", { FavoriteIcon() }),
                        MenuItem("share", "Share", { ShareIcon() })
                    ),
                    onItemClick = {},
                    trigger = { _, toggle ->
                        Button(onClick = toggle) { Text("Button") }
                    }
                )
            }
            else -> {
                // "Checked" shows a size list; every other variant, including the open fixture, shows a disabled item
                CozeMenu(
                    items = if (name == "Checked") {
                        // "Medium" is the only item with checked = true.
                        listOf(
                            MenuItem("small", "Small"),
                            MenuItem("medium", "Medium", checked = true),
                            MenuItem("large", "Large")
                        )
                    } else {
                        // The second item keeps the id "item2" but is labelled "Disabled" and
                        // flagged disabled = true.
                        listOf(
                            MenuItem("item1", "Item 1"),
                            MenuItem("item2", "Disabled", disabled = true)
                        )
                    },
                    onItemClick = {},
                    open = if (name == "Open Fixture") show else null,
                    setExpanded = if (name == "Open Fixture") { { show = it } } else null,
                    trigger = { _, toggle -> Button(onClick = toggle) { Text("Button") } }
                )
            }
        }
    }
    // The Spacer sits outside the Row, so it goes into the parent Column and leaves an 8dp gap
    // below every row.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Renders the whole screen in portrait on a Pixel 5 spec, with a background.
 */
@Preview(showBackground = true, device = "spec:parent=pixel_5,orientation=portrait")
@Composable
private fun MenuGalleryScreenPreview() {
    // Wraps the screen in the app theme so the typography and colors it reads from MaterialTheme
    // resolve in the preview.
    KotlinAndroidUITheme {
        MenuGalleryScreen(onBackClick = {})
    }
}
