/*
 * Gives the content type for a folder list index, which is null for every in-range index.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem

internal class FolderContentType(
    private val items: List<DriveItem.Folder>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
