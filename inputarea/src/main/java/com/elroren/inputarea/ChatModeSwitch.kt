/*
 * Shows the current chat mode as a small bordered pill and opens a dropdown listing every entry of
 * CHAT_MODE_CONFIGS. The caller owns the selected mode: the composable only reads `mode` to choose
 * the pill's icon and label and to place a check mark, and reports each pick through onModeChange
 * without storing it. The only local state is whether the menu is open. Tapping the pill opens it,
 * and choosing an item or dismissing the menu closes it.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
fun ChatModeSwitch(
    mode: ProjectProjectMode,
    onModeChange: (ProjectProjectMode) -> Unit,
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
) {
    // Remembered so the open or closed state survives recomposition; it starts closed each time
    // this composable enters the composition.
    var expanded by remember { mutableStateOf(false) }
    // Uses the first config whose mode matches. The result is null when no entry matches, and the
    // placeholder branch below then takes over.
    val current = CHAT_MODE_CONFIGS.firstOrNull { it.mode == mode }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Modifier order matters here. Alpha dims the border, background and content together to
        // 0.5 when disabled, and padding comes after clickable so the horizontal padding is still
        // part of the tap area. With clickable disabled, taps are ignored and the menu cannot be
        // opened.
        Row(
            modifier = Modifier
                .height(28.dp)
                .alpha(if (disabled) 0.5f else 1f)
                .border(1.dp, CozeTheme.colorScheme.border2, RoundedCornerShape(8.dp))
                .background(CozeTheme.colorScheme.bg1, RoundedCornerShape(8.dp))
                .clickable(enabled = !disabled) { expanded = true }
                .padding(horizontal = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (current != null) {
                Icon(
                    current.icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
                Text(
                    text = current.label,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            } else {
                // Fallback for a mode missing from the configs, drawn in the dimmer text3 colour.
                Text(
                    text = "请选择模式",
                    color = CozeTheme.colorScheme.text3,
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
            // The chevron is drawn in both branches, so the pill always looks like a dropdown.
            Icon(
                CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.text2,
            )
        }

        CozeDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .widthIn(min = 188.dp)
                .background(CozeTheme.colorScheme.popover),
        ) {
            // Items appear in list order. Each click closes the menu before reporting the mode,
            // and choosing the already selected mode still calls onModeChange.
            CHAT_MODE_CONFIGS.forEach { item ->
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        onModeChange(item.mode)
                    },
                    contentPadding = PaddingValues(horizontal = 10.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            item.icon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = CozeTheme.colorScheme.text1,
                        )
                        // Weight 1f lets the label take the remaining width, which pushes any
                        // check icon to the row's end.
                        Text(
                            text = item.label,
                            modifier = Modifier.weight(1f),
                            color = CozeTheme.colorScheme.popoverForeground,
                            fontSize = 14.sp,
                        )
                        // Compares against the caller's `mode`, not local state, so the check
                        // moves only after the caller passes a new mode back. If several configs
                        // share that mode, each of them is checked.
                        if (item.mode == mode) {
                            Icon(
                                CozeIcons.check,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = CozeTheme.colorScheme.text1,
                            )
                        }
                    }
                }
            }
        }
    }
}
