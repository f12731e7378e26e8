/*
 * Renders a gallery page of single-item CozeList samples inside GalleryScreenScaffold: first one
 * row per list item type, then one row per enabled state. ListGalleryScreen drives both sections
 * from fixed string lists. VariantRow and StateRow each draw that string as a label beside a list,
 * and the string alone decides which item configuration appears. Only the switch sample keeps
 * state, held locally with remember.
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
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.list.CozeList
import com.elroren.ui.components.list.CozeListItem
import com.elroren.ui.components.list.ListItemAction
import com.elroren.ui.components.list.ListItemType
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun ListGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "List 列表", onBackClick = onBackClick) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // These strings must match VariantRow's when branches exactly; any unmatched string,
            // including "With Switch", falls through to the switch sample.
            listOf("Default", "With Icon", "With Arrow", "With Switch").forEach { type ->
                VariantRow(type)
            }
            // Extra gap between the type section and the state section, on top of each row's own
            // trailing spacer.
            Spacer(modifier = Modifier.height(8.dp))
            // StateRow enables the item only for the exact string "Normal", so the second entry
            // renders disabled whatever its label text says.
            listOf("Normal", "Disabled (plain) — no hover, no chevron").forEach { state ->
                StateRow(state)
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ListGalleryScreenPreview() {
    // The theme wrapper lets MaterialTheme.colors resolve as in the app; the back click is a no-op
    // here.
    KotlinAndroidUITheme {
        ListGalleryScreen(onBackClick = {})
    }
}

@Composable
private fun VariantRow(type: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 80dp width keeps the list samples aligned across rows; longer labels wrap inside
        // it.
        Text(
            text = type,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        when (type) {
            "Default" -> {
                CozeList {
                    CozeListItem(title = "Item")
                }
            }
            "With Icon" -> {
                CozeList {
                    CozeListItem(title = "Item", icon = { Icon(imageVector = CozeIcons.settings, contentDescription = null) })
                }
            }
            "With Arrow" -> {
                CozeList {
                    CozeListItem(title = "Item", type = ListItemType.Arrow)
                }
            }
            else -> {
                // remember keeps the toggle across recompositions of this row; it starts checked,
                // and onSwitchChange writes the new value back so the switch follows taps.
                var switchChecked by remember { mutableStateOf(true) }
                CozeList {
                    CozeListItem(
                        title = "Switch",
                        type = ListItemType.Switch,
                        action = ListItemAction(
                            switchChecked = switchChecked,
                            onSwitchChange = { switchChecked = it },
                        ),
                    )
                }
            }
        }
    }
    // This spacer sits outside the Row, so it becomes a child of the caller's Column. Between two
    // rows that gives 8dp spacedBy + 8dp spacer + 8dp spacedBy = 24dp.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun StateRow(state: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = state,
            modifier = Modifier.width(80.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
        )
        // Both state rows use the same arrow item, so only the enabled flag differs between them.
        CozeList {
            CozeListItem(
                title = "Item",
                type = ListItemType.Arrow,
                enabled = state == "Normal",
            )
        }
    }
    // As in VariantRow, this adds to the Column's spacing rather than to the Row.
    Spacer(modifier = Modifier.height(8.dp))
}
