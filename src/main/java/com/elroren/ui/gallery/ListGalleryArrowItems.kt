/*
 * Shows two clickable arrow list items whose clicks do nothing; only the first draws a top border.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.list.CozeListItem
import com.elroren.ui.components.list.ListItemType

@Composable
internal fun ListGalleryArrowItems() {
    CozeListItem("Item 1", type = ListItemType.Arrow, onClick = { }, borderTop = true)
    CozeListItem("Item 2", type = ListItemType.Arrow, onClick = { })
}
