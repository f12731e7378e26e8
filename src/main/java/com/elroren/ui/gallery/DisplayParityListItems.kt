/*
 * Stacks eight list item samples: a plain row with an icon, an arrow row, a text-plus-arrow row, a
 * checked switch, a disabled switch, a checked check, an unchecked check, and a row with a
 * description. Every row except the last sets showDivider and ListLines.Full. The last row sets
 * neither, so its divider and line mode come from the item's defaults.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.list.ListItemAction
import com.elroren.ui.components.list.ListItemType
import com.elroren.ui.components.list.ListLines
import com.elroren.ui.components.list.CozeListItem

/**
 * Only the two arrow rows get a no-op onClick. The disabled switch gets no action, so its checked
 * state comes from the item's default.
 */
internal val DisplayParityListItems: @Composable () -> Unit = {
    CozeListItem(
        title = "默认项",
        icon = DisplayParitySampleIcon,
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "箭头项",
        type = ListItemType.Arrow,
        onClick = {},
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "文本加箭头",
        type = ListItemType.TextArrow,
        action = ListItemAction(text = "较长的右侧文案"),
        onClick = {},
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "开关已选",
        type = ListItemType.Switch,
        action = ListItemAction(switchChecked = true),
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "开关禁用",
        type = ListItemType.Switch,
        enabled = false,
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "选中项",
        type = ListItemType.Check,
        action = ListItemAction(checked = true),
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "未选中项",
        type = ListItemType.Check,
        showDivider = true,
        lines = ListLines.Full,
    )
    CozeListItem(
        title = "描述项",
        description = "这是一段两行描述，用于确认长文案和副标题截断稳定性。",
    )
}
