/*
 * Shows two plain list items with trailing icons, a check on the first, which alone draws a top
 * border.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.list.CozeListItem

@Composable
internal fun ListGalleryPlainItems() {
    CozeListItem("Item 1", trailingIcon = { ListGalleryCheckIcon() }, borderTop = true)
    CozeListItem("Item 2", trailingIcon = { ListGalleryTrailingIcon() })
}
