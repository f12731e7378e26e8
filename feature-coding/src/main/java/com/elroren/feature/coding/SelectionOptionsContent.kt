/*
 * Renders string options as a column of tappable rows; a tap passes that row's option to the
 * caller's callback, and the row equal to the current selection shows a trailing check. The class
 * keeps no state, so the check moves only when the caller supplies a new selected value.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/** Body of the selection sheet: one row per option, with a check on the selected one. */
private class SelectionOptionsContent(
    private val options: List<String>,
    private val onSelect: (String) -> Unit,
    private val selected: String,
) {
    /**
     * As an operator invoke, an instance is called like a function, content(), from inside another
     * composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows keep the list's order, and an empty list renders an empty column. Duplicate
            // strings give duplicate rows, each checked if it equals selected.
            options.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clickable(onClick = { onSelect(option) })
                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Weight 1f gives the label all width the icon leaves, pushing the check to
                    // the row's end.
                    Text(
                        text = option,
                        modifier = Modifier.weight(1f),
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                    )
                    // Plain string equality; if selected matches no option, no row is checked.
                    if (option == selected) {
                        Icon(
                            imageVector = CozeIcons.check,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = SettingsPrimaryText,
                        )
                    }
                }
            }
        }
    }
}
